/*
 * Collects a username and password and rejects an empty field with an alert. Otherwise it passes
 * both as one "username:password" string to the activity-scoped LoginViewModel, whose observers in
 * the host activity handle the outcome. When the model has server-supplied terms, they replace the
 * field hints and the button label. Pending requests are cancelled when the fragment is destroyed.
 */
package com.android.isometrix.activities.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.android.isometrix.R
import com.android.isometrix.activities.views.DialogUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class LoginFragment : Fragment() {

    private val loginViewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.framgent_iso_login, container, false)
    }

    private fun initViews() {
        // The fields are read inside the click handler, so each tap checks the current text rather
        // than the text present when the view was built.
        requireView().findViewById<Button>(R.id.loginButton).setOnClickListener {

            val username = requireView().findViewById<TextInputEditText>(R.id.usernameEditText).text
            // isNullOrEmpty covers both a missing Editable and an empty field; input made only of
            // spaces is not empty and passes.
            if (username.isNullOrEmpty()) {
                DialogUtils.createAlertDialog(
                    context,
                    loginViewModel.getString("invalid_credentials", R.string.invalid_user),
                    loginViewModel.getString("ok", R.string.ok)
                )
                return@setOnClickListener
            }

            val password = requireView().findViewById<TextInputEditText>(R.id.passwordEditText).text
            if (password.isNullOrEmpty()) {
                DialogUtils.createAlertDialog(
                    context,
                    loginViewModel.getString("invalid_credentials", R.string.invalid_user),
                    loginViewModel.getString("ok", R.string.ok)
                )
                return@setOnClickListener
            }

            // Example: username admin and password 1234 become "admin:1234".
            val usernameAndPassword = "$username:$password"
            loginViewModel.validateUser(usernameAndPassword)
        }

        // Without language terms, the layout's own hints and label stay; any single term that is
        // null is also skipped on its own.
        if(loginViewModel.languageTerms != null){
            val username = loginViewModel.getStringForLoginView("username")
            setTextFromServer(username, requireView().findViewById(R.id.emailLayout))
            val password = loginViewModel.getStringForLoginView("password")
            setTextFromServer(password, requireView().findViewById(R.id.passwordLayout))
            val loginButton = loginViewModel.getStringForLoginView("login")
            if(loginButton != null) {
                requireView().findViewById<Button>(R.id.loginButton).text = loginButton
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs here and not in onCreateView, because requireView() throws until
        // onCreateView has returned the view.
        initViews()
    }

    private fun setTextFromServer(text: String?, textView: TextInputLayout) {
        text?.let {
            textView.hint = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loginViewModel.cancelRequests()
    }
}
