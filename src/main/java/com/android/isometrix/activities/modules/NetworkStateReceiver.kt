/*
 * Records the device's current connectivity as a boolean preference each time the connectivity
 * broadcast arrives, so any screen listening to that preference learns of the change.
 */
package com.android.isometrix.activities.modules

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.android.isometrix.activities.views.InternetConnectionUtil
import com.android.isometrix.core.util.PrefUtils

/**
 * Registered for the connectivity broadcast; it only records whether the device is online under
 * the "net" preference, and the screens listening to that preference react to the change.
 */
class NetworkStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // The broadcast's intent is not read; connectivity is measured again on every call, so the
        // stored value is whatever the device reports at that moment.
        PrefUtils.saveBoolean(context, PrefUtils.NETWORK_KEY, InternetConnectionUtil.isNetworkConnected(context))
    }
}
