/*
 * Drives the whole example as one Robolectric test. run first places and sets up the three
 * home-screen widgets through Launcher and the Compose rule, then replays the input file against
 * the plug-ins through FlutterHost and Device, then runs LibraryExample. The check-in data is
 * saved in AppPreferences before any widget is placed. Once a FlutterHost exists it serves every
 * later line, and the value of the last successful reply replaces $reply in later arguments. After
 * each line the main thread runs, the messages the plug-ins sent to Dart are printed and cleared,
 * and one started activity is printed if there is any.
 */
package host

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import apk.videoplayer.VideoPlayerPlugin
import app.plugin.NosugarUtilsPlugin
import app.prefs.AppPreferences
import com.android.dingtalk.share.ddsharemodule.message.BaseResp
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD
import com.renlabex.nsbox.ddshare.DDShareActivity
import com.renlabex.nsbox.widget.checkin.CheckInAppWidgetConfigActivity
import com.renlabex.nsbox.widget.checkin.CheckInAppWidgetReceiver
import com.renlabex.nsbox.widget.multiple.MultipleAppWidgetConfigActivity
import com.renlabex.nsbox.widget.multiple.MultipleAppWidgetReceiver
import com.renlabex.nsbox.widget.single.SingleAppWidgetConfigActivity
import com.renlabex.nsbox.widget.single.SingleAppWidgetReceiver
import com.unicom.xiaowo.account.kernel.LibraryExample
import dingding.share.DingdingPlugin
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start: Android's and the Flutter engine's part for this program, under Robolectric. It
 * places the three widgets as a launcher does, runs the plug-in calls listed in the input file
 * (-Dinput, default example/input.txt) as the engine does, uses the library pieces once, and
 * prints what came back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCamcorderProfiles::class])
class HostExample {
    /**
     * The rule starts no activity itself; Launcher starts each setup activity, and the rule finds
     * that activity's Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * onNode needs exactly one node with the Button role on each setup screen, and that node is
     * clicked as the save button.
     */
    private val saveButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    @Test
    fun run() {
        widgets()
        flutter(File(System.getProperty("input") ?: "example/input.txt"))
        LibraryExample.run()
    }

    private fun widgets() {
        println("== Home-screen widgets")
        val launcher = Launcher(app)
        // What the app saved of today's check-in.
        AppPreferences.get(app).edit()
            .putString("CheckInAppDataKey", """{"continuousDays":5,"todayStatus":1}""").commit()

        // Only the single widget needs a choice made before saving; the other two save with what
        // their setup screens start with.
        widget(launcher, "single", SingleAppWidgetReceiver::class.java, SingleAppWidgetConfigActivity::class.java, 1) {
            compose.onNodeWithText("APK分析").performClick()
        }
        widget(launcher, "four-app", MultipleAppWidgetReceiver::class.java, MultipleAppWidgetConfigActivity::class.java, 2) {}
        widget(launcher, "check-in", CheckInAppWidgetReceiver::class.java, CheckInAppWidgetConfigActivity::class.java, 3) {}
        launcher.close()
    }

    private fun widget(
        launcher: Launcher, name: String,
        receiver: Class<out android.content.BroadcastReceiver>, setup: Class<out Activity>, id: Int,
        pick: () -> Unit,
    ) {
        // Placing comes first because the setup activity is started for the widget id bound here.
        launcher.place(receiver, setup, id)
        val controller = launcher.startSetup(setup, id)
        pick()
        compose.onNode(saveButton).performClick()
        // The !! ends the run if the setup activity has not finished within Launcher's 20 s wait.
        val (code, resultId) = launcher.result(controller.get())!!
        controller.pause().stop().destroy()
        launcher.update(receiver, id)
        println("$name widget #$id: setup returned ${if (code == Activity.RESULT_OK) "RESULT_OK" else code} for #$resultId")
        // The wait ends once any text shows, and for widgets other than single once at least two
        // texts show.
        val texts = launcher.texts(id) { it.isNotEmpty() && (it.size > 1 || name == "single") }
        println("  shows: ${texts.joinToString(" | ")}")
        // Only texts equal to an AppType label are tapped, each of them once.
        for (label in texts.filter { text -> model.AppType.entries.any { it.label == text } }.distinct()) {
            println("  tap $label -> ${launcher.tap(id, label)}")
        }
    }

