/*
 * Looks up a class by name without running its static initializers, yielding null if absent.
 */
package unnamed

/**
 * 类加载工具类
 * 可以用于动态加载类，返回类对象，找不到时返回 null
 */
fun ClassLoader.loadClassOrNull(fqName: String): Class<*>? {
    return try {
        Class.forName(
            fqName, /* initialize = */ false,
            /* loader = */ this
        )
    } catch (_: ClassNotFoundException) {
        null
    }
}
