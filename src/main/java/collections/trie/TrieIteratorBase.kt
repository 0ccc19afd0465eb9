package collections.trie

/**
 * A list iterator that keeps its cursor [index] within [size]; subclasses fetch the elements.
 */
internal abstract class TrieIteratorBase<out T>(
    var index: Int,
    var size: Int
) : ListIterator<T> {
    override fun hasNext(): Boolean = index < size

    override fun hasPrevious(): Boolean = index > 0

    override fun nextIndex(): Int = index

    /**
     * Gives -1 at index 0, as ListIterator expects before the first element.
     */
    override fun previousIndex(): Int = index - 1
}

/**
 * The 5-bit segment of [index] at [shift], i.e. the slot in a 32-way node.
 */
internal fun indexAt(index: Int, shift: Int): Int = (index shr shift) and 0x1F
