/*
 * Walks a new user through the login screens to the profile page, picks the second gender option
 * in the chooser dialog, and finishes the profile. The contract started with actionId 3 must give
 * 3 back when the activity's result is parsed. The chosen gender must be stored under
 * profile_gender in the account_repo store. The chooser sits two fragment managers deep: the
 * activity's first fragment hosts the profile page, and the page hosts the dialog.
 */
package com.valletia.ai.account

import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.valletia.ai.BackendRule
import com.valletia.ai.business.user.impl.R
import com.valletia.ai.business.user.impl.ui.LoginProfileEditFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LoginService
import unnamed.ProfileAttrChooseDialog
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aNewUserPicksProfileAttributes() {
        val login = logInThroughScreens(backend, "13600000001", actionId = 3)
        waitUntil("profile page") { login.findViewById<View>(R.id.profileDone) != null }
        val gender = login.findViewById<TextView>(R.id.profileGender)
        // Until something is chosen, the gender row shows the input hint.
        assertEquals(login.getString(R.string.login_profile_input_hint), gender.text.toString())

        // The gender row offers its options; picking one closes the chooser and shows it in the row.
        (gender.parent as View).performClick()
        // The activity's first fragment must hold exactly one LoginProfileEditFragment among its
        // children, or single() throws.
        val page = login.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<LoginProfileEditFragment>().single()
        waitUntil("chooser") { page.childFragmentManager.findFragmentByTag(ProfileAttrChooseDialog.TAG) != null }
        val chooser = page.childFragmentManager.findFragmentByTag(ProfileAttrChooseDialog.TAG) as ProfileAttrChooseDialog
        val list = chooser.requireView().findViewById<RecyclerView>(R.id.profileAttrList)
        // Waits until the list has one child laid out for each option, so index 1 below exists.
        waitUntil("options") { list.childCount == ProfileAttrChooseDialog.GENDER_OPTIONS.size }
        list.getChildAt(1).performClick()
        waitUntil("chooser closed") { !chooser.isAdded }
        assertEquals(ProfileAttrChooseDialog.GENDER_OPTIONS[1], gender.text.toString())

        // profileDone finishes the login, unlike the skip path in the login test, and keeps the
        // chosen gender.
        login.findViewById<View>(R.id.profileDone).performClick()
        waitUntil("login") { login.isFinishing }
        val result = ServiceLocator.get(LoginService::class.java).getLoginContract<Parcelable>()
            .parseResult(shadowOf(login).resultCode, shadowOf(login).resultIntent)
        // The actionId of 3 given to logInThroughScreens comes back as the parsed resultCode.
        assertEquals(3, result.resultCode)
        val repo = MMKV.mmkvWithID("account_repo", MMKV.MULTI_PROCESS_MODE)
        assertEquals(ProfileAttrChooseDialog.GENDER_OPTIONS[1], repo.decodeString("profile_gender"))
    }
}
