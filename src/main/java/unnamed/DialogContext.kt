/*
 * Gates adding dialog fragments and switches the host activity to adjust-nothing soft input while
 * a dialog's view exists. The previous mode sits in one field shared by every dialog set up
 * through this instance.
 */
package unnamed

import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import com.valletia.ai.common.util.whenDestroyed

class DialogContext : DialogHost {
    private var softInputMode = 0

    override fun canAddDialog(manager: FragmentManager, tag: String?): Boolean {
        // Committing after state is saved throws IllegalStateException, so adding is refused.
        if (manager.isStateSaved) {
            Logger.e(TAG) {
                "manager isStateSaved is true. tag:$tag"
            }
            return false
        }
        // A null tag skips the duplicate check.
        if (tag != null) {
            val findFragmentByTag = manager.findFragmentByTag(tag)
            if (findFragmentByTag != null) {
                Logger.e(TAG) {
                    "manager already added tag. tag:$tag"
                }
                return false
            }
        }
        return true
    }

    /**
     * viewLifecycleOwner throws until the fragment's view exists, so call this after view
     * creation.
     */
    override fun DialogFragment.setupDialogWindow() {
        // Without an activity this saves 0, which is later restored.
        softInputMode = activity?.window?.attributes?.softInputMode ?: 0
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )

        // Restore the activity's original soft input mode once the dialog view is gone
        viewLifecycleOwner.whenDestroyed {
            activity?.window?.setSoftInputMode(softInputMode)
        }
    }

    companion object {
        const val TAG = "DialogContext"
    }

}
