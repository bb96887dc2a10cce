/*
 * Lists three memory operations as plain constants with no attached data.
 */
package unnamed

enum class MemoryAction {
    LOAD_PART_OF_MEMORY,
    RESET_MEMORY,
    BACK_TRACK_MEMORY;
}
