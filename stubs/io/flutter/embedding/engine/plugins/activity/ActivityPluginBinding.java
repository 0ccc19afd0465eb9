/*
 * Stand-in for the Flutter engine's plug-in API (io.flutter), which is not served here: only the
 * members this project calls, without the engine's codec. The host hands method calls in and reads
 * what plug-ins send out through BinaryMessenger.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
    Activity getActivity();

    void addOnNewIntentListener(PluginRegistry.NewIntentListener listener);
}
