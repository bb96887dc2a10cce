package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** What a page does around the dialogs it shows (DialogContext). */
interface DialogHost {
    fun canAddDialog(manager: FragmentManager, tag: String?): Boolean

    fun DialogFragment.setupDialogWindow()
}
