/*
 * Hosts the single sign-on page in a WebView that the fragment sets up itself. When the view is
 * created it clears stored and WebView cookies, makes sure the shared LoginViewModel has a login
 * URL, and then loads the SSO address. Before loading, it copies any cookies held in PrefUtils
 * into the WebView's CookieManager. The nested client sends links containing "isometrixandroid"
 * out to a Custom Tab, and every other link loads in the WebView.
 */
package com.android.isometrix.activities.login

import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.android.isometrix.R
import com.android.isometrix.core.util.PrefUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SsoFragment : Fragment() {
    /**
     * Scoped to the activity, so serverUrl and the login URL set here are the same values the
     * activity's other fragments see.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Cookies saved in preferences are dropped each time the view is built, before openUrl
        // reads them.
        PrefUtils.removeCookies(context)
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setLoginURL runs on the IO dispatcher, and the WebView calls are switched back to Main
        // because a WebView must be used on the UI thread.
        lifecycleScope.launch(Dispatchers.IO) {
            if (loginViewModel.serverUrl == null) {
                loginViewModel.setLoginURL()
            }

            withContext(Dispatchers.Main) {
                view.findViewById<WebView>(R.id.webview).clearCache(true)
                // context here is the Fragment's nullable context, which is why MyWebViewClient
                // accepts a Context?.
                view.findViewById<WebView>(R.id.webview).webViewClient = MyWebViewClient(context)
                // openUrl runs only in the completion callback, so removing all cookies
                // asynchronously cannot wipe the cookies openUrl sets.
                CookieManager.getInstance().removeAllCookies {
                    openUrl(view)
                }
            }
        }
    }

    fun openUrl(view: View) {
        val context = requireContext()
        val cookies = PrefUtils.getCookies(context)
        if (!cookies.isNullOrEmpty()) {
            // Stored cookies are set for the part of the server URL before "api"
            val domain = if (loginViewModel.serverUrl != null) loginViewModel.serverUrl!!.substringBefore("api") else "isometrix"
            for(cookie in cookies) {
                CookieManager.getInstance().setCookie(domain, cookie)
            }
        }

        view.findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        view.findViewById<WebView>(R.id.webview).loadUrl(loginViewModel.getUrlForSSO())
    }

    class MyWebViewClient(val context: Context?): WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            // Returning false lets the WebView load the page itself, and a null url becomes
            // "null", which never matches.
            if (!url.toString().contains("isometrixandroid")) {
                return false
            }

            val customTabsIntent = CustomTabsIntent.Builder().build()
            // With a null context nothing is launched, but true is still returned, so the WebView
            // does not load that URL either.
            context?.let { customTabsIntent.launchUrl(it, Uri.parse(url)); }
            return true
        }
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The certificate is not accepted; the load is left unanswered
        }
    }
}
