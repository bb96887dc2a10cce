/*
 * A source-retained meta-annotation with an open flag and a vararg list of strings.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class StringDef(val open: Boolean = false, vararg val value: String = [])
