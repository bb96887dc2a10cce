/*
 * Describes a fragment strict-mode violation for reading a fragment's target request code, and
 * names the fragment in its message.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package unnamed

import androidx.fragment.app.strictmode.TargetFragmentUsageViolation

import androidx.fragment.app.Fragment

class TargetRequestCodeException(fragment: Fragment) :
    TargetFragmentUsageViolation(fragment, "Attempting to get target request code from fragment $fragment")
