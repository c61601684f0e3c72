/*
 * Runs the login flow: a domain code is resolved to a server URL, the server's login types and
 * login-screen terms are fetched, then credentials are checked and the returned user is saved to
 * the local user database. Results reach the screen only through the SingleLiveEvent fields, which
 * are posted from IO coroutines in viewModelScope. serverUrl is the shared state:
 * getUserUrlForLogin or setLoginURL fills it, makeLoginTypeRequest rewrites it to an "api/" path,
 * and validateUser and getUrlForSSO read it. Error texts prefer server terms in languageTerms and
 * fall back to app string resources.
 */
package com.android.isometrix.activities.login

import android.app.Application
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.android.isometrix.R
import com.android.isometrix.activities.viewmodel.SingleLiveEvent
import com.android.isometrix.activities.views.InternetConnectionUtil
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.User
import com.android.isometrix.core.request.ApiClient
import com.android.isometrix.core.request.ApiInterface
import com.android.isometrix.core.request.LanguageTermRequest
import com.android.isometrix.core.response.LoginTypesResponse
import com.android.isometrix.core.util.PrefUtils
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    val isProgressBarVisible = SingleLiveEvent<Boolean>()
    val goToNextScreenAction = SingleLiveEvent<Boolean>()

    val newUser = SingleLiveEvent<User>()

    /**
     * Null makes makeLoginTypeRequest and validateUser return without doing anything, and makes
     * getUrlForSSO return only the page name.
     */
    var serverUrl: String? = null

    var loginTypesResponse: LoginTypesResponse? = null

    val errorsMutableData = SingleLiveEvent<String>()

    /**
     * Keys have the form "mobile_login_<term>". The map stays null until a non-empty term list
     * arrives, so getString uses resources until then.
     */
    var languageTerms: HashMap<String, String>? = null

    fun getUserUrlForLogin(domain: String) {

        PrefUtils.removeCookiesKey(getApplication())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val apiService =
                    ApiClient.getApiServiceForUserUrl(getApplication(), ApiClient.BASE_URL)
                val userUrlResponse = apiService.getUserUrl(domain)
                if (userUrlResponse != null) {
                    serverUrl = "${userUrlResponse.url}/"
                }
                makeLoginTypeRequest()
                // makeLoginTypeRequest launches its own coroutine, so its failures never reach the
                // catch below. The domain is saved only after that launch.
                PrefUtils.saveToPrefs(getApplication(), "domain", domain)
                PrefUtils.removeFromPrefs(getApplication(), "url_k")
            } catch (e: Exception) {
                isProgressBarVisible.postValue(false)
                val errorMessage =
                    if (!InternetConnectionUtil.isNetworkConnected(getApplication()))
                        getApplication<Application>().getString(R.string.no_internet_connection)
                    else getApplication<Application>().getString(R.string.enter_valid_domain_code)
                errorsMutableData.postValue(errorMessage)
            }
        }
    }

    fun makeLoginTypeRequest() {
        if (serverUrl != null) {
            if (!serverUrl!!.contains("api")) {
                serverUrl += "api/"
            }
            if (serverUrl!!.contains("?")) {
                serverUrl = serverUrl!!.substringBefore("?") + "api/"
            }
            // The response is cleared first, so a failed request leaves it null rather than
            // holding the previous server's answer.
            loginTypesResponse = null
            viewModelScope.launch(Dispatchers.IO) {
                val apiService: ApiInterface
                PrefUtils.removeCookiesKey(getApplication())
                ApiClient.reinitializeRetrofit()
                apiService =
                    ApiClient.getApiServiceForUserUrl(getApplication(), serverUrl)
                try {
                    loginTypesResponse = apiService.getLoginTypes()
                    languageTermsRequest(apiService)
                } catch (e: Exception) {
                    // The terms request runs whether or not the login types call succeeds, so the
                    // navigation event is still posted.
                    languageTermsRequest(apiService)
                }
            }
        }
    }

    /**
     * The raw credential string is Base64-encoded without line breaks. It is sent as a Basic
     * Authorization header and also stored as the user's accessToken.
     */
    fun validateUser(original: String) {
        if (!InternetConnectionUtil.isNetworkConnected(getApplication())) {
            errorsMutableData.postValue(
                getString(
                    "no_internet_connection",
                    R.string.no_internet_connection
                )
            )
            return
        }
        // A null serverUrl returns silently, with no progress and no error.
        val currentServerUrl = serverUrl ?: return
        isProgressBarVisible.postValue(true)
        PrefUtils.removeCookiesKey(getApplication())
        val encoded = Base64.encodeToString(original.toByteArray(), Base64.NO_WRAP)
        ApiClient.reinitializeRetrofit()
        if (!currentServerUrl.endsWith("/")) {
            serverUrl = "$serverUrl/"
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val apiService: ApiInterface? = try {
                    ApiClient.getApiServiceForUserUrl(
                        getApplication(),
                        serverUrl ?: currentServerUrl
                    )
                } catch (e: IllegalArgumentException) {
                    isProgressBarVisible.postValue(false)
                    errorsMutableData.postValue(
                        getString(
                            "enter_valid_url",
                            R.string.valid_url
                        )
                    )
                    return@launch
                }
                val user = apiService?.validateUser("Basic $encoded")
                    ?: return@launch

                user.url = serverUrl as String
                user.accessToken = encoded
                user.isLogin = true
                val db = AppDatabaseUser.getAppDatabase(getApplication())
                // Rows are matched by both id and url, so the same id on another server is a
                // separate row.
                val dbUser = db.userDao().loadUserById(user.id, user.url)
                if (dbUser == null) {
                    db.userDao().insertUser(user)
                } else {
                    // The stored lastSync and dbId are carried over so the update targets the
                    // existing row. Any earlier sync marks the user as synchronised.
                    user.lastSync = dbUser.lastSync
                    user.dbId = dbUser.dbId
                    if (user.lastSync > 0) user.isSynchronise = true
                    db.userDao().updateUser(user)
                }
                ApiClient.reinitializeRetrofit()
                val api = ApiClient.getApiServiceForUserUrl(getApplication(), user.url)

                // newUser is posted from this runnable, which is handed to LanguageTermRequest
                // together with the new user's API service and the app database.
                val runnable = Runnable {
                    newUser.postValue(user)
                }
                val obj = LanguageTermRequest()
                obj.languageTermsRequest(
                    runnable,
                    api,
                    AppDatabase.getAppDatabase(getApplication())
                )
            } catch (e: Exception) {
                isProgressBarVisible.postValue(false)
                // An IOException with message "Canceled" ends the coroutine without an error
                // message. The progress bar has already been hidden.
                if (e is IOException && e.message == "Canceled") {
                    return@launch
                }
                if (e is HttpException) {
                    val errorResponse = e.response()
                    // A 403 means invalid credentials. For other HTTP errors the body is read, and
                    // text containing "Invalid" also counts as invalid credentials.
                    if (errorResponse != null && errorResponse.code() == 403) {
                        errorsMutableData.postValue(
                            getString(
                                "invalid_credentials",
                                R.string.invalid_user
                            )
                        )
                    } else {
                        val errorMessage = errorResponse?.errorBody()?.string() ?: ""
                        if (isInvalidUser(errorMessage)) {
                            errorsMutableData.postValue(
                                getString(
                                    "invalid_credentials",
                                    R.string.invalid_user
                                )
                            )
                        } else
                            errorsMutableData.postValue(
                                getString(
                                    "unexpected_error",
                                    R.string.something_wrong
                                )
                            )
                    }
                } else {
                    if (e is UnknownHostException) {
                        errorsMutableData.postValue(
                            getString(
                                "enter_valid_url",
                                R.string.valid_url
                            )
                        )
                        return@launch
                    }
                    // For any other exception, being online gives the invalid-credentials text and
                    // being offline gives the unexpected-error text.
                    val errorMessage =
                        if (InternetConnectionUtil.isNetworkConnected(getApplication())) getString(
                            "invalid_credentials",
                            R.string.invalid_user
                        )
                        else getString(
                            "unexpected_error",
                            R.string.something_wrong
                        )
                    errorsMutableData.postValue(errorMessage)
                }
            }
        }
    }

    /**
     * Launches its own coroutine. Terms without a translation are skipped, and any failure is
     * ignored. The progress bar is then hidden and the navigation event is posted in either case.
     */
    private fun languageTermsRequest(apiService: ApiInterface) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val terms = apiService.getTermsForLogin()
                if (!terms.isNullOrEmpty()) {
                    languageTerms = hashMapOf()
                    terms.forEach { translation ->
                        translation.translation?.let {
                            languageTerms?.put(translation.term, it)
                        }
                    }
                }
            } catch (e: Exception) {
            }
            isProgressBarVisible.postValue(false)
            goToNextScreenAction.postValue(true)
        }

    }

    fun getUrlForSSO(): String {
        var simpleServerUrl = serverUrl?.replace("api/", "") ?: ""
        return simpleServerUrl + "mobileloginandroid.aspx"
    }

    /**
     * Unlike getString, there is no resource fallback: it returns null when the terms or the key
     * are missing.
     */
    fun getStringForLoginView(term: String): String? {
        return languageTerms?.get("mobile_login_$term")
    }

    /**
     * Example: term "enter_valid_url" looks up "mobile_login_enter_valid_url" and falls back to
     * R.string.valid_url.
     */
    fun getString(term: String, stringId: Int): String {
        return languageTerms?.get(
            "mobile_login_$term"
        ) ?: getApplication<Application>().getString(stringId)
    }

    /**
     * A validateUser request cut off here fails with "Canceled", which that method ignores.
     */
    fun cancelRequests() {
        viewModelScope.launch(Dispatchers.IO) {
            ApiClient.destroyRequests(getApplication())
            isProgressBarVisible.postValue(false)
        }
    }

    /**
     * A case-sensitive substring check.
     */
    private fun isInvalidUser(error: String) = error.contains("Invalid")

    /**
     * The URL read from the user DAO goes into serverUrl without the "api/" rewriting done by
     * makeLoginTypeRequest.
     */
    fun setLoginURL() {
        serverUrl = AppDatabaseUser.getAppDatabase(getApplication()).userDao().getUserUrl()
    }
}
