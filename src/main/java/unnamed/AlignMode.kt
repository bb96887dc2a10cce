/*
 * Names the two alignment choices, start and end.
 */
package unnamed

enum class AlignMode {
    ALIGN_START, ALIGN_END
}
