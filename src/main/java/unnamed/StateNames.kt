/*
 * String names for three states: created, running and suspended.
 */
package unnamed

const val STATE_CREATED = "CREATED"
const val STATE_RUNNING = "RUNNING"
const val STATE_SUSPENDED = "SUSPENDED"
