/*
 * Edits the nickname in a dialog. show passes the current name in the arguments, and bindView
 * fills the field from them. save trims the name, stores it off the main thread, then either
 * reports success to the parent and closes, or shows a failure toast and stays open.
 */
package com.valletia.ai.business.setting.impl.ui

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.valletia.ai.business.setting.impl.R
import com.valletia.ai.common.util.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseDialogFragment
import unnamed.SettingNameEditDialogBinding
import unnamed.isSuccessful

/**
 * Edits the nickname: saves it on the user (PUT /v1/api/user/update) and reports the change under
 * [REQUEST_KEY], as [SettingAvatarEditDialog] does for the avatar.
 */
class NicknameDialog : BaseDialogFragment() {

    companion object {
        const val REQUEST_KEY = "USER_NAME_REQUEST_KEY"
        const val KEY = "USER_NAME_KEY"
        const val TAG = "NicknameDialog"

        fun show(fragmentManager: FragmentManager, nickname: String) {
            val dialog = NicknameDialog()
            // Passed as an argument so the name is still there when the dialog is recreated.
            dialog.arguments = bundleOf(KEY to nickname)
            dialog.showSafely(fragmentManager, TAG)
        }
    }

    override val layoutId = R.layout.setting_name_edit_dialog

    override val binding: SettingNameEditDialogBinding
        get() = super.binding as SettingNameEditDialogBinding

    override fun bindView(view: View) = SettingNameEditDialogBinding.bind(view).apply {
        // Hands this dialog to the layout's binding variable, through which the layout can call
        // save.
        fragment = this@NicknameDialog
        // An empty field is shown when the argument is missing.
        nicknameEt.setText(requireArguments().getString(KEY, ""))
    }

    fun save(name: String) {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so it is cancelled if the dialog is destroyed first;
            // whitespace at either end is dropped before sending.
            val result = withContext(Dispatchers.IO) { saveNickname(name.trim()) }
            if (result.isSuccessful()) {
                // The result bundle is empty: listeners only learn that the name changed and must
                // fetch the new one themselves.
                setFragmentResult(REQUEST_KEY, bundleOf())
                dismissDialog()
            } else {
                showToast(R.string.modify_failed)
            }
        }
    }
}
