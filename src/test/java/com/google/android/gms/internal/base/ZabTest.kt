/*
 * Checks how zab routes transactions. The subclass records each code that reaches its o2 and
 * answers true, so the answered list shows which codes got past the descriptor check and Binder's
 * own handling.
 */
package com.google.android.gms.internal.base

import android.os.IBinder
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZabTest {
    private val answered = mutableListOf<Int>()
    private val binder = object : zab("test.IEcho") {
        override fun o2(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            answered += code
            return true
        }
    }

    /**
     * The parcel is rewound to position 0 so that onTransact reads the interface token from the
     * start.
     */
    private fun parcel(descriptor: String? = null) = Parcel.obtain().apply {
        descriptor?.let { writeInterfaceToken(it) }
        setDataPosition(0)
    }

    @Test
    fun userCodesNeedTheDescriptor() {
        assertTrue(binder.onTransact(1, parcel("test.IEcho"), parcel(), 0))
        // A foreign descriptor throws before o2 runs, so only code 1 is recorded.
        assertThrows(SecurityException::class.java) { binder.onTransact(2, parcel("test.IOther"), parcel(), 0) }
        assertEquals(listOf(1), answered)
    }

    @Test
    fun systemCodesGoToBinderFirst() {
        val reply = parcel()
        // The interface transaction is answered by Binder itself with the descriptor written into
        // reply, and it never reaches o2.
        assertTrue(binder.onTransact(IBinder.INTERFACE_TRANSACTION, parcel(), reply, 0))
        reply.setDataPosition(0)
        assertEquals("test.IEcho", reply.readString())

        // This code lies above IBinder.LAST_CALL_TRANSACTION, so no interface token is checked,
        // and Binder does not claim it, so it reaches o2.
        assertTrue(binder.onTransact(0x01000001, parcel(), parcel(), 0))
        assertEquals(listOf(0x01000001), answered)
    }
}
