/*
 * Abstract strict-mode Violation tied to a fragment with an optional message; subclasses supply
 * the concrete kind.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.Violation

abstract class FragmentMessageHolder(
    fragment: Fragment,
    message: String? = null
) : Violation(fragment, message)
