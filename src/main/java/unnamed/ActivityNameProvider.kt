/*
 * A single method naming the main-page activity; each implementation chooses the string it
 * returns.
 */
package unnamed

/**
 * Names the activity that is the app's main page.
 */
interface ActivityNameProvider {
    fun getActivityName(): String
}
