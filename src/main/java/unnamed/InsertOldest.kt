/*
 * An operation named "insertOldest" that carries one size and compares by value.
 */
package unnamed

data class InsertOldest(
    val size: Int,
) : Operation("insertOldest") {

}
