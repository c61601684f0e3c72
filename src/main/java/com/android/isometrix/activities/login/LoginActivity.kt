/*
 * Hosts the login screens and acts on the login result. On first creation it shows
 * SiteCodeFragment in the fragment container. It then observes the progress, user and error
 * LiveData of LoginViewModel and moves to the next activity once a user arrives. Fragments that
 * get the model with activityViewModels() share this same instance, so their requests drive these
 * observers.
 */
package com.android.isometrix.activities.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.android.isometrix.R
import com.android.isometrix.activities.modules.ModulesActivity
import com.android.isometrix.activities.sync.SyncActivity
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.FragmentUtil
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.User
import com.android.isometrix.core.request.ApiClient

class LoginActivity : AppCompatActivity() {

    private val loginViewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Only on first creation: after recreation the fragment manager restores the fragment that
        // was shown, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val siteCodeFragment = SiteCodeFragment()
            FragmentUtil.openFragment(
                supportFragmentManager,
                siteCodeFragment,
                com.metrix.software.solutions.R.id.fragment,
                false
            )
        }

        setObserver()
        val progressDrawable = findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable
        UIUtils.setColorFilter2(progressDrawable, Color.WHITE)

        // Any non-null "error" extra shows the fixed error_clean_browsing message; the extra's own
        // text is never displayed.
        if(intent.getStringExtra("error") != null){
            DialogUtils.createAlertDialog(
                this,
                loginViewModel.getString("error_clean_browsing", R.string.error_clean_browsing),
                loginViewModel.getString("ok", R.string.ok)
            )
        }
    }

    private fun setObserver() {
        loginViewModel.isProgressBarVisible.observe(
            this,
            Observer {
                // A null value is ignored and the bar keeps its state; true shows the bar, and
                // false removes it from the layout with GONE.
                it?.let {
                    findViewById<ProgressBar>(R.id.progressBar).visibility =
                        if (it) View.VISIBLE else View.GONE
                }
            }
        )

        loginViewModel.newUser.observe(
            this,
            Observer {
                // The spinner is hidden on every emission, even when the user value is null.
                loginViewModel.isProgressBarVisible.postValue(false)
                it?.let { user ->
                    openNextScreen(user)
                }
            }
        )

        loginViewModel.errorsMutableData.observe(
            this,
            Observer {
                it?.let { errorMessage ->
                    DialogUtils.createAlertDialog(
                        this,
                        errorMessage,
                        loginViewModel.getString("ok", R.string.ok)
                    )
                }


            }
        )

    }

    private fun openNextScreen(user: User) {
        ApiClient.reinitializeRetrofit()
        val intent: Intent
        // Example: a user with lastSync 0 goes to SyncActivity, while a user with a positive
        // lastSync goes to ModulesActivity with isMain set to true.
        if (user.lastSync > 0) {
            intent = Intent(this, ModulesActivity::class.java)
            intent.putExtra("isMain", true)
        } else {
            intent = Intent(this, SyncActivity::class.java)
        }
        startActivity(intent)
        // finish() removes the login screen, so pressing Back on the next screen does not return
        // here.
        finish()
    }

}
