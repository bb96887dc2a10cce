package unnamed

import kotlin.reflect.jvm.internal.impl.types.AbstractStubType
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.model.StubTypeMarker
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor

class StubTypeVariable(originalTypeVariable: TypeVariable, z: Boolean, typeConstructor: TypeConstructor) : AbstractStubType(originalTypeVariable, z), StubTypeMarker {
    private final val constructor: TypeConstructor
    private final val memberScope: MemberScope

    init {
        this.constructor = typeConstructor
        // Members resolve as on the built-in Any type, whatever the variable is.
        this.memberScope = originalTypeVariable.getBuiltIns().getAnyType().getMemberScope()
    }

    public override fun getConstructor(): TypeConstructor {
        return this.constructor
    }

    public override fun getMemberScope(): MemberScope {
        return this.memberScope
    }

    public override fun withNullability(z: Boolean): AbstractStubType {
        // Only nullability changes; the original variable and constructor are kept.
        return StubTypeVariable(this.originalTypeVariable, z, getConstructor())
    }

    public override fun toString(): String {
        // For example "Stub (BI): T?" when the type is marked nullable.
        return "Stub (BI): ${this.originalTypeVariable}${if (isMarkedNullable()) "?" else ""}"
    }
}
