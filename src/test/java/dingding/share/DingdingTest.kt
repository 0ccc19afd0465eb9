package dingding.share

import android.app.Activity
import com.android.dingtalk.share.ddsharemodule.message.BaseResp
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD
import com.renlabex.nsbox.ddshare.DDShareActivity
import host.Device
import host.FlutterHost
import org.junit.Assert.assertEquals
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
    private val host = FlutterHost(Robolectric.buildActivity(Activity::class.java).setup().get()).attach(DingdingPlugin())

    /** DingTalk answers through DDShareActivity; answers what reached Flutter. */
    private fun answer(response: BaseResp, errCode: Int, errStr: String? = null): Pair<String, Any?> {
        val intent = Device.dingTalkAnswer(app, response, errCode, errStr)
        val activity = Robolectric.buildActivity(DDShareActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        host.settle()
        val (channel, method, arguments) = host.sent.removeAt(0)
        assertEquals("dingding", channel)
        return method to arguments
    }

    @Test
    fun dingTalkAnswersReachFlutter() {
        assertEquals("onSendAuthSuccess" to "AUTH-1", answer(SendAuth.Resp().apply { code = "AUTH-1" }, 0))
        assertEquals("onShareCancel" to "", answer(SendMessageToDD.Resp(), -2))
    }

    @Test
    fun otherErrorCodesAreFailuresWithTheirMessage() {
        assertEquals("onSendAuthCancel" to "", answer(SendAuth.Resp(), -2))
        assertEquals("onSendAuthFailed" to "denied", answer(SendAuth.Resp(), -4, "denied"))
        assertEquals("onShareSuccess" to "", answer(SendMessageToDD.Resp(), 0))
        assertEquals("onShareFailed" to "network", answer(SendMessageToDD.Resp(), -1, "network"))
    }

    @Test
    fun withoutDingTalkNothingIsSent() {
        assertEquals(true, host.call("dingding", "register").value)
        assertEquals(false, host.call("dingding", "isSupportDingDing").value)
        assertEquals(false, host.call("dingding", "sendAuth").value)
        assertNull(host.call("dingding", "shareText", mapOf("text" to "hi")).outcome)
        assertEquals("notImplemented", host.call("dingding", "shareVideo").outcome)
        host.settle()
        assertTrue(host.sent.isEmpty())
    }
}
