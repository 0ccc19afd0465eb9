package host

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBroadcastPendingResult
import org.robolectric.shadows.ShadowLooper

/**
 * The launcher's part for home-screen widgets, under Robolectric: it installs a provider, binds a
 * widget id, starts the setup activity, sends APPWIDGET_UPDATE and reads what the widget shows.
 */
class Launcher(private val app: Application) {
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    init {
        // WorkManager runs work on this thread. It is set up before any widget is placed, since
        // the Glance sessions run as its work.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
    }

    fun place(receiver: Class<out BroadcastReceiver>, setup: Class<out Activity>, id: Int) {
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(app, receiver)
            configure = ComponentName(app, setup)
            initialLayout = androidx.glance.appwidget.R.layout.glance_default_loading_layout
        }
        // The provider is installed before an id is bound to it.
        widgets.addInstalledProvider(info)
        widgets.addBoundWidget(id, info)
    }

    /** Starts the widget's setup activity as the launcher does after placing it. */
    fun <T : Activity> startSetup(setup: Class<T>, id: Int): ActivityController<T> {
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .setClass(app, setup)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val controller = Robolectric.buildActivity(setup, intent).setup()
        // Some setup screens read their store before they call setContent.
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)!!
        // This also stops when the activity finishes without ever showing content.
        idleUntil(20_000) { content.childCount > 0 || controller.get().isFinishing }
        return controller
    }

    /**
     * Sends APPWIDGET_UPDATE to the widget's own receiver. Robolectric hands explicit broadcasts to
     * every receiver of the action, so it is delivered here as the system delivers it.
     */
    fun update(receiver: Class<out BroadcastReceiver>, id: Int) {
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(ComponentName(app, receiver))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        // first throws when no receiver of the action has exactly this class.
        val target = shadowOf(app).getReceiversForIntent(intent).first { it.javaClass == receiver }
        // A receiver called directly has no pending result; this gives goAsync one to return.
        val pendingResult = ShadowBroadcastPendingResult::class.java
            .getDeclaredMethod("create", Int::class.java, String::class.java, Bundle::class.java, Boolean::class.java)
            .apply { isAccessible = true }
            .invoke(null, 0, null, null, false) as BroadcastReceiver.PendingResult
        target.setPendingResult(pendingResult)
        target.onReceive(app, intent)
        idle()
    }

    /** The texts the widget shows once [ready] holds for them (or after 20 s). */
    fun texts(id: Int, ready: (List<String>) -> Boolean = { it.isNotEmpty() }): List<String> {
        var texts = emptyList<String>()
        idleUntil(20_000) {
            // The view is fetched again each round, since an update may replace it.
            texts = texts(widgets.getViewFor(id))
            ready(texts)
        }
        return texts
    }

    /** Taps the widget where it shows [text] and answers the link of the activity that starts. */
    fun tap(id: Int, text: String): String? {
        var view: View? = find(widgets.getViewFor(id), text)
        // The tap goes to the nearest ancestor with a click listener, as the text itself may have
        // none.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        // null when nothing on the way up takes clicks.
        view?.performClick() ?: return null
        idle()
        return shadowOf(app).nextStartedActivity?.dataString
    }

    /** Waits until [activity] finishes, and answers its result code and widget id. */
    fun result(activity: Activity): Pair<Int, Int>? {
        if (!idleUntil(20_000) { activity.isFinishing }) return null
        val shadow = shadowOf(activity)
        // The id is -1 when there is no result intent or it lacks the extra.
        return shadow.resultCode to (shadow.resultIntent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) ?: -1)
    }

    /** Ends the widgets' Glance sessions (their WorkManager work), as the home screen's end does. */
    fun close() {
        // result.get() blocks until the cancel is recorded. Then the main thread runs what it set
        // off.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        idle()
    }

    private fun idle() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View?, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
