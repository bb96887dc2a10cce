package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType as ScopeInfo

import kotlin.reflect.jvm.internal.impl.types.UnwrappedType as NpcInfo

interface NpcProvider {
    val config: NpcInfo

    val scope: ScopeInfo
}
