/*
 * Callback set for toggle events. Every method has an empty default, so an implementer overrides
 * only the events it needs.
 */
package unnamed

/**
 * Observes toggle actions.
 */
interface ToggleListener {
		fun onToggleForced(value: Boolean) {}
		
		fun onToggleChanged(value: Boolean) {}
		
		fun onToggleCleared() {}
}
