package unnamed

import kotlin.reflect.jvm.internal.impl.types.error.ErrorType

abstract class ErrorValueExpression : ValueHolder2<kotlin.Unit>(Unit) {
    /**
     * Evaluating always throws, and the message is reachable only through toErrorValue and
     * toString.
     */
    override fun evaluate(): Unit = throw UnsupportedOperationException()

    companion object Factory {
        fun create(message: String): ErrorValueExpression = ErrorMessageValue(message)
    }

    class ErrorMessageValue(val message: String) : ErrorValueExpression() {
        override fun toErrorValue(module: Descriptor): ErrorType {
            return ConstantValues.create(ConstantKind.ERROR_CONSTANT_VALUE, message)
        }

        override fun toString(): String = message
    }
}
