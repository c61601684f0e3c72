/*
 * Reports connectivity through ConnectivityManager, with separate paths for API 23 and above and
 * for older versions. isInternetConnectionSlow calls isNetworkConnected first and returns 0 when
 * offline or on OutOfMemoryError, 1 when the link counts as slow and 2 otherwise.
 */
package com.android.isometrix.activities.views

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager

object InternetConnectionUtil {
    fun isInternetConnectionSlow(context: Context): Int {
        if (!isNetworkConnected(context))
            return 0
        try {
            val cm = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val isWiFi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val nc : NetworkCapabilities? = cm.getNetworkCapabilities(cm.activeNetwork)
                nc?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
            } else {
                @Suppress("DEPRECATION")
                cm.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
            }
            if (isWiFi) {
                // A missing WifiManager or link info counts as speed 0. Example: a speed of 0
                // gives 0 < 100, so the result is slow; a speed of 1 gives 100, which is not slow.
                val isInternetSlow = ((context.applicationContext.getSystemService(
                    Context.WIFI_SERVICE
                ) as WifiManager?)?.connectionInfo?.linkSpeed
                    ?: 0) * 100 < 100
                if (isInternetSlow) return 1
            } else {
                // On API 23 and above the first operand is true, so every non-Wi-Fi network
                // returns 1. Only older versions look at the subtype, where just GPRS, EDGE and
                // 1xRTT count as slow.
                @Suppress("DEPRECATION")
                val inSlowConnection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ||
                        when(cm.activeNetworkInfo?.subtype) {
                            TelephonyManager.NETWORK_TYPE_GPRS -> true
                            TelephonyManager.NETWORK_TYPE_EDGE -> true
                            TelephonyManager.NETWORK_TYPE_1xRTT -> true
                            else -> false
                        }
                if (inSlowConnection) return 1
            }
            return 2
        } catch (e: OutOfMemoryError) {
            return 0
        }
    }

    /**
     * Method to check wether the device is connected to the internet.
     *
     * @param context
     * The context of the call
     * @return True if device is connected to the internet, False otherwise
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // This path counts only Wi-Fi, cellular, VPN and Ethernet transports as connected. It
        // returns false when there is no active network or no capabilities.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            return  cm.activeNetwork?.let {
                val nc = cm.getNetworkCapabilities(it) ?: return@let false
                return when {
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            } ?: false

        } else {
            @Suppress("DEPRECATION")
            val currentNetworkInfo = cm.activeNetworkInfo
            when (currentNetworkInfo?.type) {
                @Suppress("DEPRECATION")
                ConnectivityManager.TYPE_WIFI -> return true
                @Suppress("DEPRECATION")
                ConnectivityManager.TYPE_MOBILE -> return true
                @Suppress("DEPRECATION")
                ConnectivityManager.TYPE_VPN -> return true
                @Suppress("DEPRECATION")
                ConnectivityManager.TYPE_ETHERNET -> return true
                else -> return false
            }
        }
    }
}
