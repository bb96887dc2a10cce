/*
 * Retrofit turns each annotated method into an HTTP call aimed at the @Url argument, resolved
 * against the base URL of the Retrofit instance that creates the service. Every method returns
 * Call<String>, so the body arrives as raw text for the caller to parse. JvmSuppressWildcards
 * keeps the Map parameter types as declared, without the Java wildcards that Retrofit rejects.
 */
package unnamed

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The backend's calls, each on a path relative to the base URL, answering the body as text (the
 * callers parse the envelope with NetworkManager.gson).
 */
@JvmSuppressWildcards
interface ApiService {
    /**
     * Entries of the query map are appended as URL parameters, and entries of the header map are
     * sent as request headers.
     */
    @GET
    fun get(@Url url: String?, @QueryMap queryMap: Map<String, String>?, @HeaderMap headers: Map<String, String>?): Call<String>

    @DELETE
    fun delete(@Url url: String?, @QueryMap queryMap: Map<String, String>?, @HeaderMap headers: Map<String, String>?): Call<String>

    /**
     * FormUrlEncoded sends the params map as an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST
    fun postForm(
        @Url url: String?,
        @QueryMap queryMap: Map<String, String>?,
        @FieldMap params: Map<String, String>?,
        @HeaderMap headers: Map<String, String>?,
    ): Call<String>

    /**
     * Sends data as the raw request body, serialized by the converter of the Retrofit instance.
     */
    @POST
    fun postJson(
        @Url url: String?,
        @QueryMap queryMap: Map<String, String>?,
        @Body data: JsonObject,
        @HeaderMap headers: Map<String, String>?,
    ): Call<String>

    /**
     * Each partMap entry becomes a named part, and each of files is added as a further part; this
     * call takes no header map.
     */
    @Multipart
    @POST
    fun postMultipart(
        @Url url: String?,
        @QueryMap queryMap: Map<String, String>?,
        @PartMap partMap: Map<String, RequestBody>,
        @Part vararg files: MultipartBody.Part,
    ): Call<String>

    /**
     * put and putJson declare the same mapping: both send params as the PUT body with the given
     * queries and headers.
     */
    @PUT
    fun put(
        @Url url: String?,
        @QueryMap queryMap: Map<String, String>?,
        @Body params: Map<String, Any>?,
        @HeaderMap headers: Map<String, String>?,
    ): Call<String>

    @PUT
    fun putJson(
        @Url url: String?,
        @QueryMap queryMap: Map<String, String>?,
        @Body params: Map<String, Any>?,
        @HeaderMap headers: Map<String, String>?,
    ): Call<String>
}
