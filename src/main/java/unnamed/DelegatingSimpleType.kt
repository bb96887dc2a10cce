package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeProjection

/**
 * Forwards every query to the delegate. Subclasses change behaviour by overriding and by
 * rebuilding themselves around a new delegate.
 */
abstract class DelegatingSimpleType : SimpleType() {
    abstract fun getDelegate(): SimpleType

    abstract fun replaceDelegate(delegate: SimpleType): DelegatingSimpleType

    override fun getMemberScope(): ClassMemberScope {
        return getDelegate().getMemberScope()
    }

    override fun getArguments(): List<TypeProjection> {
        return getDelegate().getArguments()
    }

    override fun getDeclarationDescriptor(): ClassifierDescriptor {
        return getDelegate().getDeclarationDescriptor()
    }

    override fun getConstructor(): TypeConstructor {
        return getDelegate().getConstructor()
    }

    override fun isMarkedNullable(): Boolean {
        return getDelegate().isMarkedNullable()
    }

    /**
     * Only the delegate is refined, then rewrapped, so the wrapper's own behaviour is kept. The
     * cast throws if the refiner returns a non-simple type.
     */
    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): SimpleType {
        val refined = kotlinTypeRefiner.refineType(getDelegate()) as SimpleType
        return replaceDelegate(refined)
    }

}
