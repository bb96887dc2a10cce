/*
 * Lets a list item report how many entries it stands for.
 */
package unnamed

/** An item that stands for [count] entries of a list (expandByCount). */
interface ExpandItem {
    fun count(): Int
}
