@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import androidx.fragment.app.strictmode.Violation as FragmentException

import androidx.fragment.app.Fragment

/**
 * Keeps the requested hint value so handlers can read it without parsing the message.
 */
class FragmentUserVisibleHintException(
    fragment: Fragment,
    val isVisibleToUser: Boolean
) : FragmentException(
    fragment,
    "Attempting to set user visible hint to $isVisibleToUser for fragment $fragment"
)
