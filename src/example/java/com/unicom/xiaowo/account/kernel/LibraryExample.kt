/*
 * Runs each library piece once on input built right here and prints what it gives back. The camera
 * part adds two camcorder profiles to Robolectric's shadow and asks for resolutions. The DataStore
 * part writes, reads and then deletes one store through DataStoreCache. The trie part walks a
 * hand-built trie both ways, and the reporter part reports through a callback. The binder part
 * sends one parcel with the matching interface token and one with another token. The barcode part
 * builds, reads at defaults and parses barcode messages.
 */
package com.unicom.xiaowo.account.kernel

import android.media.CamcorderProfile
import android.os.Parcel
import app.datastore.DataStoreCache
import barcode.model.BarcodeResult
import barcode.model.Contour
import barcode.model.Point
import camera.CameraProperties
import camera.resolution.CameraResolutionConfig
import camera.resolution.ResolutionPreset
import collections.trie.TrieIterator
import com.google.android.gms.internal.base.zab
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.R0_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q1_2
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowCamcorderProfile
import unnamed.HomeWidgetGlanceState
import unnamed.HomeWidgetGlanceStateDefinition

/**
 * The library pieces, each used once on input made here. It sits in ResultReporter's package
 * because, like the SDK's own classes, it hands the reporter its callback.
 */
object LibraryExample {
    fun run() {
        println("== Library pieces")
        camera()
        dataStore()
        trie()
        reporter()
        binder()
        barcode()
    }

    private fun camera() {
        // The device's camera 0 records 720p at best, and QVGA at worst.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
            ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_720P, 2, 2, 8_000_000, 30, 1280, 720, 3, 96_000, 44_100, 2))
        // The twelve arguments follow CamcorderProfile's fields in order: duration 30, quality,
        // file format, video codec, 500 000 b/s at 15 fps, 320 by 240, then audio codec, 64 000
        // b/s, 44 100 Hz and one channel.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
            ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_LOW, 2, 2, 500_000, 15, 320, 240, 3, 64_000, 44_100, 1))
        // The id "0" is the camera the two profiles were added for, and the empty CameraProperties
        // object overrides none of its members.
        val config = CameraResolutionConfig(object : CameraProperties {}, ResolutionPreset.veryHigh, "0")
        println("camera 0 at veryHigh: preview ${config.previewSize}, capture ${config.captureSize}, " +
            "encoder profiles ${config.encoderProfiles != null}, camcorder profile ${config.camcorderProfile != null}")
        // This id is not a number and has no profiles added, so this line prints what the config
        // settles on for such a camera.
        val front = CameraResolutionConfig(object : CameraProperties {}, ResolutionPreset.high, "front")
        println("camera \"front\": preview ${front.previewSize}")
    }

    /**
     * runBlocking holds this thread until the write, read and delete below have finished, one
     * after the other.
     */
    private fun dataStore() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val definition = HomeWidgetGlanceStateDefinition()
        // The transform saves through the state's SharedPreferences with commit, which writes
        // before it returns, and then hands back the same state object it was given.
        DataStoreCache.updateDataStore(context, definition, "ExamplePreferences") { state ->
            (state as HomeWidgetGlanceState).preferences.edit().putString("greeting", "你好").commit()
            state
        }
        // The read uses the same definition and file name as the update, so it reaches the store
        // just written.
        val state = DataStoreCache.readDataStore(context, definition, "ExamplePreferences") as HomeWidgetGlanceState
        println("data store ExamplePreferences: greeting = ${state.preferences.getString("greeting", null)}")
        DataStoreCache.deleteDataStore(context, definition, "ExamplePreferences")
        // The file is looked up through the definition's getFile with the same name, so this line
        // shows whether the delete removed it.
        println("  deleted, file left: ${definition.getFile(context, "ExamplePreferences").exists()}")
    }

    private fun trie() {
        // 40 elements in a two-level 32-way trie.
        val root = arrayOf<Any?>(Array<Any?>(32) { it }, Array<Any?>(32) { if (it < 8) 32 + it else null })
        // Leaf 0 holds 0 to 31 and leaf 1 holds 32 to 39 followed by 24 nulls, so each element
        // equals its index and the walk from 30 crosses from the first leaf into the second.
        val iterator = TrieIterator<Int>(root, 30, 40, 2)
        // generateSequence stops at the first null; no element here is null, so the list ends
        // exactly where hasNext turns false.
        val forwards = generateSequence { if (iterator.hasNext()) iterator.next() else null }.toList()
        // These four previous calls run on the same iterator after the forward walk, so they step
        // back from wherever that walk stopped.
        val backwards = (0 until 4).map { iterator.previous() }
        println("trie from index 30: forwards $forwards, back again $backwards")
    }

    private fun reporter() {
        val reporter = ResultReporter()
        reporter.callback = ResultCallback { println("result callback: $it") }
        reporter.report(-1, "token expired", "trace-1")
        // This second report carries no trace argument and comes after the first report has
        // already reached the callback.
        reporter.report(0, "ignored: the callback was cleared")
    }

    private fun binder() {
        val echo = object : zab("com.example.IEcho") {
            override fun o2(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // The override reads the next string from data and writes it back to reply with
                // "echo " in front; returning true reports the call as handled.
                reply!!.writeString("echo " + data.readString())
                return true
            }
        }
        val data = Parcel.obtain().apply {
            writeInterfaceToken("com.example.IEcho")
            writeString("hello")
        }
        val reply = Parcel.obtain()
        echo.transact(1, data, reply, 0)
        println("binder: ${reply.readString()}")
        val wrong = Parcel.obtain().apply { writeInterfaceToken("com.example.IOther") }
        val refusal = Parcel.obtain()
        echo.transact(1, wrong, refusal, 0)
        // readException is wrapped in runCatching, so whatever it throws is printed instead of
        // ending the run.
        println("binder with another descriptor: ${runCatching { refusal.readException() }.exceptionOrNull()}")
    }

    private fun barcode() {
        // The builder's result is dropped, so the next line shows whether setting width and height
        // on a builder touched the shared default instance.
        Point.newBuilder().setWidth(640).setHeight(480)
        val default = Point.getDefaultInstance()
        println("barcode point builder used: default point still ${default.width}x${default.height}")
        val result = BarcodeResult.getDefaultInstance()
        println("barcode result defaults: kind ${result.kind}, shape ${result.shape}, points ${result.pointsCount}, " +
            "has position ${result.hasPosition()}, content \"${result.content}\"")
        val contour = Contour.parseFrom(byteArrayOf(0x0A, 2, 'h'.code.toByte(), 'i'.code.toByte(), 0x10, 7), R0_2())
        println("contour from 6 bytes (no field known): entries ${contour.entries}")
        // If parseFrom throws q1_2, the catch keeps only its message for printing, so the run goes
        // on to the end.
        val refusal = try { Contour.parseFrom(byteArrayOf(0x0A, 5, 1), R0_2()) } catch (e: q1_2) { e.message }
        println("contour from truncated bytes: $refusal")
    }
}
