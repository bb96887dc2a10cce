@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.handlerException

import kotlin.coroutines.CoroutineContext as ExecutionContext

import kotlinx.coroutines.CoroutineExceptionHandler as ExceptionHandler

import java.util.ServiceLoader

object CrashReporter {
    /**
     * Handlers are found once, through ServiceLoader, when this object first initializes.
     */
    private val handlers = ServiceLoader.load(ExceptionHandler::class.java, ExceptionHandler::class.java.classLoader)
        .iterator().asSequence().toList()
    fun reportCrash(context: ExecutionContext, e: Throwable) {
        for (handler in handlers) {
            try {
                handler.handleException(context, e)
            } catch (e1: Throwable) {
                val thread = Thread.currentThread()
                thread.uncaughtExceptionHandler.uncaughtException(thread, handlerException(e, e1))
            }
        }
        val thread = Thread.currentThread()
        // runCatching stops a failing addSuppressed from blocking the final report.
        runCatching { e.addSuppressed(ContextException(context)) }
        thread.uncaughtExceptionHandler.uncaughtException(thread, e)
    }
}
