/*
 * Adapts a RandomAccessFile to okio's FileHandle, which calls these protected hooks for reading,
 * writing, sizing, flushing and closing. Every hook is synchronized on the instance because reads
 * and writes first seek the shared file pointer, so overlapping calls could move it under each
 * other.
 */
package unnamed

import okio.FileHandle

import java.io.IOException
import java.io.RandomAccessFile

internal class RandomAccessFileBuffer(readWrite: Boolean, private val randomAccessFile: RandomAccessFile) : FileHandle(readWrite) {

    @Synchronized
    @Throws(IOException::class)
    override fun protectedClose() {
        randomAccessFile.close()
    }

    @Synchronized
    @Throws(IOException::class)
    override fun protectedFlush() {
        // sync pushes written bytes down to the storage device, not just out of the JVM.
        randomAccessFile.fd.sync()
    }

    @Synchronized
    @Throws(IOException::class)
    override fun protectedRead(fileOffset: Long, array: ByteArray, arrayOffset: Int, byteCount: Int): Int {
        randomAccessFile.seek(fileOffset)
        var i = 0
        // One read may return fewer bytes than asked, so this loops. It returns -1 only when the
        // end comes before any byte, and otherwise returns the count read so far.
        while (i < byteCount) {
            val read: Int = randomAccessFile.read(array, arrayOffset + i, byteCount - i)
            if (read == -1) {
                if (i == 0) {
                    return -1
                }
                break
            }
            i += read
        }
        return i
    }

    @Synchronized
    @Throws(IOException::class)
    override fun protectedResize(newSize: Long) {
        val size = size()
        val extra = newSize - size
        if (extra > 0) {
            // Grow by writing zeros past the current end
            val i = extra.toInt()
            protectedWrite(size, ByteArray(i), 0, i)
            return
        }
        // A shrinking or unchanged size goes straight to setLength.
        this.randomAccessFile.setLength(newSize)
    }

    @Synchronized
    @Throws(IOException::class)
    override fun protectedSize(): Long {
        return this.randomAccessFile.length()
    }

    @Synchronized
    @Throws(IOException::class)
    override fun protectedWrite(fileOffset: Long, array: ByteArray, arrayOffset: Int, numBytes: Int) {
        this.randomAccessFile.seek(fileOffset)
        this.randomAccessFile.write(array, arrayOffset, numBytes)
    }
}
