package unnamed

import okhttp3.Interceptor

/** An interceptor of every request NetworkManager's client sends (OkHttp's). */
typealias RequestInterceptor = Interceptor

/** The interceptor the account module hands to the network module (TokenInterceptor). */
typealias AccountConfig = Interceptor
