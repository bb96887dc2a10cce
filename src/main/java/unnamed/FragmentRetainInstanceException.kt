package unnamed

import androidx.fragment.app.Fragment

/**
 * Reports an attempt to set retain instance for a fragment.
 */
public class FragmentRetainInstanceException(fragment: Fragment) :
    FragmentMessageHolder(fragment, "Attempting to set retain instance for fragment $fragment")
