/*
 * Fragment strict-mode violation that carries the visibility value a fragment was asked to set.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.Violation

class FragmentUserVisibleHintException(
    fragment: Fragment,
    val isVisibleToUser: Boolean
) : Violation(
    fragment,
    "Attempting to set user visible hint to $isVisibleToUser for fragment $fragment"
)
