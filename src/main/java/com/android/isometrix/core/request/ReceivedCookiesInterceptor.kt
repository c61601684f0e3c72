package com.android.isometrix.core.request

import android.content.Context
import com.android.isometrix.core.util.PrefUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

//Interceptor class for retrofit,which will help store the cookies in shared Preferences.
class ReceivedCookiesInterceptor(private val context: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        if (response.headers("Set-Cookie").isNotEmpty()) {
            // The saved set is copied into a new HashSet, so repeated identical cookie strings are
            // stored once.
            val cookies = HashSet(PrefUtils.getCookies(context))

            cookies.addAll(response.headers("Set-Cookie"))
            PrefUtils.saveCookies(context, cookies)
        }

        // Retry up to three times on service unavailable / timeout responses
        if(!isResponseCorrect(response.code)) {
            // At most three retries follow the first attempt, so up to four calls reach the
            // server.
            var failure: Throwable? = null
            for (i in 1..3) {
                try {
                    // The previous response is closed before the retry, because OkHttp needs the
                    // body released before the chain proceeds again.
                    response.close()
                    failure = null
                    response = try {
                        chain.proceed(chain.request())
                    } catch (e: Throwable) {
                        failure = e
                        continue
                    }
                    if(isResponseCorrect(response.code)) {
                        return response
                    } else {
                        throw Throwable("jgjjk")
                    }
                } catch(e : Throwable) {
                    // try again
                }
            }
            failure?.let { throw it }
        }
        // After all retries fail, the last response is returned, or the last call's error is thrown.
        return response
    }

    /**
     * Only 503, 408 and 504 count as retryable; every other code, including other errors, is
     * accepted.
     */
    private fun isResponseCorrect(code: Int) : Boolean {
        return !(code == 503 || code == 408 || code == 504)
    }

}
