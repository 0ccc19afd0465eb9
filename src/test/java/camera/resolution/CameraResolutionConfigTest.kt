/*
 * Robolectric tests of how CameraResolutionConfig picks sizes from camcorder profiles registered
 * with ShadowCamcorderProfile; ShadowCamcorderProfiles lets a camera listed in WITHOUT_VIDEO lack
 * video in its encoder profiles.
 */
package camera.resolution

import android.media.CamcorderProfile
import android.util.Size
import camera.CameraProperties
import host.ShadowCamcorderProfiles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamcorderProfile

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCamcorderProfiles::class])
class CameraResolutionConfigTest {
    /**
     * Only camera, quality and frame size vary between calls; every other profile value is the
     * same each time.
     */
    private fun profile(camera: Int, quality: Int, width: Int, height: Int) = ShadowCamcorderProfile.addProfile(
        camera, quality, ShadowCamcorderProfile.createProfile(30, quality, 2, 2, 1_000_000, 30, width, height, 3, 96_000, 44_100, 2)
    )

    private fun config(preset: ResolutionPreset, camera: String) = CameraResolutionConfig(object : CameraProperties {}, preset, camera)

    /**
     * Empties WITHOUT_VIDEO so a camera marked in one test isn't marked in the next.
     */
    @After
    fun clear() = ShadowCamcorderProfiles.WITHOUT_VIDEO.clear()

    @Test
    fun sizesComeFromTheBestProfileUpToThePreset() {
        profile(0, CamcorderProfile.QUALITY_HIGH, 3840, 2160)
        profile(0, CamcorderProfile.QUALITY_720P, 1280, 720)
        profile(0, CamcorderProfile.QUALITY_LOW, 320, 240)

        val max = config(ResolutionPreset.max, "0")
        assertEquals(Size(3840, 2160), max.previewSize)
        // Capture stops at the high preset: 1080p is missing, so 720p.
        assertEquals(Size(1280, 720), max.captureSize)
        assertNotNull(max.encoderProfiles)
        assertNull(max.camcorderProfile)
        // The medium preset stops below the 720p profile here, so LOW's 320 by 240 is chosen.
        assertEquals(Size(320, 240), config(ResolutionPreset.medium, "0").previewSize)

        val front = config(ResolutionPreset.max, "front")
        // front isn't a number, so cameraId is −1 and the preview size and both profiles stay
        // null.
        assertEquals(-1, front.cameraId)
        assertNull(front.previewSize ?: front.encoderProfiles ?: front.camcorderProfile)
    }

    @Test
    fun withoutVideoInEncoderProfilesTheCamcorderProfileServes() {
        profile(1, CamcorderProfile.QUALITY_480P, 640, 480)
        profile(1, CamcorderProfile.QUALITY_LOW, 320, 240)
        // Marking camera 1 is what sends its config down the CamcorderProfile path instead of
        // encoder profiles.
        ShadowCamcorderProfiles.WITHOUT_VIDEO += 1

        val config = config(ResolutionPreset.high, "1")
        assertNull(config.encoderProfiles)
        assertEquals(640, config.camcorderProfile!!.videoFrameWidth)
        assertEquals(Size(640, 480), config.previewSize)
        assertEquals(Size(640, 480), config.captureSize)
    }

    @Test
    fun cameraWithoutLowQualityIsRefused() {
        // No test registers a profile for camera 2, so even the low preset finds none; both the
        // constructor and getBestCamcorderProfile throw.
        assertThrows(IllegalArgumentException::class.java) { config(ResolutionPreset.low, "2") }
        assertThrows(IllegalArgumentException::class.java) {
            CameraResolutionConfig.getBestCamcorderProfile(2, ResolutionPreset.max)
        }
    }
}
