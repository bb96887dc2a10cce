package unnamed

/**
 * A fixed period times runs from each start; a fixed delay times them from each end.
 */
enum class ScheduleMode {
    /** Mode of execution with fixed period.  */
    FIXED_PERIOD,

    /** Mode of execution with fixed delay.  */
    FIXED_DELAY
}
