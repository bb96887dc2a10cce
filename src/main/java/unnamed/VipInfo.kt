/*
 * Gson fills the membership from JSON. A hand-written Parcelable passes it between components as
 * two fields, the level and then the expiry.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The user's VIP membership (`vipInfo` of /v1/api/user/info): a level above 0 until [expireTime] (ms). */
data class VipInfo(
    @SerializedName("vipLevel") val vipLevel: Int = 0,
    @SerializedName("expireTime") val expireTime: Long = 0,
) : Parcelable {

    /**
     * An expiry at or before now counts as expired, so the default 0 is always expired.
     */
    fun isExpired(): Boolean = expireTime <= System.currentTimeMillis()

    /**
     * Both conditions must hold: level 2 with a past expiry is not VIP, and neither is level 0
     * with a future expiry.
     */
    fun isVip(): Boolean = vipLevel > 0 && !isExpired()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(vipLevel)
        out.writeLong(expireTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipInfo> = object : Parcelable.Creator<VipInfo> {
            // Reads in the same order that writeToParcel writes, Int then Long; swapping either
            // side would mix up the two values.
            override fun createFromParcel(parcel: Parcel) = VipInfo(parcel.readInt(), parcel.readLong())
            override fun newArray(size: Int): Array<VipInfo?> = arrayOfNulls(size)
        }
    }
}
