/*
 * Sets up a new user's profile after login. The data binding passes row taps to the view model,
 * which posts the chosen attribute type in choosing. The fragment opens the chooser dialog with
 * the current value and writes the pick back through select. When the view model posts finished,
 * the parent LoginFragment ends the login.
 */
package com.valletia.ai.business.user.impl.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.valletia.ai.business.user.impl.R
import unnamed.BaseFragment
import unnamed.LoginProfileBinding
import unnamed.ProfileAttrChooseDialog
import unnamed.ProfileViewModel

/**
 * The profile page shown to a new user once logged in: each row opens [ProfileAttrChooseDialog];
 * done or skip ends the login.
 */
class LoginProfileEditFragment : BaseFragment<ProfileViewModel>() {

    override val layoutId: Int = R.layout.login_profile_edit_fragment

    override val viewModel: ProfileViewModel by viewModels()

    override val binding: LoginProfileBinding
        get() = super.binding as LoginProfileBinding

    /**
     * The lifecycle owner is set so the binding's LiveData expressions update;
     * executePendingBindings applies them at once rather than on the next frame.
     */
    override fun bindView(view: View) = LoginProfileBinding(null, view).apply {
        lifecycleOwner = viewLifecycleOwner
        setListener(viewModel.listener)
        setViewModel(viewModel)
        executePendingBindings()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        viewModel.choosing.observe(viewLifecycleOwner) { type ->
            type ?: return@observe
            // Reset before the dialog opens, so a new view observing the same LiveData does not
            // open it again.
            viewModel.choosing.value = null
            ProfileAttrChooseDialog.show(childFragmentManager, type, viewModel.valueOf(type)) {
                viewModel.select(type, it)
            }
        }
        viewModel.finished.observe(viewLifecycleOwner) {
            (parentFragment as? LoginFragment)?.finishLogin()
        }
    }

    override fun handlesBackPress(): Boolean {
        // Back is always consumed here and handed to the view model's onAvatarLabelClick.
        viewModel.onAvatarLabelClick()
        return true
    }
}
