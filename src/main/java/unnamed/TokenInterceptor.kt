/*
 * Intercepts OkHttp calls to add the session token as a "token" header, except on the two
 * whitelisted login paths. With no token it logs out and sends the request unchanged. On a 401
 * reply to the renewal path it logs out. On any other 401 it asks the session to refresh the token
 * and, if a non-empty token comes back, resends once with that token; otherwise it returns the 401
 * reply.
 */
package unnamed

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor : AccountConfig {
    companion object {
        const val HTTP_UNAUTHORIZED = 401
    }

    private val authWhitelist = listOf(
        "/v1/api/user/login/sms/send",
        "/v1/api/user/login/phone"
    )

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.encodedPath
        // The match is a substring test on the encoded path, so any path that contains a
        // whitelisted one also goes through untouched.
        for (path in authWhitelist) {
            if (url.contains(path)) {
                return chain.proceed(request)
            }
        }
        val currentToken = ServiceLocator.get(AccountService::class.java).getSession().token
        if (currentToken == null) {
            Logger.error("AccountMgr") { "token is null." }
            ServiceLocator.get(AccountService::class.java).logout(LogoutReason.TokenExpired)
            return chain.proceed(request)
        }
        var response: Response = chain.proceed(
            request.newBuilder()
                .header("token", currentToken)
                .build()
        )

        if (response.code == HTTP_UNAUTHORIZED) {
            if (url.contains("/v1/api/user/renewal")) {
                ServiceLocator.get(AccountService::class.java).logout(LogoutReason.TokenExpired)
                // The renewal itself was refused: logged out, nothing to renew with.
                return response
            }
            val result = ServiceLocator.get(AccountService::class.java).getSession().refreshToken(currentToken)
            Logger.error("AccountMgr") { "try refresh token result:${result != null}" }
            if (result?.token.isNotNullOrEmpty()) {
                // OkHttp sends the retry on the same chain only once the 401 reply is closed.
                response.close()
                response = chain.proceed(
                    request.newBuilder()
                        .header("token", result?.token!!) // update current token
                        .build()
                )
            }
        }
        return response
    }
}
