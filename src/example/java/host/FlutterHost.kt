package host

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.view.TextureRegistry

/**
 * The Flutter engine's part for the plug-ins, under Robolectric: it attaches them, hands method
 * calls to the handler set on each channel, keeps what they send out, gives them textures and
 * passes on new intents.
 */
class FlutterHost(private val activity: Activity) : BinaryMessenger, TextureRegistry, ActivityPluginBinding {
    /**
     * One handler per channel; setting one again replaces the old one.
     */
    private val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()
    private val newIntentListeners = mutableListOf<PluginRegistry.NewIntentListener>()
    private var nextTextureId = 0L

    /** What the plug-ins sent out to Dart, in order: channel, method, arguments. */
    val sent: MutableList<Triple<String, String, Any?>> = java.util.Collections.synchronizedList(mutableListOf())

    fun attach(vararg plugins: FlutterPlugin): FlutterHost {
        val binding = FlutterPlugin.FlutterPluginBinding(this, this)
        // Every plug-in is attached to the engine before any of them gets the activity.
        plugins.forEach { it.onAttachedToEngine(binding) }
        plugins.filterIsInstance<ActivityAware>().forEach { it.onAttachedToActivity(this) }
        return this
    }

    fun call(channel: String, method: String, arguments: Any? = null): Reply {
        val reply = Reply()
        val handler = handlers[channel]
        // A channel with no handler answers notImplemented. Otherwise the handler may reply later,
        // so callers await the Reply.
        if (handler == null) reply.notImplemented() else handler.onMethodCall(MethodCall(method, arguments), reply)
        return reply
    }

    fun newIntent(intent: Intent) {
        activity.intent = intent
        newIntentListeners.forEach { it.onNewIntent(intent) }
    }

    override fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        // A null handler unregisters the channel, so later calls to it answer notImplemented.
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun invokeMethod(channel: String, method: String, arguments: Any?) {
        sent += Triple(channel, method, arguments)
    }

    override fun createSurfaceTexture(): TextureRegistry.SurfaceTextureEntry {
        // Ids start at 0 and rise by one per texture; the same number names the SurfaceTexture.
        val id = nextTextureId++
        val texture = SurfaceTexture(id.toInt())
        return object : TextureRegistry.SurfaceTextureEntry {
            override fun surfaceTexture() = texture
            override fun id() = id
            override fun release() = texture.release()
        }
    }

    override fun getActivity(): Activity = activity

    override fun addOnNewIntentListener(listener: PluginRegistry.NewIntentListener) {
        newIntentListeners += listener
    }

    /** Runs what the plug-ins posted to the main thread for [millis]. */
    fun settle(millis: Long = 200) {
        // The condition never holds, so this always runs the main thread for the full time.
        idleUntil(millis) { false }
    }
}

/** A method call's reply: success with a value, an error, or not implemented; null until given. */
class Reply : MethodChannel.Result {
    /**
     * Replies may be given on other threads; volatile makes them visible to await.
     */
    @Volatile
    var outcome: String? = null
    @Volatile
    var value: Any? = null

    override fun success(result: Any?) = give("success", result)

    /**
     * The value becomes "code: message", and the details are dropped.
     */
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = give("error", "$errorCode: $errorMessage")

    override fun notImplemented() = give("notImplemented", null)

    private fun give(outcome: String, value: Any?) {
        // value is written before outcome. A reader that sees outcome set also sees the value.
        this.value = value
        this.outcome = outcome
    }

    /** Waits up to [millis] for the reply, running the main thread meanwhile. */
    fun await(millis: Long = 5_000): Reply {
        idleUntil(millis) { outcome != null }
        return this
    }
}
