/*
 * Runs inside the OkHttp chain on every call and rebuilds the request with the saved cookie values
 * before handing it on.
 */
package com.android.isometrix.core.request

import android.content.Context
import com.android.isometrix.core.util.PrefUtils
import okhttp3.Interceptor
import okhttp3.Response

//This is to add the stored cookies as headers to each request
class AddCookiesInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for (cookie in PrefUtils.getCookies(context)) {
            // addHeader appends rather than replaces, so three saved cookies give three Cookie
            // headers; an empty list sends the request unchanged.
            builder.addHeader("Cookie", cookie)
        }

        return chain.proceed(builder.build())
    }
}
