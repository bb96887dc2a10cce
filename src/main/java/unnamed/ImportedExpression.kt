/*
 * Annotation carrying an expression and its imports, kept in compiled classes.
 */
package unnamed

@Target()
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
public annotation class ImportedExpression public constructor(
    public val expression: String,
    public vararg val imports: String,
)
