/*
 * Keeps a network status dot in step with the boolean "net" preference. The listener is registered
 * on the default preferences in onResume, and a subclass whose layout lacks networkImageView sees
 * no change.
 */
package com.android.isometrix.activities.modules.rules

import android.content.SharedPreferences
import android.widget.ImageView
import androidx.preference.PreferenceManager
import com.android.isometrix.activities.BaseActivity
import com.metrix.software.solutions.R

open class PreferenceActivity : BaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onResume() {
        super.onResume()
        PreferenceManager.getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key == "net") {
            // A missing "net" value reads as false and shows the red dot.
            val isOnline = sharedPreferences.getBoolean(key, false)
            val networkImageView: ImageView? = findViewById(R.id.networkImageView)
            networkImageView?.setImageResource(
                if (isOnline) com.android.isometrix.R.drawable.green_dot
                else com.android.isometrix.R.drawable.red_dot
            )
        }
    }
}
