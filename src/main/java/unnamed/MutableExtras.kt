/*
 * A writable KeyedContext that copies another context's elements at construction, then reads and
 * writes values by typed key.
 */
package unnamed

class MutableExtras(initialExtras: KeyedContext = KeyedContext.EmptyKeyedContext) : KeyedContext() {

    init {
        elements.putAll(initialExtras.elements)
    }

    override fun <T> get(key: Key<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return elements[key] as T?
    }

    operator fun <T> set(key: Key<T>, t: T) {
        elements[key] = t
    }

}
