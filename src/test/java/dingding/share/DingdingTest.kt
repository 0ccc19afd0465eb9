/*
 * Drives DingdingPlugin through FlutterHost. Flutter calls go in on the dingding channel, and a
 * proxy stands in for IDDShareApi so that DingTalk appears present while its requests are
 * recorded. DingTalk's answers arrive through DDShareActivity and are forwarded to Flutter as a
 * method name and argument. An auth answer counts only if it carries the state of the latest
 * request sent.
 */
package dingding.share

import android.app.Activity
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.BaseReq
import com.android.dingtalk.share.ddsharemodule.message.BaseResp
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD
import com.renlabex.nsbox.ddshare.DDShareActivity
import host.Device
import host.FlutterHost
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DingdingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val plugin = DingdingPlugin()
    /**
     * setup() takes the activity through create, start and resume before the plugin is attached to
     * the host.
     */
    private val host = FlutterHost(Robolectric.buildActivity(Activity::class.java).setup().get()).attach(plugin)

    /** Sends auth through a share API that DingTalk accepts, and answers the state sent. */
    private fun sendAuth(): String {
        val sent = mutableListOf<BaseReq>()
        // getDDSupportAPI answers the largest Int, so any support check passes. sendReq records
        // the request and answers add's true, and every other method answers null.
        plugin.shareApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IDDShareApi::class.java)) { _, method, args ->
            when (method.name) {
                "getDDSupportAPI" -> Int.MAX_VALUE
                "sendReq" -> sent.add(args[0] as BaseReq)
                else -> null
            }
        } as IDDShareApi
        assertEquals(true, host.call("dingding", "sendAuth").value)
        // The plugin puts a state into each auth request, and the test returns it so that answers
        // can carry it back.
        return (sent.single() as SendAuth.Req).state
    }

    /** DingTalk answers through DDShareActivity; answers what reached Flutter. */
    private fun answer(response: BaseResp, errCode: Int, errStr: String? = null): Pair<String, Any?> {
        // The intent carries the response and its error fields to DDShareActivity as DingTalk
        // would send them.
        val intent = Device.dingTalkAnswer(app, response, errCode, errStr)
        val activity = Robolectric.buildActivity(DDShareActivity::class.java, intent).setup().get()
        // DDShareActivity finishes once it has handed the answer on.
        assertTrue(activity.isFinishing)
        // Posted work is allowed to run, so the answer has reached host.sent before it is read.
        host.settle()
        // The oldest message is taken, so each answer reads its own.
        val (channel, method, arguments) = host.sent.removeAt(0)
        assertEquals("dingding", channel)
        return method to arguments
    }

    @Test
    fun dingTalkAnswersReachFlutter() {
        val auth = SendAuth.Resp().apply { code = "AUTH-1"; state = sendAuth() }
        assertEquals("onSendAuthSuccess" to "AUTH-1", answer(auth, 0))
        // A share answer with code -2 becomes onShareCancel with an empty argument.
        assertEquals("onShareCancel" to "", answer(SendMessageToDD.Resp(), -2))
    }

    @Test
    fun authCodeCountsOnlyOnceWithTheStateOfTheRequestSent() {
        // No request has been sent yet, so even code 0 is rejected for its state.
        assertEquals("onSendAuthFailed" to "state mismatch", answer(SendAuth.Resp().apply { code = "AUTH-0" }, 0))
        val auth = SendAuth.Resp().apply { code = "AUTH-2"; state = sendAuth() }
        // Each request gets a new state, so the earlier answer's state no longer matches the
        // latest one.
        assertNotEquals(auth.state, sendAuth())
        assertEquals("onSendAuthFailed" to "state mismatch", answer(auth, 0))
    }

    @Test
    fun otherErrorCodesAreFailuresWithTheirMessage() {
        // Code -2 cancels and 0 succeeds. Any other code fails and passes errStr through, for both
        // auth and share.
        assertEquals("onSendAuthCancel" to "", answer(SendAuth.Resp(), -2))
        assertEquals("onSendAuthFailed" to "denied", answer(SendAuth.Resp(), -4, "denied"))
        assertEquals("onShareSuccess" to "", answer(SendMessageToDD.Resp(), 0))
        assertEquals("onShareFailed" to "network", answer(SendMessageToDD.Resp(), -1, "network"))
    }

    @Test
    fun withoutDingTalkNothingIsSent() {
        // No shareApi is set here. register still answers true, but support and sendAuth answer
        // false, shareText completes with a null outcome, and shareVideo is not implemented.
        assertEquals(true, host.call("dingding", "register").value)
        assertEquals(false, host.call("dingding", "isSupportDingDing").value)
        assertEquals(false, host.call("dingding", "sendAuth").value)
        assertNull(host.call("dingding", "shareText", mapOf("text" to "hi")).outcome)
        assertEquals("notImplemented", host.call("dingding", "shareVideo").outcome)
        host.settle()
        // None of these calls sends anything to Flutter.
        assertTrue(host.sent.isEmpty())
    }
}
