/*
 * Plain JUnit tests of the barcode message classes: builders write a copy kept apart from the
 * shared default, unset fields read as defaults, and parseFrom accepts well-formed bytes but
 * throws q1_2 on each malformed array.
 */
package barcode.model

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.R0_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.b1_2
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.q1_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class BarcodeModelTest {
    /** The message a builder is writing to. */
    private fun built(builder: b1_2) =
        b1_2::class.java.getDeclaredField("b").apply { isAccessible = true }.get(builder)

    @Test
    fun buildersWriteTheirOwnCopyAndGettersFallBack() {
        // built reads the builder's private message, showing the setters changed that copy while
        // the shared default stays 0 by 0.
        val point = built(Point.newBuilder().setWidth(640).setHeight(480)) as Point
        assertEquals(640 to 480, point.width to point.height)
        assertNotSame(Point.getDefaultInstance(), point)
        assertEquals(0 to 0, Point.getDefaultInstance().width to Point.getDefaultInstance().height)

        // Nothing adds points, so replacing one fails on the builder's copy alone.
        assertThrows(IndexOutOfBoundsException::class.java) { BarcodeResultBuilder(null).setItem(0, point) }
        val result = BarcodeResult.getDefaultInstance()
        assertEquals(0, result.pointsCount)

        // With nothing set, kind and shape read 1, the constant KindType.forNumber and
        // ShapeType.forNumber give for wire number 0.
        assertEquals(1 to 1, result.kind to result.shape)
        assertEquals(1, result.scanOptions.format)
        assertFalse(result.hasPosition() || result.hasConfig() || result.hasMetadata())
        assertSame(Position.getDefaultInstance(), result.position)
        assertSame(ParsedResult.getDefaultInstance(), result.config.name)
        assertEquals("", result.content)
        // 8 is the last number KindType.forNumber maps; 9 lies past it and −1 below ShapeType's
        // range.
        assertTrue(KindVerifier.INSTANCE.a(8))
        assertFalse(KindVerifier.INSTANCE.a(9) || ShapeVerifier.INSTANCE.a(-1))
    }

    @Test
    fun parsesTheWireFormatAndRefusesMalformedBytes() {
        // Field 1 "abc", field 2 varint 1, field 3 a group holding a fixed32.
        val good = byteArrayOf(0x0A, 3, 'a'.code.toByte(), 'b'.code.toByte(), 'c'.code.toByte(), 0x10, 1,
            0x1B, 0x0D, 1, 2, 3, 4, 0x1C)
        val contour = Contour.parseFrom(good, R0_2())
        assertNotSame(Contour.getDefaultInstance(), contour)
        assertEquals(emptyList<Any>(), contour.entries)

        // Each array is cut short or badly formed in its own way, and each must throw rather than
        // yield a partial message.
        for (bad in listOf(byteArrayOf(0x0A, 5, 1), byteArrayOf(0x0F), byteArrayOf(0x1C), byteArrayOf(0x10, -1))) {
            assertThrows(q1_2::class.java) { Contour.parseFrom(bad, R0_2()) }
        }
    }
}
