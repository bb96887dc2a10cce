/*
 * Holds one file record that Gson fills from the JSON keys named in @SerializedName, and copies it
 * into and out of an Android Parcel. writeToParcel writes the seventeen fields in constructor
 * order, and CREATOR reads them back in that same order, so the two lists must change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing
 * from the JSON keep these defaults.
 */
data class FileBean(
    @SerializedName("ID")
    val ID: String = "",
    @SerializedName("createTime")
    val createTime: Long = 0,
    @SerializedName("fileCreateDate")
    val fileCreateDate: String = "",
    @SerializedName("fileIndex")
    val fileIndex: String = "",
    @SerializedName("fileName")
    val fileName: String = "",
    @SerializedName("fileOriginTextOssPath")
    val fileOriginTextOssPath: String = "",
    @SerializedName("fileQuestionList")
    val fileQuestionList: List<String> = listOf(),
    @SerializedName("fileSize")
    val fileSize: String = "",
    @SerializedName("fileSizeInt")
    val fileSizeInt: Long = 0,
    @SerializedName("fileStatus")
    val fileStatus: Int = 0,
    @SerializedName("fileSummary")
    val fileSummary: String = "",
    @SerializedName("fileType")
    val fileType: String = "",
    @SerializedName("fileUrl")
    val fileUrl: String = "",
    @SerializedName("ossPath")
    val ossPath: String = "",
    @SerializedName("partitionID")
    val partitionID: Int = 0,
    @SerializedName("processStatus")
    val processStatus: Int = 0,
    @SerializedName("updateTime")
    val updateTime: Long = 0
): Parcelable
{
    override fun describeContents(): Int
    {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int)
    {
        out.writeString(ID)
        out.writeLong(createTime)
        out.writeString(fileCreateDate)
        out.writeString(fileIndex)
        out.writeString(fileName)
        out.writeString(fileOriginTextOssPath)
        // The list is written together with its size, which lets createStringArrayList on the
        // reading side rebuild it as an ArrayList.
        out.writeStringList(fileQuestionList)
        out.writeString(fileSize)
        out.writeLong(fileSizeInt)
        out.writeInt(fileStatus)
        out.writeString(fileSummary)
        out.writeString(fileType)
        out.writeString(fileUrl)
        out.writeString(ossPath)
        out.writeInt(partitionID)
        out.writeInt(processStatus)
        out.writeLong(updateTime)
    }
    
    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<FileBean> = object : Parcelable.Creator<FileBean>
        {
            override fun createFromParcel(parcel: Parcel): FileBean
            {
                // Arguments are positional and mirror the write order in writeToParcel. Reading a
                // field out of place shifts every later read, for example an Int read where a
                // String was written. The !! assertions hold because writeToParcel only ever
                // writes non-null strings and a non-null list.
                return FileBean(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong()
                )
            }
            
            // Used to allocate arrays of this type; every slot starts out null until it is filled.
            override fun newArray(size: Int): Array<FileBean?>
            {
                return arrayOfNulls(size)
            }
        }
    }
}
