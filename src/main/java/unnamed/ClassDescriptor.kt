package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.MemberDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

/**
 * Read-only view of a class: member and nested-type collections plus boolean modifier flags.
 */
interface ClassDescriptor : CompositeService, Declaration, TypeOwner {
    val outerClass: ContainingClass?

    val companionObject: ClassifierRef?

    val superTypes: Collection<MemberDescriptor>

    val containers: Collection<ClassContainer>

    val nestedClasses: Collection<Name>

    val outerDescriptor: ClassDescriptor?

    val functions: Collection<MemberDescriptor>

    val properties: Collection<PropertyDescriptor>

    val constructors: Collection<ConstructorDescriptor>

    val isValue: Boolean

    val isData: Boolean

    val isFun: Boolean

    val isSealed: Boolean

    val isInner: Boolean

    val isAbstract: Boolean

    val typeParameters: Collection<TypeParameterDescriptor>
}
