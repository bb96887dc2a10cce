/*
 * Iterates a byte array once, from index 0 to the end.
 */
package unnamed

import java.util.NoSuchElementException

/** An iterator over a sequence of bytes. */
class ByteArrayIterator(val bytes: ByteArray) : ByteIterator() {
  private var position = 0

  override fun nextByte(): Byte {
    try {
      return bytes[position++]
    } catch (e: ArrayIndexOutOfBoundsException) {
      // Undoes the increment so position stays at bytes.size, which keeps hasNext false after a
      // failed read.
      position--
      throw NoSuchElementException(e.message)
    }
  }

  override fun hasNext() = position < bytes.size
}
