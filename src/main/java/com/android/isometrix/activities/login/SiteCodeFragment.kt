/*
 * Lets the user enter either a site code or a full server URL, with a two-entry NumberPicker
 * choosing the mode, and starts the login-type lookup through the activity-scoped LoginViewModel.
 * isDomainPressed holds the confirmed mode, and the picker changes it only after the user accepts
 * the yes/no dialog raised by the done button. Proceed validates the text, then either hands a
 * code to the view model or saves the URL and requests login types directly. When
 * goToNextScreenAction becomes true, the observer picks the next fragment from the login types
 * response and clears the flag.
 */
package com.android.isometrix.activities.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.NumberPicker

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.android.isometrix.R
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.FragmentUtil
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.request.ApiClient
import com.android.isometrix.core.util.PrefUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class SiteCodeFragment: Fragment() , View.OnClickListener, DialogInterface.OnClickListener {
    private val loginViewModel by activityViewModels<LoginViewModel>()
    /**
     * Confirmed input mode, also used as the picker index: 0 is site code and 1 is URL. It is kept
     * apart from the picker's own value so that an unconfirmed picker change can be reverted.
     */
    private var isDomainPressed = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_site_code, container, false)
    }

    private fun initViews(){
        requireView().findViewById<Button>(R.id.proceedButton).setOnClickListener(this)
        // The site_code string serves as both the label for picker index 0 and the text passed to
        // addContentDescription.
        val correctValues = getString(R.string.site_code)
        requireView().findViewById<NumberPicker>(R.id.chooseSitePicker).apply {
            // With state saving off, the framework does not restore the picker, so its value comes
            // only from isDomainPressed.
            isSaveFromParentEnabled = false
            isSaveEnabled = false
            minValue = 0
            maxValue = 1
            displayedValues = arrayOf(correctValues,getString(R.string.site_url))
            wrapSelectorWheel = true
        }
        var savedDomainOrUrl = PrefUtils.getFromPrefs(context, "domain", null)
        if(savedDomainOrUrl == null){
            savedDomainOrUrl = PrefUtils.getFromPrefs(context, "url_k", null)
            if(savedDomainOrUrl != null){
                isDomainPressed = 1
                requireView().findViewById<TextInputLayout>(R.id.siteCodeLayout).hint = getString(R.string.site_url)
            }
        }
        if(savedDomainOrUrl!=null) {
            requireView().findViewById<TextInputEditText>(R.id.siteCodeEditText)
                .setText(savedDomainOrUrl)
            requireView().findViewById<NumberPicker>(R.id.chooseSitePicker)
                .setValue(isDomainPressed)
        }
        UIUtils.addContentDescription(requireView().findViewById(R.id.siteCodeEditText),correctValues,
            "EditText")
        requireView().findViewById<Button>(R.id.proceedButton).contentDescription = "proceedButton"
        requireView().findViewById<ImageButton>(R.id.showPickerButton).contentDescription = "showPickerButton"
        requireView().findViewById<CustomTextView>(R.id.doneTextView).contentDescription = "doneButton"

        requireView().findViewById<CustomTextView>(R.id.doneTextView).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.showPickerButton).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.siteLayout).setOnClickListener(this)

        //to bring picker above the other views
        ViewCompat.setElevation(requireView().findViewById(R.id.picker),15f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObserver()
        initViews()
    }

    private fun setObserver(){
        // Tied to viewLifecycleOwner, so the observer is dropped with the view and added again
        // when the view is recreated.
        loginViewModel.goToNextScreenAction.observe(viewLifecycleOwner) { goToNextScreenAction ->
            if (goToNextScreenAction == true) {
                loginViewModel.isProgressBarVisible.postValue(false)
                ApiClient.reinitializeRetrofit()
                // A null response leads to LoginFragment. Forms plus SSO leads to
                // LoginTypeFragment. SSO alone first stores serverUrl under url_k and then leads
                // to SsoFragment. Anything else leads to LoginFragment.
                when (val loginTypesResponse = loginViewModel.loginTypesResponse) {
                    null -> LoginFragment()
                    else -> {
                        if (loginTypesResponse.isFormsAuthEnabled && loginTypesResponse.isSsoEnabled) {
                            LoginTypeFragment()
                        }else{
                            if (loginTypesResponse.isSsoEnabled) {
                                PrefUtils.saveToPrefs(context, "url_k", loginViewModel.serverUrl)
                                SsoFragment()
                            } else{
                                LoginFragment()
                            }
                        }
                    }
                }?.let {
                    FragmentUtil.openFragment(
                        parentFragmentManager,
                        it,
                        R.id.fragment,
                        true
                    )
                }
                // Clearing the flag matters because LiveData hands its last value to each new
                // observer. A true value left in place would navigate again when this view is
                // recreated.
                loginViewModel.goToNextScreenAction.value = false
            }
        }
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.siteLayout->{
                hidePickerLayout()
            }
            R.id.doneTextView->{
                doneListener()
            }
            R.id.proceedButton->{
                proceedButtonListener()
            }
            R.id.showPickerButton->{
                // The keyboard is hidden so that it does not cover the picker that has just been
                // shown.
                requireView().findViewById<View>(R.id.picker).visibility = View.VISIBLE
                UIUtils.hideSoftKeyboard(requireView().findViewById(R.id.siteCodeEditText))
            }
        }
    }
    private fun proceedButtonListener(){
        // Proceed runs only while the button is clickable. The invalid-URL branch in getDomainUrl
        // sets it back to clickable.
        if (requireView().findViewById<Button>(R.id.proceedButton).isClickable) {
            hidePickerLayout()
            val editTextContent =
                requireView().findViewById<TextInputEditText>(R.id.siteCodeEditText).text.toString()
            if(editTextContent.isEmpty()){
                DialogUtils.createAlertDialog(context, getString(R.string.valid_url), getString(R.string.ok))
            }else {
                loginViewModel.isProgressBarVisible.postValue(true)
                UIUtils.hideSoftKeyboard(requireView().findViewById(R.id.siteCodeEditText))
                getDomainUrl(editTextContent)
            }
        }
    }
    private fun hidePickerLayout(){
        val pickerLayout = requireView().findViewById<View>(R.id.picker)
        // Closing an open picker throws away any unconfirmed choice by resetting it to the
        // confirmed mode.
        if (pickerLayout.visibility == View.VISIBLE) {
            pickerLayout.visibility = View.GONE
            requireView().findViewById<NumberPicker>(R.id.chooseSitePicker).setValue(isDomainPressed)
        }
    }
    /**
     * Handles the confirmation dialog raised by doneListener. "No" puts the picker back to the old
     * mode. "Yes" clears the field and flips the mode and the hint. With only two modes, flipping
     * always lands on the value that was picked.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        if(which == DialogInterface.BUTTON_NEGATIVE){
            dialog.dismiss()
            requireView().findViewById<NumberPicker>(R.id.chooseSitePicker).setValue(isDomainPressed)
        }else if(which == DialogInterface.BUTTON_POSITIVE){
            requireView().findViewById<TextInputEditText>(R.id.siteCodeEditText).requestFocus()
            requireView().findViewById<TextInputEditText>(R.id.siteCodeEditText).setText("")
            if(isDomainPressed==0){
                requireView().findViewById<TextInputLayout>(R.id.siteCodeLayout).hint = getString(R.string.site_url)
                isDomainPressed=1
            }else{
                requireView().findViewById<TextInputLayout>(R.id.siteCodeLayout).hint = getString(R.string.site_code)
                isDomainPressed=0
            }
        }
    }
    private fun getDomainUrl(settings: String) {
        ApiClient.reinitializeRetrofit()
        if (isDomainPressed == 0){
            loginViewModel.getUserUrlForLogin(settings)
        }else{
            if ((settings.startsWith("https://") || settings.startsWith("http://")) && !settings.contains(" ")) {
                var urlToSave = settings
                if (!urlToSave.endsWith("/")) {
                    urlToSave += "/"
                }
                PrefUtils.saveToPrefs(context, "url_k", settings)
                // Removing the domain lets the next initViews fall through to url_k and reopen in
                // URL mode.
                PrefUtils.removeFromPrefs(context, "domain")
                loginViewModel.serverUrl = urlToSave
                loginViewModel.makeLoginTypeRequest()
            }else{
                // An invalid URL hides the progress bar and makes proceed clickable again before
                // the alert is shown.
                loginViewModel.isProgressBarVisible.postValue(false)
                requireView().findViewById<Button>(R.id.proceedButton).isClickable = true
                DialogUtils.createAlertDialog(context, getString(R.string.valid_url), getString(R.string.ok))
            }
        }
    }

    private fun doneListener(){
        // The picker always closes here. A dialog appears only when the picked value differs from
        // the confirmed mode; otherwise nothing changes.
        requireView().findViewById<View>(R.id.picker).visibility = View.GONE
        if(isDomainPressed != requireView().findViewById<NumberPicker>(R.id.chooseSitePicker).value){
            var alertMessage = getString(R.string.url_to_code)
            // The message follows the direction of the switch. Leaving code mode (0) shows
            // code_to_url, and leaving URL mode shows url_to_code.
            if(isDomainPressed == 0){
                alertMessage = getString(R.string.code_to_url)
            }
            DialogUtils.setAlertOnScreen(context, alertMessage, getString(R.string.yes), getString(R.string.no), this)
        }
    }
}
