/*
 * Wraps the three-button dialog's layout. The title and button views are found once, when the
 * binding is built. Setting fragment fills their texts and makes each button call that fragment's
 * onButtonClicked with its own ButtonPosition. Create the binding with inflate or bind before
 * assigning fragment.
 */
package com.valletia.ai.common.util.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.common.util.R
import unnamed.CommonInfoTripleButtonDialogFragment
import unnamed.CommonInfoTripleButtonDialogFragment.ButtonPosition
import unnamed.SimpleDataBinding

/** Binding of common_info_triple_button_dialog: a title and the top / mid / bottom buttons of its fragment. */
class CommonInfoTripleButtonDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val topButton: TextView = root.findViewById(R.id.topButton)
    val midButton: TextView = root.findViewById(R.id.midButton)
    val bottomButton: TextView = root.findViewById(R.id.bottomButton)

    var fragment: CommonInfoTripleButtonDialogFragment? = null
        set(value) {
            field = value
            // Setting fragment to null keeps the texts and listeners from the previous fragment.
            value ?: return
            tvTitle.text = value.titleLabel
            topButton.text = value.topLabel
            midButton.text = value.midLabel
            bottomButton.text = value.bottomLabel
            // Each listener captures value, the fragment of this assignment, together with a fixed
            // position. For example, a top-button click always reports TOP to the fragment that
            // was current when the listener was set.
            topButton.setOnClickListener { value.onButtonClicked(ButtonPosition.TOP) }
            midButton.setOnClickListener { value.onButtonClicked(ButtonPosition.MID) }
            bottomButton.setOnClickListener { value.onButtonClicked(ButtonPosition.BOTTOM) }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = CommonInfoTripleButtonDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.common_info_triple_button_dialog, parent, attach))
    }
}
