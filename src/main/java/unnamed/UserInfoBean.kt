/*
 * Holds a user's name, avatar and optional VipInfo, filled from JSON by Gson through the
 * serialized names and passed between Android components as a Parcelable. VipInfo is nested in the
 * same Parcel after a presence flag, so writeToParcel and UserInfoBeanCreator must keep the same
 * field order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserInfoBean (
        @SerializedName("name") val name : String = "",
        @SerializedName("avatar") val avatar: String = "",
        @SerializedName("vipInfo") val vipInfo: VipInfo? = null
): Parcelable {
    val rawVipInfo: VipInfo? get() = vipInfo

    fun getRawName(): String = name

    fun getRawAvatar(): String = avatar

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(avatar)
        if (vipInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // VipInfo writes its own fields directly after the flag, and reading goes through
            // VipInfo.CREATOR, so the two must agree on that layout.
            vipInfo.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserInfoBean> = UserInfoBeanCreator()
    }

    class UserInfoBeanCreator : Parcelable.Creator<UserInfoBean> {
        override fun createFromParcel(parcel: Parcel): UserInfoBean {
            // The !! calls throw if the parcel holds null at those positions, which writeToParcel
            // cannot produce because name and avatar are non-null.
            return UserInfoBean(
                    name = parcel.readString()!!,
                    avatar = parcel.readString()!!,
                    vipInfo = if (parcel.readInt() == 0) null else VipInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UserInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
