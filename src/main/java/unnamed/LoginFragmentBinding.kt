/*
 * Hand-written view binding for the phone login page. It looks up each view by id once, at
 * construction, and exposes the views as fields. bind wraps an existing view with no binding
 * component, and inflate inflates login_fragment and then binds it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.user.impl.R

/** Binding of login_fragment: the phone number page. */
class LoginFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    /**
     * Each view is stored in a non-null property, so a missing id makes construction fail. These
     * ids must therefore stay in login_fragment.
     */
    val closeButton: View = root.findViewById(R.id.loginClose)
    val phoneInput: EditText = root.findViewById(R.id.loginPhoneInput)
    val getCaptchaButton: TextView = root.findViewById(R.id.loginGetCaptcha)
    val progress: ProgressBar = root.findViewById(R.id.loginProgress)
    val captchaContainer: FrameLayout = root.findViewById(R.id.loginCaptchaContainer)

    companion object {
        @JvmStatic
        fun bind(view: View) = LoginFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.login_fragment, parent, attach))
    }
}
