/*
 * Holds one item's impression state: isExposed says whether the item has already been reported.
 * Each default method maps a name from one set onto the other, so code that calls either set
 * reaches the same implementation.
 */
package com.valletia.ai.common.impr

/**
 * A list item whose first sight is reported once (ImpressionChecker) until it is reset by a
 * detach or by the page pausing (ImpressionManager). The checker's names and the items' names for
 * the same things both stand here; an item implements either set.
 */
interface ImpressionItem {
    fun isExposed(): Boolean

    fun setExposed(exposed: Boolean)

    fun isDisabled(): Boolean

    /** The event reported on first sight; no event when empty. */
    fun getImpressionKey(): String = ""

    fun getImpressionParams(): Map<String, Any> = emptyMap()

    fun isTrackable(): Boolean = true

    /** Told when the page stops (false) or starts (true) showing. */
    fun setVisible(visible: Boolean) {}

    /**
     * Clearing the flag lets the next sighting report the item again.
     */
    fun resetImpression() = setExposed(false)

    fun isCheckable(): Boolean = isTrackable()

    fun getEventName(): String = getImpressionKey()

    /**
     * Returns a fresh mutable copy, so a caller can add entries without changing the item's map.
     */
    fun getParams(): MutableMap<String, Any?> = getImpressionParams().toMutableMap()

    /**
     * Paused maps to not visible: setPaused(true) calls setVisible(false).
     */
    fun setPaused(paused: Boolean) = setVisible(!paused)

    fun reportImpression() {}
}
