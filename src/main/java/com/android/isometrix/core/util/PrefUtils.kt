/*
 * Wraps the app's default SharedPreferences with typed save, read and remove helpers. Every write
 * uses apply, so the in-memory value changes at once while the disk write is queued. Most reads
 * catch any exception, such as a value stored under another type, and return the caller's default.
 * On top of these it keeps a device id created once, a record id counter, and a set of cookie
 * strings.
 */
package com.android.isometrix.core.util

import android.content.Context
import androidx.preference.PreferenceManager

object PrefUtils {

    const val URL_KEY = "url_k"

    const val DOMAIN_KEY: String = "domain"

    const val NETWORK_KEY: String = "net"

    const val NO_SYNC_ACTION_KEY: String = "no_sync_action"

    fun saveToPrefs(context: Context?, key: String?, value: String?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun saveIntPrefs(context: Context?, key: String?, value: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun saveLongPrefs(context: Context?, key: String?, value: Long) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putLong(key, value)
        editor.apply()
    }

    @Synchronized
    fun getIntPref(context: Context?, key: String?, defaultValue: Int): Int {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        var value = defaultValue
        try {
            value = prefs.getInt(key, defaultValue)
        } catch (_: Exception) {

        }
        return value
    }

    @Synchronized
    fun iterateIdsPref(context: Context?): Int {
        var i = getIntPref(context, "recordId", 1)
        i++
        saveIntPrefs(context, "recordId", i)
        return i
    }

    fun getLongPref(context: Context?, key: String?, defaultValue: Long): Long {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        var value = defaultValue
        try {
            value = prefs.getLong(key, defaultValue)
        } catch (_: Exception) {

        }
        return value
    }

    fun saveBoolean(context: Context?, key: String?, value: Boolean) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * Returns defaultValue when the key is absent or holds a non-String value.
     */
    fun getFromPrefs(context: Context?, key: String, defaultValue: String?): String? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        var value = defaultValue
        try {
            value = prefs.getString(key, defaultValue)
        } catch (_: Exception) {
        }
        return value
    }

    private const val DEVICE_ID_KEY = "deviceID"
    /**
     * The UUID is created and stored only when no id exists or it is empty; later calls return
     * that same stored id.
     */
    fun getDeviceID(context: Context?): String? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        var devId = prefs.getString(DEVICE_ID_KEY, null)
        if (devId.isNullOrEmpty()) {
            devId = DeviceDetailsUtil.getUUID()
            saveToPrefs(context, DEVICE_ID_KEY, devId)
        }
        return devId
    }

    fun removeFromPrefs(context: Context?, key: String?) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.remove(key)
        editor.apply()
    }

    //------------------------- Cookies -----------------------
    private const val PREF_COOKIES = "PREF_COOKIES"

    /**
     * Replaces the whole stored set rather than merging into it.
     */
    fun saveCookies(context: Context?, set: HashSet<String>) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putStringSet(PREF_COOKIES, set)
        editor.apply()
    }

    fun getCookies(context: Context): HashSet<String> {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getStringSet(PREF_COOKIES, HashSet()) as HashSet<String>
    }

    /**
     * Deletes every stored cookie, unlike removeCookies, which keeps some.
     */
    fun removeCookiesKey(context: Context) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.remove(PREF_COOKIES)
        editor.apply()
    }

    /**
     * Keeps only cookies whose text contains "dtCookie" or "ApplicationGatewayAffinity" and drops
     * the rest; an empty store stays empty.
     */
    fun removeCookies(context: Context) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        val cookies = getCookies(context)
        editor.putStringSet(PREF_COOKIES, HashSet(cookies.filter {
            it.contains("dtCookie") || it.contains("ApplicationGatewayAffinity")
        }))
        editor.apply()
    }

}
