/*
 * Lets a view register one callback and fire it when the item it shows is seen.
 */
package com.valletia.ai.common.impr

/** A view told when the item it shows is seen. */
interface ImpressionView {
    fun setImpressionListener(listener: () -> Unit)

    fun triggerImpression()
}
