/*
 * Stand-in for the Flutter engine's plug-in API (io.flutter), which is not served here: only the
 * members this project calls, without the engine's codec. The host hands method calls in and reads
 * what plug-ins send out through BinaryMessenger.
 */
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
