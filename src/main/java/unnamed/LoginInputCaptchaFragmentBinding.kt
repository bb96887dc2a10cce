/*
 * View binding for the SMS code page, built the same way as the other login bindings. Views are
 * fetched by id when the binding is constructed. bind wraps a view, and inflate inflates
 * login_input_captcha_fragment first.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.business.user.impl.widget.InputCaptchaView

/** Binding of login_input_captcha_fragment: the SMS code page. */
class LoginInputCaptchaFragmentBinding(bindingComponent: DataBindingComponent?, root: View) :
    SimpleDataBinding(bindingComponent, root) {

    val backButton: View = root.findViewById(R.id.captchaBack)
    val subtitle: TextView = root.findViewById(R.id.captchaSubtitle)
    /**
     * Typed as InputCaptchaView, so the view under this id must be that class or the assignment
     * fails with a cast error.
     */
    val captchaInput: InputCaptchaView = root.findViewById(R.id.captchaInput)
    val getAgain: TextView = root.findViewById(R.id.captchaGetAgain)

    companion object {
        @JvmStatic
        fun bind(view: View) = LoginInputCaptchaFragmentBinding(null, view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.login_input_captcha_fragment, parent, attach))
    }
}
