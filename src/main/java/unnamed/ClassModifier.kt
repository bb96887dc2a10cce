/*
 * Derives one class modifier from three flags with fixed precedence: sealed, then abstract, then
 * open, else FINAL.
 */
package unnamed

enum class ClassModifier {
    FINAL, SEALED, OPEN, ABSTRACT;

    companion object {
        /**
         * Example: fromFlags(false, true, true) returns ABSTRACT, because the abstract flag is
         * checked before open.
         */
        fun fromFlags(isSealed: Boolean, isAbstract: Boolean, isOpen: Boolean): ClassModifier {
            return when {
                isSealed -> SEALED
                isAbstract -> ABSTRACT
                isOpen -> OPEN
                else -> FINAL
            }
        }
    }
}
