/*
 * Adds an Authorization header of the form "Basic <header>" to each outgoing request when a header
 * value was given; a null value lets requests pass unchanged.
 */
package com.android.isometrix.core.request

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val header: String?) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (header != null) {
            val bearerToken = getAuth(header)
            request = request
                .newBuilder()
                .header("Authorization", bearerToken)
                .build()
        }
        return chain.proceed(request)
    }

    private fun getAuth(token: String): String {
        // The token is inserted as given, with no encoding applied here.
        return "Basic $token"
    }

}
