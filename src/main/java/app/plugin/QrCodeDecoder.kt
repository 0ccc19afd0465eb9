package app.plugin

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

object QrCodeDecoder {
    /**
     * Decodes the image file off the main thread and calls back on the main thread with the
     * code's text, or null when there is no path, no readable image or no code in it.
     */
    fun decodeFromImage(path: String?, callback: (String?) -> Unit) {
        // Each call starts its own thread, and calls may finish in any order.
        Thread {
            val text = decode(path)
            // The callback always runs on the main looper, whatever the outcome.
            Handler(Looper.getMainLooper()).post { callback(text) }
        }.start()
    }

    private fun decode(path: String?): String? {
        if (path == null) return null
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        // The stride equals the width, so rows lie back to back. For example, a 640x480 image
        // fills 307 200 ints.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            // ReaderException means no code was found and gives null.
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        }
    }
}
