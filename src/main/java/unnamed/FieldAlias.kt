/*
 * String-valued marker for fields and accessors, kept in bytecode but not visible to reflection.
 */
package unnamed

@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.BINARY)
annotation class FieldAlias(val value: String)
