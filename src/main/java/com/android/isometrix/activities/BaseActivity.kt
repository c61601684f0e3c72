/*
 * Shared toolbar setup for activities: setActionBar installs toolbar1 as the support action bar,
 * addCustomToolbar builds on it to set a title, and addBackButton builds on that to show a back
 * button that finishes the activity. The content view must already contain these view ids before
 * any of them is called.
 */
package com.android.isometrix.activities

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.android.isometrix.activities.views.UIUtils
import com.metrix.software.solutions.R

open class BaseActivity : AppCompatActivity() {

    fun setActionBar(isDisplayHome: Boolean) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar1)
        setSupportActionBar(toolbar)
        // The white tint and the up arrow are applied only when isDisplayHome is true.
        if (isDisplayHome) {
            toolbar.navigationIcon?.let {
                UIUtils.setColorFilter2(it, Color.WHITE)
            }
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun addCustomToolbar(title: String?, isDisplayHome: Boolean) {
        setActionBar(isDisplayHome)
        val tv = findViewById<TextView>(R.id.titleTextView)
        tv.setPadding(0, 0, 0, 15)
        tv.text = title
    }

    fun addBackButton(title: String?) {
        // Passes false, so the toolbar's own up arrow stays off and the separate backButton
        // handles going back.
        addCustomToolbar(title, false)
        val backButton = findViewById<ImageButton>(R.id.backButton)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener { finish() }
    }
}
