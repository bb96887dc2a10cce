/*
 * Abstract mutable list that makes subclasses supply size, indexed add, removeAt and set. All
 * other list operations come from java.util.AbstractList.
 */
package unnamed

@SinceKotlin("1.1")
internal abstract class ListBase<E> : java.util.AbstractList<E>(), MutableList<E> {

    abstract override val size: Int

    abstract override fun add(index: Int, element: E)

    abstract override fun removeAt(index: Int): E

    abstract override fun set(index: Int, element: E): E
}
