/*
 * Version number built on BinaryVersion that checks compatibility against BASE_VERSION 1.8.0. In
 * strict mode it needs at least 1.8.0; in lenient mode it needs major 1 with minor up to 9.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion

class SemanticVersion(versionArray: IntArray, private val strict: Boolean) : BinaryVersion(*versionArray) {

    constructor(vararg numbers: Int) : this(numbers, false)

    fun isCompatibleWithBase(): Boolean {
        // 1.0.x always fails. In lenient mode 1.9.5 passes while 1.10 and 2.0 fail; in strict mode
        // 2.0 passes.
        return !(major == 1 && minor == 0) && if (strict) {
            isAtLeast(BASE_VERSION)
        } else {
            major == BASE_VERSION.major && minor <= BASE_VERSION.minor + 1
        }
    }

    companion object {
        @JvmField
        val BASE_VERSION = SemanticVersion(1, 8, 0)

        @JvmField
        val EMPTY_VERSION = SemanticVersion()
    }
}
