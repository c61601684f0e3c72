/*
 * Reports device and app details as plain strings: the screen size as width "x" height in pixels,
 * the installed version name, and a new random UUID.
 */
package com.android.isometrix.core.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import java.util.UUID

object DeviceDetailsUtil {

    /**
     * From API 30 it reads the real metrics of the context's display; if the context has no
     * display, the metrics stay at zero and the result is "0x0".
     */
    fun getScreenSize(windowManager: WindowManager, context: Context): String {
        val displaymetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = context.display
            display?.getRealMetrics(displaymetrics)
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displaymetrics)
        }
        return "${displaymetrics.widthPixels}x${displaymetrics.heightPixels}"
    }

    /**
     * Returns an empty string if the package lookup throws NameNotFoundException.
     */
    fun getAppVersion(context: Context): String {
        var version = ""
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            version = packageInfo.versionName
        } catch (_: PackageManager.NameNotFoundException) {

        }
        return version
    }

    /**
     * Returns a different value on each call; PrefUtils.getDeviceID stores the first one it gets
     * so it stays the same.
     */
    fun getUUID(): String {
        return UUID.randomUUID().toString()
    }
}
