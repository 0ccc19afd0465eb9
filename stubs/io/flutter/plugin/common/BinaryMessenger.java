/*
 * Stand-in for the Flutter engine's plug-in API (io.flutter), which is not served here: only the
 * members this project calls, without the engine's codec. The host hands method calls in and reads
 * what plug-ins send out through BinaryMessenger.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Hands each method call on [channel] to [handler]; null unhooks it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Takes a call that a plug-in sends out to Dart. */
    void invokeMethod(String channel, String method, Object arguments);
}
