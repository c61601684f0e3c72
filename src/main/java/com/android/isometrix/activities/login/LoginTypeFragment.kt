/*
 * Lets the user choose between SSO and the app's own sign-in, then swaps in SsoFragment or
 * LoginFragment. This fragment records the choice in preferences under "url_k": the SSO path
 * stores the model's serverUrl there, and the other path removes the key. Button labels come from
 * the shared model's language terms when they are available.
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
import com.android.isometrix.activities.views.FragmentUtil
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.util.PrefUtils

class LoginTypeFragment : Fragment() {

    private val loginViewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.framgent_login_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {

        // A label is overwritten only when terms exist and that term is non-null; otherwise the
        // layout text remains.
        if (loginViewModel.languageTerms != null) {
            val ssoButton = loginViewModel.getStringForLoginView("sso_signin")
            val isometrixButton = loginViewModel.getStringForLoginView("isometrix_signin")

            if(ssoButton != null) {
                requireView().findViewById<Button>(R.id.ssoButton).text = ssoButton
            }
            if(isometrixButton != null) {
                requireView().findViewById<Button>(R.id.isometrixButton).text = isometrixButton
            }
        }


        requireView().findViewById<Button>(R.id.isometrixButton).setOnClickListener {

            // The entry is removed before the fragment switch, so a value saved by an earlier SSO
            // choice does not remain.
            PrefUtils.removeFromPrefs(context, "url_k")

            FragmentUtil.openFragment(
                parentFragmentManager,
                LoginFragment(),
                com.metrix.software.solutions.R.id.fragment,
                true
            )
        }

        requireView().findViewById<Button>(R.id.ssoButton).setOnClickListener {
            // serverUrl is read at tap time, so the value the model holds at that moment is the
            // one saved.
            PrefUtils.saveToPrefs(context, "url_k", loginViewModel.serverUrl)
            FragmentUtil.openFragment(
                parentFragmentManager,
                SsoFragment(),
                com.metrix.software.solutions.R.id.fragment,
                true
            )
        }

        UIUtils.addContentDescription(requireView().findViewById(R.id.isometrixButton), getString(R.string.isometrix_sign_in), "Button")
        // The SSO description is lowercased; the other description is passed exactly as the string
        // resource gives it.
        UIUtils.addContentDescription(requireView().findViewById(R.id.ssoButton), getString(R.string.sso_sign_in).lowercase(), "Button")

    }
}
