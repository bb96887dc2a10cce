package unnamed

import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

interface ClassMemberScope : MemberScope {
    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<PropertyDescriptor>

    fun getContributedVariables(name: Name, location: LookupLocation): Collection<SimpleFunctionDescriptor>

    /**
     * Nullable, unlike the function and variable name sets.
     */
    fun getClassifierNames(): Set<Name>?

    fun getFunctionNames(): Set<Name>

    fun getVariableNames(): Set<Name>

    // Scope without any names
    object EmptyMemberScope : BaseMemberScope() {
        // Every name set is empty here, including the classifier names, which come back as an
        // empty set rather than null.
        override fun getFunctionNames(): Set<Name> = emptySet()

        override fun getVariableNames(): Set<Name> = emptySet()

        override fun getClassifierNames(): Set<Name> = emptySet()
    }

    companion object {
        // Filter that accepts every name
        val allNamesFilter: (Name) -> Boolean = { true }
    }
}
