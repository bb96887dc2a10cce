/*
 * Holds one global, mutable on/off switch, which is off until something sets it.
 */
package unnamed

object FeatureFlag {
    var enabled = false
}
