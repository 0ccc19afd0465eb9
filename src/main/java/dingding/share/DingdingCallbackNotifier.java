/*
 * Carries DingTalk auth and share outcomes back to Dart and remembers the state string of the
 * pending auth request. Each post* method posts its notify* counterpart to the main looper, so the
 * event is delivered on the main thread whatever thread the caller is on. notify* then calls
 * invokeMethod with the event name and the code or error message, or an empty string for cancel
 * and share success. setAuthState records a state when a request is sent, and takeAuthState
 * consumes it.
 */
package dingding.share;

import io.flutter.plugin.common.MethodChannel;

import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide holder of the channel set in DingdingPlugin.onAttachedToEngine, and of the state
 * of the auth request last sent. Every notify* method dereferences the channel, so it must be set
 * before any post* call runs.
 */
public final class DingdingCallbackNotifier {
    /**
     * The fields are static, so this instance and every static notify* call share one channel and
     * one pending state.
     */
    public static final DingdingCallbackNotifier INSTANCE = new DingdingCallbackNotifier();

    public static MethodChannel channel;

    /**
     * Null when no request is pending or the last one has already been checked.
     */
    private static String authState;

    public final void setChannel(MethodChannel channel) {
        DingdingCallbackNotifier.channel = channel;
    }

    public final void setAuthState(String state) {
        DingdingCallbackNotifier.authState = state;
    }

    /**
     * Whether state is that of the auth request last sent. A state is matched once: a later
     * answer needs a new request.
     */
    public final boolean takeAuthState(String state) {
        boolean matches = authState != null && authState.equals(state);
        // Cleared even on a mismatch, so a wrong state also uses up the pending request.
        authState = null;
        return matches;
    }

    public final void postSendAuthSuccess(String code) {
        // Creates a fresh Handler on the main looper for each call; it only queues the lambda.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> notifySendAuthSuccess(code));
    }

    public static final void notifySendAuthSuccess(String code) {
        System.out.println("------------>>>1111");
        channel.invokeMethod("onSendAuthSuccess", code);
    }

    public final void postSendAuthFailed(String errorMsg) {
        System.out.println("------------>>>222");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> notifySendAuthFailed(errorMsg));
    }

    public static final void notifySendAuthFailed(String errorMsg) {
        channel.invokeMethod("onSendAuthFailed", errorMsg);
    }

    public final void postSendAuthCancel() {
        System.out.println("------------>>>5555");

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> notifySendAuthCancel());
    }

    public static final void notifySendAuthCancel() {
        channel.invokeMethod("onSendAuthCancel", "");
    }

    public final void postShareSuccess() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> notifyShareSuccess());
    }

    public static final void notifyShareSuccess() {
        channel.invokeMethod("onShareSuccess", "");
    }

    public final void postShareFailed(String errorMsg) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> notifyShareFailed(errorMsg));
    }

    public static final void notifyShareFailed(String errorMsg) {
        channel.invokeMethod("onShareFailed", errorMsg);
    }

    public final void postShareCancel() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> notifyShareCancel());
    }

    public static final void notifyShareCancel() {
        channel.invokeMethod("onShareCancel", "");
    }
}
