/*
 * Adapts a Kotlin lambda to Runnable so it can be posted or scheduled.
 */
package com.valletia.ai.common.util

class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function.invoke()
    }
}
