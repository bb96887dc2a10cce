package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.impl.DeclarationDescriptorVisitorEmptyBodies
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.KCallableImpl
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KMutableProperty0Impl
import kotlin.reflect.jvm.internal.KMutableProperty1Impl
import kotlin.reflect.jvm.internal.KMutableProperty2Impl
import kotlin.reflect.jvm.internal.KProperty0Impl
import kotlin.reflect.jvm.internal.KProperty1Impl
import kotlin.reflect.jvm.internal.KProperty2Impl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor

internal open class PropertyDescriptorVisitor(private val container: KDeclarationContainerImpl) :
    DeclarationDescriptorVisitorEmptyBodies<KCallableImpl<*>, Unit>() {
    override fun visitFunctionDescriptor(descriptor: FunctionDescriptor, data: Unit): KCallableImpl<*> =
        KFunctionImpl(container, descriptor)

    override fun visitPropertyDescriptor(descriptor: PropertyDescriptor, data: Unit): KCallableImpl<*> {
        // Counts dispatch and extension receivers (0 to 2). A member extension property has both,
        // so it counts 2.
        val receiverCount = (if (descriptor.dispatchReceiverParameter != null) 1 else 0) +
            (if (descriptor.extensionReceiverParameter != null) 1 else 0)
        // Mutability and receiver count together pick the KProperty0/1/2 or KMutableProperty0/1/2
        // implementation.
        val property: KCallableImpl<*> = when (Pair(descriptor.isVar, receiverCount)) {
            Pair(true, 0) -> KMutableProperty0Impl<Any?>(container, descriptor)
            Pair(true, 1) -> KMutableProperty1Impl<Any?, Any?>(container, descriptor)
            Pair(true, 2) -> KMutableProperty2Impl<Any?, Any?, Any?>(container, descriptor)
            Pair(false, 0) -> KProperty0Impl<Any?>(container, descriptor)
            Pair(false, 1) -> KProperty1Impl<Any?, Any?>(container, descriptor)
            Pair(false, 2) -> KProperty2Impl<Any?, Any?, Any?>(container, descriptor)
            else -> throw KotlinReflectionInternalError("Unsupported property: $descriptor")
        }

        return property
    }
}
