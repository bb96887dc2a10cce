/*
 * Handles SMS code entry. The phone number comes from the arguments that create sets, and the view
 * model is built from it. The input's finish callback sends the login request. A good answer is
 * passed to AccountService, and only after that is the parent LoginFragment told; a bad answer
 * shows a toast and clears the input. The resend countdown lives in the view model, so it outlives
 * a rotation and starts only when the page is first created.
 */
package com.valletia.ai.business.user.impl.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.common.util.getAppString
import com.valletia.ai.common.util.isAttachedAndAlive
import com.valletia.ai.common.util.showAppStringToast
import unnamed.AccountApi
import unnamed.AccountService
import unnamed.BaseFragment
import unnamed.CaptchaViewModel
import unnamed.LoginInputCaptchaFragmentBinding
import unnamed.ServiceLocator

/**
 * The SMS code page: the six digits log in as soon as they are all typed; a new code can be asked
 * for once the 60 s timer has run out.
 */
class LoginInputCaptchaFragment : BaseFragment<CaptchaViewModel>() {

    override val layoutId: Int = R.layout.login_input_captcha_fragment

    /**
     * requireArguments throws if the fragment was made without create; a missing phone becomes an
     * empty string.
     */
    private val phone: String by lazy { requireArguments().getString(KEY_PHONE).orEmpty() }

    override val viewModel: CaptchaViewModel by viewModels { CaptchaViewModel.CaptchaViewModelFactory(phone) }

    override val binding: LoginInputCaptchaFragmentBinding
        get() = super.binding as LoginInputCaptchaFragmentBinding

    override fun bindView(view: View) = LoginInputCaptchaFragmentBinding.bind(view)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        binding.subtitle.text = viewModel.subtitle
        viewModel.timerText.observe(viewLifecycleOwner) { binding.getAgain.text = it }
        // The resend button is enabled only when the countdown reads 0; a null value keeps it
        // disabled.
        viewModel.timerSeconds.observe(viewLifecycleOwner) { binding.getAgain.isEnabled = it == 0 }
        binding.getAgain.setOnClickListener { sendAgain() }
        binding.backButton.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.captchaInput.setInputFinishCallback { login(it) }
        binding.captchaInput.requestInputFocus()
        // Skipped when the page is recreated, so a restored page does not restart the countdown.
        if (savedInstanceState == null) viewModel.timer.start()
    }

    private fun login(code: String) {
        binding.captchaInput.hideKeyboard()
        AccountApi.loginBySmsCode(phone, code = code) { resp ->
            val result = resp?.dataValue
            // Only status code 0 together with data counts as success; a null response or missing
            // data is handled as a failure.
            if (resp?.status?.code == 0 && result != null) {
                // The parent is told only inside AccountService's login callback, once the account
                // has been saved.
                ServiceLocator.get(AccountService::class.java).login(result) {
                    (parentFragment as? LoginFragment)?.onLoginSuccess(result.isNewUser)
                }
            } else {
                showAppStringToast(resp?.status?.message ?: getAppString(R.string.network_error_retry))
                // The toast is shown even when the page is gone, but the input is only cleared
                // while views exist.
                if (isAttachedAndAlive) binding.captchaInput.clearInput()
            }
        }
    }

    private fun sendAgain() {
        // Taps are ignored while the countdown is running or has no value yet.
        if (viewModel.timerSeconds.value != 0) return
        AccountApi.smsSend(phone) { success, message ->
            if (success) {
                // The countdown restarts only after the server confirms the SMS was sent.
                viewModel.timer.start()
            } else {
                showAppStringToast(message ?: getAppString(R.string.network_error_retry))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // On a configuration change the view model and its timer outlive this fragment, so the
        // timer keeps running; in every other case it is stopped.
        if (activity?.isChangingConfigurations != true) viewModel.timer.cancel()
    }

    companion object {
        private const val KEY_PHONE = "phone"

        fun create(phone: String) = LoginInputCaptchaFragment().apply { arguments = bundleOf(KEY_PHONE to phone) }
    }
}
