package unnamed

/**
 * Filter for synthesized members
 */
internal enum class SynthesizedFilter {
    /**
     * No synthesized members are filtered
     */
    ALL,

    /**
     * Filters out all members that have SYNTHESIZED kind
     */
    ONLY_NON_SYNTHESIZED,

    /**
     * Declaration order fixes ordinals, so add new filters after this one.
     */
    NONE
}
