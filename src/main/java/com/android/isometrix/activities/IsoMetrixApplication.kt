/*
 * Starts App Center analytics and crash reporting when the application process is created, before
 * any activity runs.
 */
package com.android.isometrix.activities

import android.app.Application
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes

class IsoMetrixApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // Start App Center with Analytics and Crashes
        AppCenter.start(this,
            "<APP_CENTER_APP_SECRET>",
            Analytics::class.java, Crashes::class.java
        )
    }
}
