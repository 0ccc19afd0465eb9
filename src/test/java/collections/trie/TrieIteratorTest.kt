/*
 * Tests TrieIterator against tries of nested 32-slot arrays whose leaves hold their own index, so
 * every value read equals its position. The tests walk forward and back across leaf and top-level
 * boundaries, start at the end, and reset onto tries of another depth.
 */
package collections.trie

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

class TrieIteratorTest {
    /** [size] elements 0 until size, in a trie of [depth] levels of 32-way nodes. */
    private fun trie(size: Int, depth: Int, from: Int = 0): Array<Any?> =
        if (depth == 1) Array(32) { if (from + it < size) from + it else null }
        else {
            // Each child at this level covers span elements: depth 2 gives 1 shl 5 = 32 and depth
            // 3 gives 1 shl 10 = 1024.
            val span = 1 shl (5 * (depth - 1))
            // A child whose first index is at or past size is null. For example, trie(40, 2) fills
            // child 0 with 0..31 and child 1 with 32..39 followed by nulls, and leaves children
            // 2..31 null.
            Array(32) { if (from + it * span < size) trie(size, depth - 1, from + it * span) else null }
        }

    @Test
    fun walksAcrossNodeBoundariesBothWays() {
        // As used here, the arguments are the root, the starting index, the size and the depth.
        val iterator = TrieIterator<Int>(trie(40, 2), 30, 40, 2)

        // Going from 31 to 32 leaves the first leaf for the second.
        assertEquals(listOf(30, 31, 32, 33), List(4) { iterator.next() })
        assertEquals(listOf(33, 32, 31, 30), List(4) { iterator.previous() })
        // Once previous() has returned 30, the cursor sits before 30, so previousIndex() is 29.
        assertEquals(29, iterator.previousIndex())
    }

    @Test
    fun startsAtTheEndAndResets() {
        // The starting index equals the size, so nothing follows the cursor but previous() still
        // works.
        val iterator = TrieIterator<Int>(trie(1100, 3), 1100, 1100, 3)
        assertFalse(iterator.hasNext())
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
        assertEquals(listOf(1099, 1098), List(2) { iterator.previous() })

        iterator.reset(trie(40, 2), 31, 40, 2)
        assertEquals(listOf(31, 32), List(2) { iterator.next() })
        // 1023 is the last element under the first top-level child of 1024, so next() crosses into
        // the second.
        iterator.reset(trie(1100, 3), 1023, 1100, 3)
        assertEquals(listOf(1023, 1024, 1025), List(3) { iterator.next() })
        assertEquals(listOf(1025, 1024, 1023), List(3) { iterator.previous() })
    }
}
