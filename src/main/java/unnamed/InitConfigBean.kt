/*
 * Holds an initialization configuration that Gson fills from JSON keys named exactly like each
 * property; every field is a nullable String that defaults to null, so a missing key leaves it
 * null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * isAlphaTest is typed as a String, not a Boolean, so its value is read as text.
 */
data class InitConfigBean(
    @SerializedName("alphaTestBannerText")
    val alphaTestBannerText: String? = null,
    @SerializedName("alphaTestBannerUrl")
    val alphaTestBannerUrl: String? = null,
    @SerializedName("isAlphaTest")
    val isAlphaTest: String? = null,
    @SerializedName("privacyPolicyURL")
    val privacyPolicyURL: String? = null,
    @SerializedName("privacyPolicyURLAndroid")
    val privacyPolicyURLAndroid: String? = null,
    @SerializedName("userAgreementURL")
    val userAgreementURL: String? = null,
    @SerializedName("userAgreementURLAndroid")
    val userAgreementURLAndroid: String? = null
)
