/*
 * Class-only annotation holding names, kept in class files but hidden from reflection.
 */
package unnamed

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
@SinceKotlin("1.6")
annotation class CompatTargets(
    @get:JvmName("b")
    val names: Array<String> = []
)
