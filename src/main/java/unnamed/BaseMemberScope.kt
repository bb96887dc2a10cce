package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

abstract class BaseMemberScope : ClassMemberScope {

    /**
     * Every lookup yields nothing by default, and subclasses override the ones they support.
     */
    override fun getClassifierNames(): Set<Name>? {
        return null
    }

    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor?  {
        return null
    }

    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<SimpleFunctionDescriptor> {
        return emptyList()
    }

    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<PropertyDescriptor>  {
        return emptyList()
    }

    override fun getContributedDescriptors(kindFilter: DescriptorKindFilter, nameFilter: Function1<Name, Boolean>): Collection<DeclarationDescriptor>  {
        return emptyList()
    }

    /**
     * Built from getContributedDescriptors, so it stays empty unless that is overridden. The
     * LinkedHashSet keeps descriptor order and drops repeated names.
     */
    override val functionNames: Set<Name>
        get() = getContributedDescriptors(DescriptorKindFilter.FUNCTIONS, Predicates.alwaysTrue())
            .filterIsInstance<SimpleFunctionDescriptor>()
            .mapTo(LinkedHashSet<Name>()) { it.name }

    override val variableNames: Set<Name>
        get() = getContributedDescriptors(DescriptorKindFilter.VARIABLES, Predicates.alwaysTrue())
            .filterIsInstance<SimpleFunctionDescriptor>()
            .mapTo(LinkedHashSet<Name>()) { it.name }
}
