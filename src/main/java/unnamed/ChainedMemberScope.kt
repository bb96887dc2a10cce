package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

/**
 * Presents several scopes as one; every query visits the scopes in array order.
 */
class ChainedMemberScope private constructor(
    private val debugName: String,
    private val scopes: Array<ClassMemberScope>
) : ClassMemberScope {
    companion object {
        // Skips empty scopes and flattens nested chains.
        fun create(debugName: String, scopes: Iterable<ClassMemberScope>): ClassMemberScope {
            val nonEmptyScopes: MutableList<ClassMemberScope> =
                ArrayList2()
            for (scope in scopes) {
                if (scope === ClassMemberScope.EmptyMemberScope) continue
                if (scope is ChainedMemberScope) {
                    nonEmptyScopes.addAll(scope.scopes)
                } else {
                    nonEmptyScopes.add(scope)
                }
            }
            return createFromList(debugName, nonEmptyScopes)
        }

        /**
         * With zero or one scope no chain is built: it returns the empty scope or that scope
         * itself.
         */
        fun createFromList(debugName: String, scopes: List<ClassMemberScope>): ClassMemberScope {
            return when (scopes.size) {
                0 -> {
                    ClassMemberScope.EmptyMemberScope
                }
                1 -> {
                    scopes[0]
                }
                else -> {
                    ChainedMemberScope(debugName, scopes.toTypedArray())
                }
            }
        }
    }


    override fun getContributedFunctions(
        name: Name,
        location: LookupLocation
    ): Collection<SimpleFunctionDescriptor> {
        // For one scope, that scope's own collection is returned without concat.
        return when (scopes.size) {
            0 -> emptyList()
            1 -> scopes[0].getContributedFunctions(name, location)
            else -> {
                // Results start as null; if no scope contributes anything, an empty set is
                // returned.
                var result: Collection<SimpleFunctionDescriptor>? = null
                for (scope in scopes) {
                    result = concat(result, scope.getContributedFunctions(name, location))
                }
                result ?: emptySet()
            }
        }
    }

    override fun getContributedVariables(
        name: Name,
        location: LookupLocation
    ): Collection<PropertyDescriptor> {
        return when (scopes.size) {
            0 -> emptyList()
            1 -> scopes[0].getContributedVariables(name, location)
            else -> {
                var result: Collection<PropertyDescriptor>? = null
                for (scope in scopes) {
                    result = concat(result, scope.getContributedVariables(name, location))
                }
                result ?: emptySet()
            }
        }
    }

    /**
     * The first hit that is not an actual ExpectDescriptor wins; if every hit is one, the earliest
     * is returned.
     */
    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? {
        var first: ClassifierDescriptor? = null
        for (scope in scopes) {
            val descriptor = scope.getContributedClassifier(name, location)
            if (descriptor == null) continue
            if (descriptor !is ExpectDescriptor || !descriptor.isActual) return descriptor
            if (first == null) {
                first = descriptor
            }
        }
        return first
    }

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean
    ): Collection<DeclarationDescriptor> {
        return when (scopes.size) {
            0 -> emptyList()
            1 -> scopes[0].getContributedDescriptors(kindFilter, nameFilter)
            else -> {
                var result: Collection<DeclarationDescriptor>? = null
                for (scope in scopes) {
                    result = concat(result, scope.getContributedDescriptors(kindFilter, nameFilter))
                }
                result ?: emptySet()
            }
        }
    }

    override fun getFunctionNames(): Set<Name> {
        // LinkedHashSet drops duplicate names and keeps first-seen order across scopes.
        val result: MutableSet<Name> = LinkedHashSet()
        for (scope in scopes) {
            result.addAll(scope.getFunctionNames())
        }
        return result
    }



    override fun getVariableNames(): Set<Name> {
        val result: MutableSet<Name> = LinkedHashSet()
        for (scope in scopes) {
            result.addAll(scope.getVariableNames())
        }
        return result
    }

    override fun getClassifierNames(): Set<Name>? {
        return scopes.asList().flatMapClassifierNamesOrNull()
    }

    override fun recordLookup(name: Name, location: LookupLocation) {
        // Every scope records the lookup, not only the one that declares the name.
        for (scope in scopes) {
            scope.recordLookup(name, location)
        }
    }

    override fun toString(): String {
        return debugName
    }
}
