/*
 * Gson-mapped message record with msg_id and msg_text fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

internal data class BackupMsg(
    @SerializedName("msg_id")
    val msgId: String = "",
    @SerializedName("msg_text")
    val text: String = ""
)