    private fun flutter(input: File) {
        println("== Flutter plug-ins, calls from $input")
        Device.installDingTalk(app)
        Device.addVideoDecoder()
        var host: FlutterHost? = null
        var last: Any? = null
        for (line in input.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            // A line starting with @ splits into the command and the rest; any other line splits
            // into channel, method and the rest. For example, ch getInfo {"a": 1} gives three
            // parts, with the JSON left whole as the third part.
            val parts = line.split(Regex("\\s+"), limit = if (line.startsWith("@")) 2 else 3)
            // Each $reply is replaced with last's text before the JSON is parsed; with last equal
            // to 42, {"n": $reply} becomes {"n": 42}.
            val argument = parts.getOrNull(if (line.startsWith("@")) 1 else 2)
                ?.let { fromJson(JSONTokener(it.replace("\$reply", last.toString())).nextValue()) }
            when (parts[0]) {
                "@launch" -> host = attach(share(argument as String))
                "@share" -> {
                    println("> share ${show(argument)} while the app runs")
                    // @share needs an earlier @launch or plug-in call to have made a host, or the
                    // !! ends the run.
                    host!!.newIntent(share(argument as String))
                }
                "@dingtalk" -> {
                    println("> DingTalk answers ${show(argument)}")
                    val answer = argument as Map<*, *>
                    val response: BaseResp = if (answer["type"] == "auth") {
                        SendAuth.Resp().apply { code = answer["code"] as String? }
                    } else {
                        SendMessageToDD.Resp()
                    }
                    // errCode must be a JSON integer for the Int cast; errStr may be missing,
                    // which gives null.
                    val intent = Device.dingTalkAnswer(app, response, answer["errCode"] as Int, answer["errStr"] as String?)
                    Robolectric.buildActivity(DDShareActivity::class.java, intent).setup()
                }
                else -> {
                    // A plug-in call before any @launch attaches a host to an activity started
                    // with a plain MAIN intent.
                    val running = host ?: attach(Intent(Intent.ACTION_MAIN)).also { host = it }
                    println("> ${parts[0]} ${parts[1]} ${if (parts.size > 2) show(argument) else ""}")
                    val reply = running.call(parts[0], parts[1], argument).await(2_000)
                    println("  ${reply.outcome ?: "no reply"}${if (reply.outcome == "success" || reply.outcome == "error") ": " + show(reply.value) else ""}")
                    // Only a success updates last, so an error or a missing reply leaves $reply at
                    // the value before it.
                    if (reply.outcome == "success") last = reply.value
                }
            }
            // Settling gives the plug-ins' posted main-thread work 200 ms to run before their
            // messages are read.
            host?.settle()
            host?.sent?.let { sent ->
                synchronized(sent) {
                    sent.forEach { (channel, method, arguments) -> println("< $channel $method ${show(arguments)}") }
                    sent.clear()
                }
            }
            // nextStartedActivity takes one started intent off the queue, so each line prints at
            // most one.
            shadowOf(app).nextStartedActivity?.let { println("  started: ${it.action} ${it.dataString ?: it.component?.className ?: it.`package`}") }
        }
    }

    /** The plug-ins attached as the engine attaches them, to an activity started by [launch]. */
    private fun attach(launch: Intent): FlutterHost {
        val activity = Robolectric.buildActivity(Activity::class.java, launch).setup().get()
        // The plug-ins attach in this order, and each ActivityAware one also gets the activity.
        return FlutterHost(activity).attach(NosugarUtilsPlugin(), DingdingPlugin(), VideoPlayerPlugin())
    }

    private fun share(path: String) = Intent(Intent.ACTION_VIEW, Uri.fromFile(File(path).absoluteFile))

    /**
     * Turns parsed JSON into Kotlin values: JSONObject.NULL becomes null, objects become maps and
     * arrays become lists. A string such as "bytes:a.bin" becomes the contents of the file a.bin.
     */
    private fun fromJson(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
        is String -> if (value.startsWith("bytes:")) File(value.removePrefix("bytes:")).readBytes() else value
        else -> value
    }

    /**
     * Byte arrays print as their size alone, and strings print inside quotes so they stand apart
     * from numbers.
     */
    private fun show(value: Any?): String = when (value) {
        null -> "null"
        is String -> "\"$value\""
        is ByteArray -> "<${value.size} bytes>"
        is Map<*, *> -> value.entries.joinToString(", ", "{", "}") { "${it.key}: ${show(it.value)}" }
        is List<*> -> value.joinToString(", ", "[", "]") { show(it) }
        else -> value.toString()
    }
}
