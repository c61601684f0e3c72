/*
 * Builds a new client on every call, with two application interceptors that both take the context.
 * OkHttp runs interceptors in the order they were added, so a request passes AddCookiesInterceptor
 * first and a response reaches ReceivedCookiesInterceptor first.
 */
package com.android.isometrix.core.request

import android.content.Context
import okhttp3.OkHttpClient

/**
 * Builds the one OkHttp client ApiClient shares: the session rests on the cookies the server sets
 * (kept by ReceivedCookiesInterceptor) and sends back on every later call (AddCookiesInterceptor).
 * Certificates are checked as OkHttp does by default.
 */
object UnsafeOkHttpClient {
    fun getUnsafeOkHttpClient(context: Context): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(AddCookiesInterceptor(context))
            .addInterceptor(ReceivedCookiesInterceptor(context))
            .build()
}
