/*
 * Collects chars one at a time into a fixed-size array and copies the filled part out through the
 * spread-builder base.
 */
package unnamed

import kotlin.jvm.internal.PrimitiveSpreadBuilder

/**
 * 字符数组缓存
 */
class CharBuffer internal constructor(size: Int) : PrimitiveSpreadBuilder<CharArray>(size) {
    val buffer: CharArray = CharArray(size)

    /**
     * 添加
     * @param c Char
     */
    fun append(c: Char) {
        // position is the base class counter; appending more than size chars throws
        // ArrayIndexOutOfBoundsException.
        buffer[position++] = c
    }

    override fun CharArray.getSize(): Int {
        return size
    }

    /**
     * @return CharArray
     */
    fun toArray(): CharArray {
        return this.toArray(buffer, CharArray(this.size()))
    }
}
