package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

sealed class ReturnTypeChecker(val typeName: String, val typeCheck: (BuiltInTypes) -> ScopeInfo) : FunctionCheck {

    override val description get() = "must return $typeName"

    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        // The expected type comes from the descriptor's own builtIns and is matched by plain
        // equality, not subtyping.
        return functionDescriptor.returnType == typeCheck(functionDescriptor.builtIns)
    }

    object IntChecker : ReturnTypeChecker("Int", { it.intType })

    object BooleanChecker : ReturnTypeChecker("Boolean", { it.booleanType })

    object UnitChecker : ReturnTypeChecker("Unit", { it.unitType })
}
