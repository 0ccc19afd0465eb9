/*
 * Robolectric tests of NosugarUtilsPlugin over the nosugar_utils channel: package lookup and
 * launch, saving and opening an analysis report, reading QR text from image paths, and delivering
 * a shared APK at cold start and while running. Each test gets a fresh activity, optionally
 * launched with a share intent, and a fresh plugin.
 */
package app.plugin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import host.Device
import host.FlutterHost
import java.io.File
import kotlin.io.path.createTempDirectory
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NosugarUtilsPluginTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun attach(launch: Intent = Intent(Intent.ACTION_MAIN)): FlutterHost {
        val activity = Robolectric.buildActivity(Activity::class.java, launch).setup().get()
        return FlutterHost(activity).attach(NosugarUtilsPlugin())
    }

    /**
     * absoluteFile gives Uri.fromFile a full path, so the file: uri carries the fixture's full
     * path under the working directory.
     */
    private fun share(path: String) = Intent(Intent.ACTION_VIEW, Uri.fromFile(File(path).absoluteFile))

    private fun FlutterHost.value(method: String, arguments: Any? = null) =
        call("nosugar_utils", method, arguments).await().value

    @Test
    fun appsAreFoundAndOpenedByPackageName() {
        Device.installDingTalk(app)
        val host = attach()

        assertEquals(true, host.value("isInstallApp", Device.DINGTALK))
        assertEquals(false, host.value("isInstallApp", "com.example.missing"))
        // The failed open must start nothing, or nextStartedActivity below would return that
        // intent instead of the installed app's.
        assertEquals(false, host.value("openApp", "com.example.missing"))
        assertEquals(true, host.value("openApp", Device.DINGTALK))
        assertEquals(Device.DINGTALK, shadowOf(app).nextStartedActivity.component?.packageName)
    }

    @Test
    fun reportIsSavedToDownloadsAndOpened() {
        val host = attach()
        val bytes = "report".toByteArray()

        val uri = host.value("saveApkAnalyzeReport", mapOf("fileName" to "r.doc", "fileBytes" to bytes)) as String
        // The result is a uri string; reading it back through the content resolver checks the
        // bytes were written.
        assertArrayEquals(bytes, app.contentResolver.openInputStream(Uri.parse(uri))!!.readBytes())
        assertEquals(true, host.value("openApkAnalyzeReport", mapOf("uriString" to uri)))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to uri, opened.action to opened.dataString)
        assertEquals("application/msword", opened.type)

        // Without fileBytes the call completes with an error outcome, checked here through call
        // rather than value.
        val missing = host.call("nosugar_utils", "saveApkAnalyzeReport", mapOf("fileName" to "r.doc"))
        assertEquals("error", missing.outcome)
        assertEquals(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(),
            host.value("getExternalStoragePublicDirectory")
        )
    }

    @Test
    fun qrCodeTextIsReadFromImageFiles() {
        val host = attach()

        assertEquals("https://example.com/nsbox", host.value("decodeQrCodeFromImage", "example/qr.png"))
        // An image without a code and a file that isn't an image both give null, and a null path
        // still completes with success.
        assertNull(host.value("decodeQrCodeFromImage", "src/main/res/drawable/search_icon.png"))
        assertNull(host.value("decodeQrCodeFromImage", "example/report.doc"))
        assertEquals("success", host.call("nosugar_utils", "decodeQrCodeFromImage", null).await().outcome)
    }

    @Test
    fun sharedApkIsDeliveredOnceAtColdStartAndSentWhileRunning() {
        val host = attach(share("example/shared-tool.apk"))

        // The cold-start share arrives as a map of app name, file name, absolute path and icon
        // bytes, and asking a second time gives null.
        val shared = host.value("getShareFileInitialUrl") as Map<*, *>
        assertEquals("Shared Tool", shared["name"])
        assertEquals("shared-tool.apk", shared["fileName"])
        assertEquals(File("example/shared-tool.apk").absolutePath, shared["path"])
        assertTrue((shared["icon"] as ByteArray).isNotEmpty())
        assertNull(host.value("getShareFileInitialUrl"))

        // A share while running isn't held for getShareFileInitialUrl but sent over the channel as
        // a getApkFileData call carrying the same kind of map.
        host.newIntent(share("example/shared-tool.apk"))
        assertEquals(listOf("getApkFileData" to "Shared Tool"), host.sent.map { it.second to (it.third as Map<*, *>)["name"] })

        // Plus, space and percent in the name check that the file name comes through uri encoding
        // unchanged.
        val named = File(createTempDirectory().toFile(), "my+tool 100%.apk")
        File("example/shared-tool.apk").copyTo(named)
        host.newIntent(share(named.path))
        assertEquals("my+tool 100%.apk", (host.sent.last().third as Map<*, *>)["fileName"])
    }

    @Test
    fun sharedFileThatIsNoApkIsLeftAlone() {
        val host = attach(share("example/report.doc"))

        assertNull(host.value("getShareFileInitialUrl"))
    }
}
