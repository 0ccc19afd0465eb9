/*
 * Robolectric tests of VideoPlayerPlugin over the apk_video_player channel: streamed chunks reach
 * a registered decoder and yield one size event, and chunks still waiting when release arrives are
 * dropped with a log line and no events.
 */
package apk.videoplayer

import android.app.Activity
import host.Device
import host.FlutterHost
import host.idleUntil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodec

@RunWith(RobolectricTestRunner::class)
class VideoPlayerPluginTest {
    private val host = FlutterHost(Robolectric.buildActivity(Activity::class.java).setup().get()).attach(VideoPlayerPlugin())
    private val chunk = ByteArray(4096) { it.toByte() }

    /**
     * Removes the test's registered codecs so the next test starts without decoders.
     */
    @After
    fun clearDecoders() = ShadowMediaCodec.clearCodecs()

    private fun play(method: String, arguments: Any? = null) = host.call("apk_video_player", method, arguments).value

    @Test
    fun streamIsDecodedIntoTheTextureAndItsSizeSent() {
        Device.addVideoDecoder()

        assertEquals(0L, play("init"))
        play("streamVideoData", chunk)
        play("streamVideoData", chunk)
        // The size event arrives later, not during the call, so the test polls up to 5 seconds for
        // it instead of asserting at once.
        idleUntil(5_000) { host.sent.isNotEmpty() }
        assertEquals(listOf(Triple("apk_video_player", "onVideoSizeChanged", mapOf("width" to 1280, "height" to 720))), host.sent)
        assertEquals(null, play("release"))
    }

    @Test
    fun chunksQueuedBehindReleaseAreDropped() {
        val decoding = CountDownLatch(1)
        val resume = CountDownLatch(1)
        // The stub signals once the first chunk is inside it, then blocks until resume opens, so
        // the second chunk and release are sent while decoding is stalled.
        Device.addVideoDecoder { input, output ->
            decoding.countDown()
            resume.await(5, TimeUnit.SECONDS)
            output.put(input)
        }
        play("init")
        play("streamVideoData", chunk)
        assertTrue(decoding.await(5, TimeUnit.SECONDS))
        play("streamVideoData", chunk)
        play("release")
        resume.countDown()
        host.settle(500)

        assertTrue(ShadowLog.getLogsForTag("video").any { it.msg == "Attempting to decode after resources have been released!" })
        assertTrue(host.sent.isEmpty())
    }
}
