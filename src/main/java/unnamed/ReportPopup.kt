/*
 * Shows a small report popup just below an anchor view and runs the caller's callback when its
 * report text is tapped. The popupWindow field tracks the open window. Because show first calls
 * dismiss, calling show while a popup is open closes it instead of opening a second one.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.transition.Fade
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.valletia.ai.common.util.R

class ReportPopup : Popup {
    var popupWindow: PopupWindow? = null
    
    override fun show(anchor: View, onClick: () -> Unit) {
        if (dismiss()) {
            return
        }
        
        val context = anchor.context
        val pw = PopupWindow(context)
        pw.enterTransition = Fade()
        pw.exitTransition = Fade()
        pw.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = View.inflate(context, R.layout.common_report_view, null)
        view.findViewById<TextView>(R.id.reportTv)?.setOnClickListener {
            onClick()
            dismiss()
        }
        pw.contentView = view
        // An outside-touch dismissal clears the field only after 300 ms. A show call within that
        // time finds the field still set, so it returns without opening a popup.
        pw.setOnDismissListener {
            // delay to reset popup window status
            AppHandlers.mainHandler().postDelayed({ popupWindow = null }, 300)
        }
        pw.isFocusable = false
        pw.isOutsideTouchable = true
        pw.showAsDropDown(anchor, DensityUtils.dpToPx(-26f), -DensityUtils.dpToPx(6f))
        popupWindow = pw
    }
    
    fun dismiss(): Boolean {
        popupWindow?.apply {
            dismiss()
            popupWindow = null
            return true
        }
        return false
    }
}
