/*
 * Each create call builds a new Retrofit for the given base URL, but all of them share one lazily
 * built OkHttp client.
 */
package unnamed

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the Retrofit services on one OkHttp client carrying the interceptors: bodies are answered as
 * text, request bodies (JSON objects, maps) are written with NetworkManager.gson.
 */
class ServiceCreator(private val interceptors: List<RequestInterceptor>) {
    private val client: OkHttpClient by lazy {
        // Interceptors are added in list order, which is the order OkHttp runs them in.
        OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build()
    }

    fun <T> create(baseUrl: String, service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(NetworkManager.gson))
        .build()
        .create(service)
}
