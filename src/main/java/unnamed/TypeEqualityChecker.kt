package unnamed

import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext

object TypeEqualityChecker {
    fun equalTypes(context: TypeSystemContext, a: KotlinTypeMarker, b: KotlinTypeMarker): Boolean =
        context.equalTypeRefs(a, b)

    fun TypeSystemContext.equalTypeRefs(a: KotlinTypeMarker, b: KotlinTypeMarker): Boolean {
        // The same reference is equal with no further checks.
        if (a === b) return true
        val simpleA = a.b()
        val simpleB = b.b()

        // Both types must be simple or both flexible; a simple type against a flexible one
        // compares unequal.
        if (simpleA != null && simpleB != null) {
            return equalTypeRecords(simpleA, simpleB)
        }

        val flexibleA = a.m0()
        val flexibleB = b.m0()
        if (flexibleA != null && flexibleB != null) {
            // Flexible types match only when both their g() and f() results match pairwise.
            return equalTypeRecords(flexibleA.g(), flexibleB.g()) &&
                    equalTypeRecords(flexibleA.f(), flexibleB.f())
        }

        return false
    }

    private fun TypeSystemContext.equalTypeRecords(a: SimpleTypeMarker, b: SimpleTypeMarker): Boolean {
        // Cheap count and flag checks reject mismatches before the argument walk.
        if (a.j() != b.j()) return false

        if (a.k0() != b.k0()) return false

        if ((a.E0() == null) != (b.E0() == null)) return false

        if (a.d().h0(b.d())) {
            if (a.i0(b)) return true

            for (i in 0 until a.j()) {
                val aArg = a.z0(i)
                val bArg = b.z0(i)

                // If either argument's l() is true, both must agree and the pair is skipped.
                // Otherwise n() must match and the r() types are compared recursively.
                if (aArg.l() || bArg.l()) {
                    if (aArg.l() != bArg.l()) return false
                    continue
                }

                if (aArg.n() != bArg.n()) return false

                val aRefType = aArg.r()
                val bRefType = bArg.r()
                if (!equalTypeRefs(aRefType, bRefType)) return false
            }
            return true
        }

        return false
    }
}
