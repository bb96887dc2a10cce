/*
 * Singleton state of one bubble key plus an interrupt flag; callers preShow a key, check canShow,
 * then onDismiss to free it.
 */
package unnamed

// Lets only one bubble show at a time: the first key to pre-show claims it until dismissed.
object MessageBubbleHelper {

    private const val INVALID_KEY = "INVALID_KEY"

    private var currentBubbleKey = INVALID_KEY

    var interruptAutoShow = false

    fun canShow(key: String): Boolean {
        Logger.e("MessageBubbleLayout") {
            "MessageBubbleHelper canShow, key = $key, " +
                    "currentBubbleKey = $currentBubbleKey, interruptAutoShow = $interruptAutoShow"
        }
        // The interrupt flag overrides ownership, so even the claiming key is refused.
        if (interruptAutoShow) return false

        return currentBubbleKey == key
    }

    fun preShow(key: String) {
        Logger.e("MessageBubbleLayout") { "MessageBubbleHelper preShow, key = $key, currentBubbleKey = $currentBubbleKey" }
        if (currentBubbleKey == INVALID_KEY) {
            currentBubbleKey = key
        }
    }

    fun onDismiss() {
        Logger.e("MessageBubbleLayout") { "MessageBubbleHelper onDismiss, currentBubbleKey = $currentBubbleKey" }
        // Resets to the sentinel no matter which key was showing.
        currentBubbleKey = INVALID_KEY
    }
}
