/*
 * Overrides the standard library's platform hooks for suppressed exceptions. When the Android SDK
 * level is 19 or higher, or is unknown, it uses Throwable's own addSuppressed and getSuppressed;
 * otherwise it falls back to the base behaviour.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlin.internal.PlatformImplementations

internal open class SuppressionCompat : PlatformImplementations() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if(isAtLeastSdk(19))
            cause.addSuppressed(exception)
        else
            super.addSuppressed(cause, exception)
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> = if(isAtLeastSdk(19))
        exception.suppressed.asList()
    else
        super.getSuppressed(exception)

    fun isAtLeastSdk(sdk: Int): Boolean =
        SdkVersionHolder.sdkInt?.let { it >= sdk } ?: true

    object SdkVersionHolder {
        @JvmField
        val sdkInt: Int? = runCatching {
            val buildClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = buildClass.getField("SDK_INT")
            sdkIntField.get(null) as? Int
        }.getOrNull().let {
            // Zero or negative readings and any reflection failure all become null.
            if(it != null && it > 0) it
            else null
        }
    }
}
