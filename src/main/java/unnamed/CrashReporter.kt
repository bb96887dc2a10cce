/*
 * Passes a coroutine failure to every CoroutineExceptionHandler that ServiceLoader finds, and then
 * to the current thread's uncaught-exception handler. If one handler throws, that failure is
 * reported on its own and the other handlers still run.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import kotlinx.coroutines.handlerException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import java.util.ServiceLoader

object CrashReporter {
    /**
     * The handlers are loaded once, when the object is first used.
     */
    private val handlers = ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader)
        .iterator().asSequence().toList()
    fun reportCrash(context: CoroutineContext, e: Throwable) {
        for (handler in handlers) {
            try {
                handler.handleException(context, e)
            } catch (e1: Throwable) {
                val thread = Thread.currentThread()
                thread.uncaughtExceptionHandler.uncaughtException(thread, handlerException(e, e1))
            }
        }
        val thread = Thread.currentThread()
        // The coroutine context is attached as a suppressed exception, so that it appears in the
        // final report.
        runCatching { e.addSuppressed(ContextException(context)) }
        thread.uncaughtExceptionHandler.uncaughtException(thread, e)
    }
}
