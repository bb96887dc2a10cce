/*
 * The account module gets its client and dispatcher through these methods, and both return
 * nullable values. The client's methods take a URL, query parameters and headers, and return the
 * body as a string; gson supplies the parser for it.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * What the account module needs from the app's network: an http client answering the reply body as
 * text (the error body on a non-2xx reply), and the dispatcher its requests run on.
 */
interface AccountNetDepend {
    fun httpClient(): HttpClient?

    fun dispatcher(): CoroutineDispatcher?

    interface HttpClient {
        fun get(url: String, queryMap: Map<String, Any>, headers: Map<String, String>): String?

        fun post(url: String, queryMap: Map<String, Any>, body: JsonObject, headers: Map<String, String>): String?

        fun delete(url: String, queryMap: Map<String, Any>, headers: Map<String, String> = emptyMap()): String?

        fun gson(): Gson
    }
}
