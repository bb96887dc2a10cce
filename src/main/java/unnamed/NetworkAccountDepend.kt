/*
 * Adapts NetworkManager.api to the account module's HttpClient. Each call turns query values into
 * strings, runs the request synchronously and returns the body text. dispatcher tells the module
 * to make these calls on Dispatchers.IO.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import retrofit2.Call

/** The account module's requests go through NetworkManager's service, so they carry its interceptors. */
class NetworkAccountDepend : AccountNetDepend {
    private val client = object : AccountNetDepend.HttpClient {
        // Query values go through toString, so for example the Int 5 is sent as the string 5.
        override fun get(url: String, queryMap: Map<String, Any>, headers: Map<String, String>): String? =
            NetworkManager.api.get(url, queryMap.mapValues { it.value.toString() }, headers).text()

        override fun post(url: String, queryMap: Map<String, Any>, body: JsonObject, headers: Map<String, String>): String? =
            NetworkManager.api.postJson(url, queryMap.mapValues { it.value.toString() }, body, headers).text()

        override fun delete(url: String, queryMap: Map<String, Any>, headers: Map<String, String>): String? =
            NetworkManager.api.delete(url, queryMap.mapValues { it.value.toString() }, headers).text()

        override fun gson(): Gson = NetworkManager.gson
    }

    override fun httpClient(): AccountNetDepend.HttpClient = client

    override fun dispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * execute blocks the calling thread. A non-2xx response gives its error body text instead, and
     * the result is null when neither body exists. Network failures surface as exceptions from
     * execute.
     */
    private fun Call<String>.text(): String? = execute().let { it.body() ?: it.errorBody()?.string() }
}
