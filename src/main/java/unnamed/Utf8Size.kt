package unnamed

import okio.utf8Size

/**
 * Calls to these members fail to compile at ERROR level, and the IDE offers the Okio extension
 * call instead.
 */
@Deprecated("changed in Okio 2.x")
object Utf8Size {
    /** Returns the number of bytes used to encode the UTF-8 string.  */
    @Deprecated(
        "moved to extension function",
        ReplaceWith("string.utf8Size()", "okio.utf8Size"),
        level = DeprecationLevel.ERROR
    )
    /**
     * Counts encoded bytes, e.g. "aé" gives 3: one for a, two for é.
     */
    fun utf8Size(string: String): Long = string.utf8Size()

    /**
     * Returns the number of bytes used to encode [string]'s [beginIndex] until [endIndex] as
     * UTF-8.
     */
    @Deprecated(
        "moved to extension function",
        ReplaceWith("string.utf8Size(beginIndex, endIndex)", "okio.utf8Size"),
        level = DeprecationLevel.ERROR
    )
    fun utf8SizeRange(string: String, beginIndex: Int, endIndex: Int): Long =
        string.utf8Size(beginIndex, endIndex)
}
