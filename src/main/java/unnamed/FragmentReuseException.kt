/*
 * Reports the reuse of a fragment as a strict-mode Violation whose message names the fragment and
 * its previous ID.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.Violation

class FragmentReuseException(
    fragment: Fragment,
    val previousFragmentId: String
) :
    Violation(
        fragment,
        "Attempting to reuse fragment $fragment with previous ID $previousFragmentId"
    )
