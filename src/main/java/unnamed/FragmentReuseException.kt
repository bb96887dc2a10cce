@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import androidx.fragment.app.strictmode.Violation as FragmentException

import androidx.fragment.app.Fragment

class FragmentReuseException(
    fragment: Fragment,
    val previousFragmentId: String
) :
    FragmentException(
        fragment,
        "Attempting to reuse fragment $fragment with previous ID $previousFragmentId"
    )
