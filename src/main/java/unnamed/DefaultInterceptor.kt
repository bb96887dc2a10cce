package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/** Asks for JSON and logs every call with its HTTP code. */
class DefaultInterceptor : RequestInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().header("Accept", "application/json").build()
        val response = chain.proceed(request)
        Logger.debug("Network") { "${request.method} ${request.url.encodedPath} -> ${response.code}" }
        return response
    }
}
