/*
 * Declares an internal contract pairing an integer code with an integer value.
 */
package unnamed

internal interface CodedValue {

    val code: Int

    val value: Int

}
