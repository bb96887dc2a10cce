package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType as ValueKind

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType as SessionConfig

interface TypedSessionConfig : SessionConfig {
    /**
     * This may return null, so callers must handle an unknown kind.
     */
    fun getKind(): ValueKind?
}
