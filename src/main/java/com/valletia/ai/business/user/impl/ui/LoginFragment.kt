/*
 * Runs the login flow inside one host fragment. LoginFragment checks the phone number through its
 * view model, asks AccountApi to send the SMS code and stacks the code page in its child
 * container. The code page then calls onLoginSuccess, which either finishes or swaps in the
 * profile page, and that page's finish calls finishLogin. Back presses walk this child stack
 * before the host activity closes. The result sent to the calling activity is an ActivityResult
 * built from the LoginParams in the arguments.
 */
package com.valletia.ai.business.user.impl.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.util.finishHostActivity
import com.valletia.ai.common.util.getAppString
import com.valletia.ai.common.util.isAttachedAndAlive
import com.valletia.ai.common.util.showAppStringToast
import unnamed.AccountApi
import unnamed.ActivityResult
import unnamed.BaseFragment
import unnamed.LoginFragmentBinding
import unnamed.LoginParams
import unnamed.LoginViewModel

/**
 * The login page: the phone number is typed here and the SMS code asked for; the code page then
 * opens over it ([LoginInputCaptchaFragment]).
 */
class LoginFragment : BaseFragment<LoginViewModel>() {

    override val layoutId: Int = R.layout.login_fragment

    override val viewModel: LoginViewModel by viewModels { LoginViewModel.Factory() }

    override val binding: LoginFragmentBinding
        get() = super.binding as LoginFragmentBinding

    override fun bindView(view: View) = LoginFragmentBinding.bind(view)

    /**
     * Read from the arguments under LoginActivity.PARAMS_KEY; null when the page was created
     * without them.
     */
    private val loginParams: LoginParams<Parcelable>?
        get() = arguments?.getParcelable(LoginActivity.PARAMS_KEY)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        binding.phoneInput.addTextChangedListener(viewModel.textWatcher)
        // A null value counts as invalid, so the button stays disabled until the view model
        // reports a valid number.
        viewModel.phoneValid.observe(viewLifecycleOwner) { binding.getCaptchaButton.isEnabled = it == true }
        viewModel.requesting.observe(viewLifecycleOwner) {
            binding.progress.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        viewModel.buttonText.observe(viewLifecycleOwner) { binding.getCaptchaButton.text = it }
        binding.getCaptchaButton.setOnClickListener { requestCaptcha() }
        binding.closeButton.setOnClickListener { finishHostActivity() }
    }

    private fun requestCaptcha() {
        val phone = viewModel.phone.value
        // This check stops a tap while a request is running, so one tap sends one SMS; the button
        // state alone is not relied on.
        if (viewModel.phoneValid.value != true || phone.isNullOrEmpty() || viewModel.requesting.value == true) return
        // Set before the call and cleared in the callback whatever the outcome, so the spinner and
        // the guard above both follow the request.
        viewModel.requesting.value = true
        AccountApi.smsSend(phone) { success, message ->
            viewModel.requesting.value = false
            // The callback can arrive after the page is gone, and the steps below touch the child
            // fragment manager and toasts, so it stops here.
            if (!isAttachedAndAlive) return@smsSend
            if (success) {
                openCaptcha(phone)
            } else {
                // A failure with no server message shows the generic network error.
                showAppStringToast(message ?: getAppString(R.string.network_error_retry))
            }
        }
    }

    private fun openCaptcha(phone: String) {
        // addToBackStack lets handlesBackPress pop the code page and return to the phone input.
        childFragmentManager.beginTransaction()
            .replace(R.id.loginCaptchaContainer, LoginInputCaptchaFragment.create(phone))
            .addToBackStack(null)
            .commit()
    }

    /** Called by the code page once the account is saved: a new user first sees the profile page. */
    fun onLoginSuccess(isNewUser: Boolean) {
        // A returning user skips the profile page and the result is sent at once.
        if (!isNewUser) return finishLogin()
        // Pops the code page so the profile page replaces it with no back-stack entry; back can no
        // longer return to the code page.
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        childFragmentManager.beginTransaction()
            .replace(R.id.loginCaptchaContainer, LoginProfileEditFragment())
            .commit()
    }

    /** Hands the result back to the page that asked for the login and closes. */
    fun finishLogin() {
        // Nothing is reported when the fragment is no longer attached to an activity.
        val activity = activity ?: return
        val params = loginParams
        // Without params, the result carries action id -1 and null data.
        activity.setResult(
            Activity.RESULT_OK,
            Intent().putExtra(LoginActivity.RESULT_KEY, ActivityResult(params?.actionId ?: -1, params?.data))
        )
        activity.finish()
    }

    override fun handlesBackPress(): Boolean {
        // While the profile page is shown, it decides what back does.
        val profile = childFragmentManager.findFragmentById(R.id.loginCaptchaContainer) as? LoginProfileEditFragment
        if (profile != null) return profile.handlesBackPress()
        // Otherwise a stacked code page is popped; with an empty stack, false leaves back to the
        // host.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    companion object {
        /**
         * The bundle should carry LoginParams under LoginActivity.PARAMS_KEY, where loginParams
         * reads them.
         */
        fun create(bundle: Bundle): LoginFragment = LoginFragment().apply { arguments = bundle }
    }
}
