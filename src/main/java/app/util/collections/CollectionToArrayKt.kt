package app.util.collections

/**
 * Create an Array of all the specified element in the receiver collection.
 */
fun <E> Collection<E>.toArray(): Array<out Any?> {
    // Size is only a hint; the loop below trusts the iterator, so a collection that changes while
    // being copied still yields exactly the elements actually returned.
    val size = size
    if (size == 0)
        return EMPTY
    val iterator = iterator()
    if (!iterator.hasNext())
        return EMPTY
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result else {
                // grow by half; on overflow fall back to the largest supported size
                var newSize = ((i * 3) + 1).ushr(1)
                if (newSize <= i) {
                    if (i >= 2147483645) throw OutOfMemoryError()
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            }
        } else if (!iterator.hasNext()) return result.copyOf(i)
    }
}


/**
 * Create an Array of all the specified element in the receiver collection.
 */
@Suppress("UNCHECKED_CAST")
fun <E> Collection<E>.toArray(array: Array<Any?>?): Array<out Any?> {
    if (array == null)
        throw NullPointerException()
    val size = size
    if (size == 0) {
        // Nulling the slot after the last element marks where the contents end for callers of the
        // passed array.
        if (array.size > 0) array[0] = null
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    // When the passed array is too small, a new one of the same component type is made so the
    // result keeps its runtime element type.
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.getComponentType(), size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // grow by half; on overflow fall back to the largest supported size
            var newSize = ((i * 3) + 1).ushr(1)
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = result.copyOf(newSize) as Array<Any?>
        } else if (!iterator.hasNext()) {
            // The end marker is written only into the caller's array; a separately sized copy is
            // trimmed to i instead.
            if (result === array) {
                array[i] = null
                return array
            }

            return result.copyOf(i) as Array<out Any?>
        }
    }
}


private val EMPTY = arrayOfNulls<Any>(0)
