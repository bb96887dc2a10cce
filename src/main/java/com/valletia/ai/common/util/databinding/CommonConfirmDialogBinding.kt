/*
 * Wraps the confirm dialog's layout. The four views are looked up once, when the binding is built.
 * Assigning a fragment copies its texts into those views and sends both button clicks back to that
 * same fragment. Get an instance through inflate or bind, then set fragment.
 */
package com.valletia.ai.common.util.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.common.util.R
import unnamed.CommonConfirmDialogFragment
import unnamed.SimpleDataBinding

/** Binding of common_confirm_dialog: title, text and the confirm / cancel buttons of its fragment. */
class CommonConfirmDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    /**
     * Each lookup runs in the constructor, and each result goes into a non-null property. So the
     * view passed to bind must contain all four ids, or construction fails.
     */
    val titleView: TextView = root.findViewById(R.id.confirmDialogTitle)
    val descView: TextView = root.findViewById(R.id.confirmDialogDesc)
    val confirmButton: TextView = root.findViewById(R.id.confirmDialogConfirm)
    val cancelButton: TextView = root.findViewById(R.id.confirmDialogCancel)

    var fragment: CommonConfirmDialogFragment? = null
        set(value) {
            field = value
            // A null fragment is stored, but the texts and click listeners from the previous
            // assignment stay in place.
            value ?: return
            titleView.text = value.title
            // The title view is hidden when the title is null or empty. For example, a title of ""
            // gives GONE, and the description becomes the top line.
            titleView.visibility = if (value.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            descView.text = value.desc
            confirmButton.text = value.confirmButtonText
            cancelButton.text = value.cancelButtonText
            // In single-button mode only the confirm button shows, and its click still reports
            // true.
            cancelButton.visibility = if (value.singleButton) View.GONE else View.VISIBLE
            confirmButton.setOnClickListener { value.notifyResultAndDismiss(true) }
            cancelButton.setOnClickListener { value.notifyResultAndDismiss(false) }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = CommonConfirmDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.common_confirm_dialog, parent, attach))
    }
}
