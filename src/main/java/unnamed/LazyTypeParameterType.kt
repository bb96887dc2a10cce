package unnamed

import kotlin.reflect.jvm.internal.impl.types.typesApproximation.TypeArgument

class LazyTypeParameterType(
    private val typeParameter: TypeParameterInfo,
) : TypeArgumentBase() {

    /**
     * PUBLICATION lets racing threads each compute projectedType, and the first result stored is
     * kept for all.
     */
    private val lazyDefaultType: Lazy<ScopeInfo> = lazy(LazyThreadSafetyMode.PUBLICATION) {
        TypeParameterTypes.projectedType(typeParameter)
    }

    val defaultType: ScopeInfo
        get() = lazyDefaultType.value

    override fun refine(kotlinTypeRefiner: TypeRefiner): TypeArgument {
        return this
    }

    override val projectionKind: ProjectionVariance
        get() = ProjectionVariance.OUT_VARIANCE

    override val nullable: Boolean
        get() = true

    override val type: ScopeInfo
        get() = defaultType
}
