package unnamed

/**
 * 将字符串转换为UTF-8编码的字节数组
 */
fun String.toUtf8Bytes(): ByteArray = this.toByteArray(Charsets.UTF_8)

/**
 * 从UTF-8编码的字节数组解码为字符串
 */
fun ByteArray.fromUtf8Bytes(): String = String(this, Charsets.UTF_8)

// 在 lock 上同步执行 block 并返回其结果
fun <R> runSynchronized(lock: Any, block: () -> R): R = synchronized(lock) { block() }
