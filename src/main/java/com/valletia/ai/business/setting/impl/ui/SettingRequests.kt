/*
 * Thin wrappers that pass the settings screens' reads and writes to SettingRepository and return
 * its answer, or null, unchanged. loadIconBitmap is the one exception: it blocks on its own
 * network call. Saving an avatar takes two calls in order. uploadAvatar sends the bitmap, then
 * saveAvatarUrl writes the returned ossPath to the user, or an empty path when the upload result
 * or its data is null. showLoading and hideLoading share one tag in the fragment's child fragment
 * manager, which is how the second finds the dialog the first added.
 */
package com.valletia.ai.business.setting.impl.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.valletia.ai.business.setting.impl.R
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.AvatarConfig
import unnamed.AvatarUploadResult
import unnamed.BaseResp
import unnamed.LoadingDialog
import unnamed.PushStatusBean
import unnamed.PushType
import unnamed.SettingRepository
import unnamed.SwitchState
import unnamed.UserInfoBean

// The settings screens' requests, run on a worker thread.

internal fun fetchUserInfo(forceRefresh: Boolean): UserInfoBean? = SettingRepository.fetchUserInfo(forceRefresh)

internal fun fetchPushConfig(forceRefresh: Boolean): PushStatusBean? = SettingRepository.fetchPushSwitch(forceRefresh)

internal fun updatePushConfigRequest(type: PushType, status: SwitchState): BaseResp<Any>? =
    SettingRepository.updatePushSwitch(type, status)

/** The icons and background colours an avatar is composed of. */
internal fun loadAvatarConfig(): AvatarConfig? = SettingRepository.fetchUserAvatar()

internal fun loadIconBitmap(context: Context, url: String?): Bitmap? {
    // A null or empty url gives no bitmap and makes no request.
    if (url.isNullOrEmpty()) return null
    // execute blocks until the response arrives and throws if the connection fails; use closes the
    // response once decoding is done. A missing body, or one BitmapFactory cannot decode, yields
    // null.
    return OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
        response.body?.byteStream()?.let { BitmapFactory.decodeStream(it) }
    }
}

internal fun uploadAvatar(bitmap: Bitmap): BaseResp<AvatarUploadResult>? = SettingRepository.uploadAvatar(bitmap)

/** Saves the uploaded picture as the user's avatar. */
internal fun saveAvatarUrl(uploadResult: BaseResp<AvatarUploadResult>?): BaseResp<Any>? =
    SettingRepository.updateUser(avatar = uploadResult?.data?.ossPath.orEmpty())

internal fun saveNickname(name: String): BaseResp<Any>? = SettingRepository.updateUser(name = name)

internal fun DialogFragment.showSafely(fragmentManager: FragmentManager, tag: String) {
    // After the manager has saved its state, a show commit would throw, so the dialog is skipped
    // instead.
    if (!fragmentManager.isStateSaved) show(fragmentManager, tag)
}

/**
 * Shared by showLoading and hideLoading so the second can find the dialog the first added.
 */
private const val LOADING_TAG = "SettingLoading"

internal fun showLoading(fragment: Fragment) {
    LoadingDialog().apply { messageRes = R.string.setting_saving }.show(fragment.childFragmentManager, LOADING_TAG)
}

/**
 * dismissAllowingStateLoss also works after state is saved; with no dialog under the tag, nothing
 * happens.
 */
internal fun hideLoading(fragment: Fragment) {
    (fragment.childFragmentManager.findFragmentByTag(LOADING_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
}
