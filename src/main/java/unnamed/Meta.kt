/*
 * Holds an optional type and quest id, mapped by Gson and passed through Parcel as flag-prefixed
 * fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Meta(
  @SerializedName("type")
  val type: Int? = null,

  @SerializedName("quest_id")
  val questId: Long? = null,
): Parcelable {

  /**
   * Each nullable field becomes a flag int, 0 for null or 1, followed by its value only when
   * present; for example type 3 with questId null writes 1, 3, 0.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    if (type == null){
      out.writeInt(0)
    }else{
      out.writeInt(1)
      out.writeInt(type)
    }
    if (questId == null){
      out.writeInt(0)
    }else{
      out.writeInt(1)
      out.writeLong(questId)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  class MetaCreator : Parcelable.Creator<Meta>{
    override fun createFromParcel(parcel: Parcel): Meta {
      // Reads in write order, so each flag int decides whether a value follows.
      return Meta(parcel.readInt().run { if (this==0){null}else { parcel.readInt()} },
        parcel.readInt().run{if(this==0){null}else{parcel.readLong()} }
        )
    }

    override fun newArray(size: Int): Array<Meta?> {
      return arrayOfNulls<Meta>(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Meta> = MetaCreator()
  }

}
