package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionBase

class StarProjectionImpl(kotlinBuiltIns: KotlinBuiltIns) : TypeProjectionBase() {

    override val isStarProjection: Boolean
        get() = true

    /**
     * A star projection reads as out nullable Any, so only reads are allowed.
     */
    override val projectionKind: Variance
        get() = Variance.OUT_VARIANCE

    override val type: ScopeInfo = kotlinBuiltIns.nullableAnyType

    /**
     * It holds no refinable state, so it returns itself.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeProjection = this
}
