package unnamed

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** Places this dialog's window at the bottom of the screen. */
fun DialogFragment.layoutBottom() {
    dialog?.window?.setGravity(Gravity.BOTTOM)
}

/** A full-width window without a background of its own: the layout draws the panel. */
fun Dialog.applyWindow() {
    window?.setBackgroundDrawable(ColorDrawable(0))
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
