package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter

object TypeParameterUtils {
    /**
     * A classifier that is not an ExpectDescriptor always yields null.
     */
    fun getClassifierDescriptor(type: ScopeInfo): OuterParameters? {
        val classifier = type.typeConstructor().getDeclarationDescriptor()

        when (classifier) {
            is ExpectDescriptor ->
                return buildOuterParameters(type, classifier, 0)
            else ->
                return buildOuterParameters(type, null, 0)

        }

    }

    /**
     * Arguments are taken innermost class first. Each inner class takes its declared count from
     * startIndex, then its container continues from endIndex. Example: an inner class with 1
     * parameter inside a class with 2 takes [0,1), and the outer class takes [1,3).
     */
    private fun buildOuterParameters(type: ScopeInfo, classifier: ExpectDescriptor?, startIndex: Int): OuterParameters? {
        // Local classifiers end the chain with null.
        if (classifier == null || ClassifierUtils.isLocal(classifier)) return null

        val endIndex = classifier.declaredTypeParameters.size + startIndex

        if (classifier.isInner) {
            // subList throws if the type has fewer arguments than the inner classes declare.
            val arguments = type.typeArguments.subList(startIndex, endIndex)
            val container = classifier.getContainingDeclaration()

            return when (container) {
                is ExpectDescriptor ->
                    return OuterParameters(classifier, arguments, buildOuterParameters(type, container, endIndex))
                else ->
                    return OuterParameters(classifier, arguments, buildOuterParameters(type, null, endIndex))
            }
        } else {
            // A count mismatch is reported, but the remaining arguments are still used as they
            // are.
            if (endIndex != type.typeArguments.size) {
                ErrorReporter.report(classifier)
            }
            return OuterParameters(classifier, type.typeArguments.subList(startIndex, type.typeArguments.size), null)
        }
    }

    private fun createTypeParameter(parameter: TypeParam, container: DeclarationDescriptor, index: Int): TypeParameterWrapper {
        return TypeParameterWrapper(parameter, container, index)
    }

    fun getConstructorTypeParameters(classifier: ExpectDescriptor): List<TypeParam> {
        val declaredParameters = classifier.declaredTypeParameters
        // A non-inner class outside any callable has only its own parameters.
        if (!classifier.isInner && classifier.getContainingDeclaration() !is CallableDescriptor) {
            return declaredParameters
        }
        // type parameters of the enclosing functions, up to the first parent that is not callable
        val functionParameters = classifier.parents()
            .takeWhile { it is CallableDescriptor }
            .filter { it !is ConstructorDescriptor }
            .flatMap { (it as CallableDescriptor).typeParameters.asSequence() }
            .toList()
        // Nearest enclosing class, which may be absent.
        val containingClass = classifier.parents().firstOrNull { it is ClassDescriptor } as ClassDescriptor?
        val classParameters = containingClass?.typeConstructor()?.getParameters() ?: emptyList()
        if (functionParameters.isEmpty() && classParameters.isEmpty()) {
            return classifier.declaredTypeParameters
        }
        // Enclosing function parameters come first, then the class's, both after the declared
        // ones.
        val extraParameters = (functionParameters + classParameters).map {
            createTypeParameter(it, classifier, declaredParameters.size)
        }
        return declaredParameters + extraParameters
    }

}
