/*
 * Walks a trie of 32-slot arrays in both directions by keeping path, the chain of nodes from the
 * root (path[0]) down to the leaf (path[depth-1]) that holds index. The constructor and reset
 * build that whole chain. After that, next and previous move index by one and reload only the
 * levels that changed, through alignPath and fillPath.
 */
package collections.trie

import java.util.NoSuchElementException

internal class TrieIterator<out T>(
    root: Array<Any?>,
    index: Int,
    size: Int,
    private var depth: Int
) : TrieIteratorBase<T>(index, size) {

    /**
     * After a reset to a smaller depth this array can be longer than depth; only its first depth
     * slots are read.
     */
    private var path = arrayOfNulls<Any?>(depth)
    private var reachedEnd = false

    init {
        path[0] = root
        // At index == size there is no element, so the path is built for index - 1, and reachedEnd
        // records that the path sits one position behind index.
        val offsetIncrement = if (index == size) 1 else 0
        reachedEnd = offsetIncrement != 0
        fillPath(index - offsetIncrement, 1)
    }

    private fun currentElement(): Any? = run {
        val adjustedIndex = this.index and 0x1F
        val currentNode = path[this.depth - 1] as Array<Any?>
        currentNode[adjustedIndex]
    }

    // Walks down from firstLevel, storing the node on the way to adjustedIndex at each level.
    private fun fillPath(adjustedIndex: Int, firstLevel: Int) {
        var level = firstLevel
        // Level L uses shift (depth - L) * 5, so the leaf level path[depth-1] is reached with
        // shift 5, and currentElement takes the slot inside the leaf from the low 5 bits.
        var shift = (this.depth - level) * 5

        while (level < this.depth) {
            val prevNode = path[level - 1] as Array<Any?>
            path[level] = prevNode[indexAt(adjustedIndex, shift)]

            shift -= 5
            level++
        }
    }

    // Rebuilds the levels whose segment of the current index equals wrappedSegment.
    private fun alignPath(wrappedSegment: Int) {
        var shift = 0
        while (indexAt(this.index, shift) == wrappedSegment) {
            shift += 5
        }
        if (shift > 0) {
            // Example: index stepping from 31 to 32 wraps only the lowest segment to 0. The loop
            // stops at shift 5, level is depth - 2, and only the leaf is reloaded.
            val level = this.depth - 1 - shift / 5
            fillPath(this.index, level + 1)
        }
    }

    fun reset(root: Array<Any?>, index: Int, size: Int, depth: Int) {
        this.index = index
        this.size = size
        this.depth = depth

        // The array only grows, so a smaller depth keeps the old array.
        if (path.size < depth) {
            path = arrayOfNulls<Any?>(depth)
        }

        path[0] = root
        val offsetIncrement = if (index == size) 1 else 0
        reachedEnd = offsetIncrement != 0
        fillPath(index - offsetIncrement, 1)
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()

        val result = currentElement() as T
        index++

        if (index == size) {
            reachedEnd = true
            return result
        }

        alignPath(0)
        return result
    }

    override fun previous(): T {
        if (!hasPrevious()) throw NoSuchElementException()

        index--

        if (reachedEnd) {
            reachedEnd = false
            return currentElement() as T
        }

        // After the decrement, segments that wrapped to 31 mark the levels that moved back to the
        // previous sibling node.
        alignPath(31)
        return currentElement() as T
    }
}
