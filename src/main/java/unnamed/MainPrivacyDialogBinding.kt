/*
 * Binding for the privacy consent dialog, built like the other bindings. The four text views are
 * fetched by id at construction and exposed without listeners, so the owning dialog attaches them.
 * bind wraps a view, and inflate inflates main_privacy_dialog first.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.app.R

/** Binding of main_privacy_dialog. */
class MainPrivacyDialogBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val privacyPolicyTv: TextView = root.findViewById(R.id.privacyPolicyTv)
    val userAgreementTv: TextView = root.findViewById(R.id.userAgreementTv)
    val agreeTv: TextView = root.findViewById(R.id.agreeTv)
    val disagreeTv: TextView = root.findViewById(R.id.disagreeTv)

    companion object {
        @JvmStatic
        fun bind(view: View) = MainPrivacyDialogBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.main_privacy_dialog, parent, attach))
    }
}
