/*
 * Forwards to the savedstate library's lookup, which returns null when neither the view nor its
 * ancestors has a registry owner set. Hidden deprecation keeps the function in bytecode for
 * existing compiled callers, while Kotlin source cannot call it.
 */
package unnamed

import androidx.savedstate.findViewTreeSavedStateRegistryOwner

import androidx.savedstate.SavedStateRegistryOwner

import android.view.View

/**
 * Looks up the saved state registry owner of this view.
 *
 * @see androidx.savedstate.findViewTreeSavedStateRegistryOwner
 */
@Deprecated(message = "Replaced by View.findViewTreeSavedStateRegistryOwner() from savedstate module",
    replaceWith = ReplaceWith("findViewTreeSavedStateRegistryOwner()",
        imports = ["androidx.savedstate.findViewTreeSavedStateRegistryOwner"]),
    level = DeprecationLevel.HIDDEN)
fun View.findSavedStateRegistryOwner(): SavedStateRegistryOwner? {
    return findViewTreeSavedStateRegistryOwner()
}
