/*
 * Gson response carrying an NPC portrait description and a reference portrait. Both default to
 * empty strings when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GetNpcPortraitInfoResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp<Any>? = null,
    @SerializedName("portrait_desc")
    val portraitDesc: String = "",
    @SerializedName("reference_portrait")
    val referencePortrait: String = ""
) {
    /**
     * Prints all three fields, so logs contain the full portrait strings.
     */
    override fun toString(): String {
        return "GetNpcPortraitInfoResp(" +
                "baseResp=$baseResp, " +
                "portraitDesc=$portraitDesc, " +
                "referencePortrait=$referencePortrait" +
                ")"
    }



}
