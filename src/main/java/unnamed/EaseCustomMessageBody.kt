/*
 * Gson-mapped custom message: event name from customEvent, payload from customExts.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class EaseCustomMessageBody(
  @SerializedName("customEvent")
  val type: String,
  @SerializedName("customExts")
  val body:MessageBody
)
