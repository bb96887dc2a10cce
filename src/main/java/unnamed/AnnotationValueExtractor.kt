package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeEnhancementState
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames

class AnnotationValueExtractor(javaTypeEnhancementState: JavaTypeEnhancementState) : AbstractAnnotationExtractor<AnnotationHolder>(javaTypeEnhancementState) {

    /**
     * With onlyValueArgument, only the argument named value is read. Otherwise every argument
     * contributes.
     */
    override fun extractStrings(annotation: AnnotationHolder, onlyValueArgument: Boolean): Iterable<String> =
        annotation.valueArguments().flatMap { (name, arguments) ->
            if (!onlyValueArgument || name == StandardNames.VALUE_NAME) extractArgumentStrings(arguments)
            else emptyList()
        }

    override fun extractClassId(annotation: AnnotationHolder): ClassIdentifier? =
        annotation.classId()

    /**
     * Throws when the class cannot be resolved, unlike extractAnnotations, which yields an empty
     * list.
     */
    override fun extractReference(annotation: AnnotationHolder): Any =
        annotation.resolveClass()!!

    override fun extractAnnotations(annotation: AnnotationHolder): Iterable<AnnotationHolder> =
        annotation.resolveClass()?.annotations ?: emptyList()

    /**
     * Collects enum constant names and recurses into arrays. Other argument kinds yield nothing.
     */
    private fun extractArgumentStrings(argument: ValueHolder<*>): List<String> = when (argument) {
        is ArrayValue -> argument.value.flatMap { extractArgumentStrings(it) }
        is EnumValue -> listOf(argument.value().name())
        else -> emptyList()
    }
}
