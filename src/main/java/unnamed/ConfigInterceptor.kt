package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the headers of the config's services to every request. */
class ConfigInterceptor(private val config: NetworkConfig) : RequestInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        ConfigServiceRegistry(config).serviceMap().values.forEach { service ->
            service.headers().forEach { (name, value) -> builder.header(name, value) }
        }
        return chain.proceed(builder.build())
    }
}
