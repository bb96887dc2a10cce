/*
 * Keeps each attribute in two places: a stored copy in the account MMKV store, and an observable
 * copy that the page's rows show and the chooser edits. Row clicks only publish which attribute to
 * choose, and select changes the observable copy. Only onPhoneClick copies all four back into the
 * store.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.mmkv.MMKV

/**
 * The profile page a new user sees after login (login_profile_edit_fragment): four attributes, each
 * picked in [ProfileAttrChooseDialog]. Rows (binding names -> attribute): gender -> Gender,
 * nickname -> Education, birthday -> Age, email -> Profession. Done keeps them in the account store,
 * skip leaves them as they were.
 */
class ProfileViewModel : BaseViewModel() {

    /** The values the page's rows show. */
    interface ProfileListener {
        fun getGender(): LiveData<String>
        fun getNickname(): LiveData<String>
        fun getEmail(): LiveData<String>
        fun getBirthday(): LiveData<String>
    }

    /**
     * Multi-process mode lets other processes of the app open the same store.
     */
    private val repo = MMKV.mmkvWithID("account_repo", MMKV.MULTI_PROCESS_MODE)
    private var storedGender: String? by MmkvValue(String::class, repo, "profile_gender", null)
    private var storedEducation: String? by MmkvValue(String::class, repo, "profile_education", null)
    private var storedAge: String? by MmkvValue(String::class, repo, "profile_age", null)
    private var storedProfession: String? by MmkvValue(String::class, repo, "profile_profession", null)

    /**
     * Read from the store once, at construction; a missing value shows as an empty string, and
     * later writes to the store are not picked up here.
     */
    private val gender = ObservableValue(storedGender.orEmpty())
    private val education = ObservableValue(storedEducation.orEmpty())
    private val age = ObservableValue(storedAge.orEmpty())
    private val profession = ObservableValue(storedProfession.orEmpty())

    /** The attribute the page should offer a choice for; the page clears it once shown. */
    val choosing = MutableLiveData<ProfileAttrType?>()

    /** Set when the page is done: true once saved, false when skipped. */
    val finished = MutableLiveData<Boolean>()

    /** What the rows show. */
    val listener = object : ProfileListener {
        override fun getGender(): LiveData<String> = gender
        override fun getNickname(): LiveData<String> = education
        override fun getEmail(): LiveData<String> = profession
        override fun getBirthday(): LiveData<String> = age
    }

    fun onAvatarClick() = choose(ProfileAttrType.Gender)
    fun onNicknameClick() = choose(ProfileAttrType.Education)
    fun onBirthdayClick() = choose(ProfileAttrType.Age)
    fun onEmailClick() = choose(ProfileAttrType.Profession)

    /** Done. */
    fun onPhoneClick() {
        // All four are written, including empty strings for attributes never chosen.
        storedGender = gender.value
        storedEducation = education.value
        storedAge = age.value
        storedProfession = profession.value
        // Set after the store writes, so an observer of finished sees the saved values.
        finished.value = true
    }

    /** Skip. */
    fun onAvatarLabelClick() {
        finished.value = false
    }

    /**
     * Reads the same observable copy the row shows, so it reflects choices not yet saved.
     */
    fun valueOf(type: ProfileAttrType): String? = valueFor(type).value

    fun select(type: ProfileAttrType, text: String) {
        valueFor(type).updateValue(text)
    }

    private fun choose(type: ProfileAttrType) {
        choosing.value = type
    }

    /**
     * The single mapping shared by valueOf and select, so reading and writing an attribute always
     * touch the same copy.
     */
    private fun valueFor(type: ProfileAttrType): ObservableValue<String> = when (type) {
        ProfileAttrType.Gender -> gender
        ProfileAttrType.Education -> education
        ProfileAttrType.Age -> age
        ProfileAttrType.Profession -> profession
    }
}
