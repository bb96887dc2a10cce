/*
 * A Parcelable account record in which every field may be absent; only a non-empty userId makes
 * the record usable.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The logged-in account, as the server sends it (`accountInfo` of the login and check replies);
 * stored in MMKV "account_repo" under "user_info".
 */
@Parcelize
data class UserInfo(
    val uid: String? = null,
    val userId: String? = null,
    val phone: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val shareCode: String? = null,
) : Parcelable {
    /**
     * An empty string counts the same as null, so a reply with userId "" gives an invalid user.
     */
    fun isValid(): Boolean = !userId.isNullOrEmpty()
}
