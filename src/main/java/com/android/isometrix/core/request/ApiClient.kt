/*
 * Builds and caches one Retrofit instance and one OkHttpClient for the whole app. getClient
 * rebuilds Retrofit whenever the requested base URL differs from the cached one. The OkHttp client
 * is created once and reused across those rebuilds until reinitializeRetrofit clears both.
 * getApiServiceForUserUrl chooses between an explicit URL and the logged-in user's stored URL.
 * Small helpers wrap JSON strings as request bodies and cancel calls in flight.
 */
package com.android.isometrix.core.request

import android.content.Context
import com.android.isometrix.core.data.AppDatabaseUser
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private var retrofit: Retrofit? = null

    private var client: OkHttpClient? = null
    var BASE_URL = " https://api.vendor.example/app/api/"
    const val authBasic = "Basic "

    @JvmStatic
    fun getClient(context: Context, url: String): Retrofit {
        // If callers alternate between URLs A and B, Retrofit is rebuilt on every switch. The URL
        // must end in '/' because Retrofit's builder rejects a base URL whose path lacks one.
        if (retrofit == null || retrofit!!.baseUrl().toString() != url) {
            retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(
                    GsonConverterFactory.create(getGsonForRetrofit())
                )
                .client(getOkHttpClient(context))
                .build()
        }
        return retrofit!!
    }

    @JvmStatic
    fun getClientForUserUrl(context: Context): Retrofit {
        // The stored URL is read only when nothing is cached; a Retrofit already built for any
        // other URL is returned as is.
        if (retrofit == null) {
            val userUrl = AppDatabaseUser.getAppDatabase(context).userDao()
                .getUserUrl() ?: throw Exception("User url is null! No user Logged in!")
            retrofit = getClient(context, userUrl)
        }
        return retrofit!!
    }

    @JvmStatic
    fun getApiServiceForUserUrl(context: Context, url: String? = null): ApiInterface {
        // A null or empty url falls back to the logged-in user's stored URL.
        return if (url == null || url.isEmpty()) {
            getClientForUserUrl(context).create(ApiInterface::class.java)
        } else {
            getClient(context, url).create(ApiInterface::class.java)
        }
    }

    /**
     * The lenient parser accepts loosely formed JSON, and serializeNulls writes null fields
     * explicitly instead of dropping them.
     */
    private fun getGsonForRetrofit(): Gson =
        GsonBuilder().setLenient().serializeNulls()
            .create()

    @JvmStatic
    fun reinitializeRetrofit() {
        // Both fields are cleared, so the next getClient builds a new OkHttpClient as well as a
        // new Retrofit.
        retrofit = null
        client = null
    }

    private fun getOkHttpClient(context: Context): OkHttpClient? {
        if (null == client) {
            client = UnsafeOkHttpClient.getUnsafeOkHttpClient(context)
        }
        return client
    }

    fun destroyRequests(context: Context) {
        // If no client exists yet, one is created here just so it can be cancelled.
        val okHttpClient: OkHttpClient? = getOkHttpClient(context)
        if (okHttpClient != null) {
            if (okHttpClient.dispatcher != null) {
                // cancelAll cancels both queued and running calls on the shared client, which
                // affects every service created through this object.
                okHttpClient.dispatcher.cancelAll()
            }
        }
    }

    private fun mediaType(): MediaType? {
        return "application/json; charset=utf-8".toMediaTypeOrNull()
    }

    @JvmStatic
    fun getRequestBody(body: String): RequestBody {
        return body.toRequestBody(mediaType())
    }
}
