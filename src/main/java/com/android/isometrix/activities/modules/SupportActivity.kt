/*
 * Shows a support screen with device, OS, app, screen-size, language and API details, and offers
 * email, phone and error-log actions. On creation a background coroutine reads the logged-in user
 * and that user's settings from the local database, storing the language in a field. It then
 * switches to the main thread to fill the labels and wire the buttons. Labels come from the shared
 * view model, with string resources as a fallback. The support email and phone number are copied
 * from the settings into fields, which the click handlers read later.
 */
package com.android.isometrix.activities.modules

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.android.isometrix.R
import com.android.isometrix.activities.error.ErrorListActivity
import com.android.isometrix.activities.viewmodel.BasicViewModel
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.Settings
import com.android.isometrix.core.util.DeviceDetailsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SupportActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set on the background coroutine before the UI pass runs, and null when no user is logged in;
     * addInformationOnUI and setListenersForSupportInfo both branch on it.
     */
    private var language: String? = null
    /**
     * Taken from the settings, or from a fixed fallback address when there are no settings; it is
     * read only when the email view is clicked.
     */
    private var emailAddress: String? = null
    /**
     * Stays null when there are no settings, and callSupport then shows a dialog instead of
     * opening the dialer.
     */
    private var phoneNo: String? = null
    private val supportViewModel by viewModels<BasicViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)
        getInformationFromDB()
    }

    /**
     * Method that retrieves all the information from the local DB
     */
    private fun getInformationFromDB() {
        // Database reads run on the IO dispatcher, and the UI is filled only after both lookups
        // finish.
        lifecycleScope.launch(Dispatchers.IO) {
            val userLogin = AppDatabaseUser.getAppDatabase(application).userDao().getUserLogin()
            var settings: Settings? = null
            if (userLogin != null) {
                language = userLogin.language
                // The terms are requested before the main-thread block, which later reads labels
                // from the view model.
                supportViewModel.getTermsFromScreen()
                // Settings are looked up only for an existing login, keyed on that user's dbId;
                // otherwise they stay null.
                settings =
                    AppDatabaseUser.getAppDatabase(this@SupportActivity).settingsDao()
                        .getSettingsByUserId(userLogin.dbId)
            }
            // Views may only be touched on the main thread, and the language field is already set
            // by this point.
            withContext(Dispatchers.Main) {
                addInformationOnUI()
                setSupportButtons(settings)
            }
        }
    }

    /**
     * Method that sets all the necessary info on UI
     */
    @VisibleForTesting
    internal fun addInformationOnUI() {
        // Each block below pairs a translated label with a value, bolds the label and sets an
        // accessibility description from a string resource.
        var textToSet: String
        var string: String

        findViewById<CustomTextView>(R.id.deviceDescTextView).let { textView ->
            string = supportViewModel.getString("device", R.string.device)
            textToSet = deviceName()
            setTextDescription(textView, string, textToSet)
            setContentDesc(findViewById<CustomTextView>(R.id.deviceDescTextView), R.string.device)
        }

        findViewById<CustomTextView>(R.id.osVersionTextView).let { textView ->
            string = supportViewModel.getString("os_version", R.string.os_version)
            // The release string is prefixed, so a release of "14" shows as "Android 14".
            textToSet = "Android " + Build.VERSION.RELEASE
            setTextDescription(textView, string, textToSet)
            setContentDesc(findViewById<CustomTextView>(R.id.osVersionTextView), R.string.os_version)
        }

        findViewById<CustomTextView>(R.id.appVersionTextView).let { textView ->
            textToSet = "v" + DeviceDetailsUtil.getAppVersion(this)
            string = supportViewModel.getString("app_version", R.string.app_version)
            setTextDescription(textView, string, textToSet)
            setContentDesc(findViewById<CustomTextView>(R.id.appVersionTextView), R.string.app_version)
        }

        findViewById<CustomTextView>(R.id.screenSizeTextView).let { textView ->
            string = supportViewModel.getString("screen_size", R.string.scree_size)
            // The "px" suffix is added here, so getScreenSize is expected to return bare numbers.
            textToSet = DeviceDetailsUtil.getScreenSize(windowManager, this) + "px"
            setTextDescription(textView, string, textToSet)
            setContentDesc(
                findViewById<CustomTextView>(R.id.screenSizeTextView),
                R.string.scree_size
            )
        }

        // The language row is made visible only when a logged-in user supplied a language.
        language?.let { lang ->
            findViewById<CustomTextView>(R.id.languageTextView).let { textView ->
                textView.visibility = View.VISIBLE
                string = supportViewModel.getString("language", R.string.language)
                setTextDescription(textView, string, lang)
                setContentDesc(findViewById<CustomTextView>(R.id.languageTextView), R.string.language)
                val description =
                    supportViewModel.getString("change_language", R.string.change_language)
                val okString = supportViewModel.getOkString()
                // The dialog text and the OK label are read once at setup, so each click shows the
                // same strings.
                textView.setOnClickListener {
                    DialogUtils.createAlertDialog(this, description, okString)
                }
            }
        }
    }

    /**
     * Method that bolds the String title and adds the String text bellow
     *
     * @param titleTV the textView where the information will be set
     * @param title   the String title
     * @param text    the String text
     */
    private fun setTextDescription(titleTV: TextView, title: String, text: String) {
        // The label and the value are split by a colon and a newline; for "Device" and "Acme X1"
        // the text is "Device:\nAcme X1".
        val stringBuilder = SpannableString("$title:\n$text")
        // Only characters 0 up to the title length are bolded, so the colon and the value stay in
        // normal weight.
        stringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, 0)
        titleTV.text = stringBuilder
    }

    /**
     * Set content description to the TextView
     * @param contentDesc the ID of the string
     */
    private fun setContentDesc(contentDescTV: TextView, contentDesc: Int) {
        UIUtils.addContentDescription(
            contentDescTV,
            getString(contentDesc), "TextView"
        )
    }

    /**
     * Method that sets all the support buttons and adds visibility
     */
    @VisibleForTesting
    internal fun setSupportButtons(settings: Settings?) {
        // Wires the error-log button and its description, then hands the settings on for the
        // phone, email and API rows.
        var termsFromViewModel: String? = null
        var textViewID: Int
        var textView: TextView

        findViewById<CustomTextView>(R.id.logTextButton).let { textButton ->
            textButton.setOnClickListener(this)
            termsFromViewModel = supportViewModel.getStringForView("view_error_log")
            textButton.contentDescription = "viewErrorLogTextView"
            setContentDesc(findViewById<CustomTextView>(R.id.errorDescriptionTV), R.string.error_log)
            textViewID =  R.id.errorDescriptionTV
            textView = findViewById(textViewID)

            // Only when the view model has a translation are the button and description texts
            // replaced; otherwise the layout's own text stays.
            if (termsFromViewModel != null) {
                findViewById<CustomTextView>(R.id.logTextButton).text =
                    termsFromViewModel
                textView.text = supportViewModel.getStringForView("error_log")
            }
        }

        // The settings passed in may be null when no user is logged in.
        setListenersForSupportInfo(settings)
    }

    /**
     * Method that sets all the listeners for support information like phone, email
     *
     */
    @VisibleForTesting
    private fun setListenersForSupportInfo(settings: Settings?) {
        val termsFromViewModel = supportViewModel.getStringForView("press_call_support")
        var emailTV: CustomTextView
        var terms: String? = null
        // The whole group of translated labels depends on the "press_call_support" term being
        // present; if it is missing, every label keeps its layout text.
        if (termsFromViewModel != null) {
            findViewById<CustomTextView>(R.id.phoneTextView).text = termsFromViewModel
            UIUtils.addTranslatedText(
                findViewById<CustomTextView>(R.id.phoneDescriptionTV),
                supportViewModel.getStringForView("phone_support")
            )

            UIUtils.addTranslatedText(
                findViewById<CustomTextView>(R.id.emailTextView),
                supportViewModel.getStringForView("press_email_support")
            )

            UIUtils.addTranslatedText(
                findViewById<CustomTextView>(R.id.emailDescriptionTV),
                supportViewModel.getStringForView("email_support")
            )

            UIUtils.addTranslatedText(
                findViewById<CustomTextView>(R.id.systemDetailsTextView),
                supportViewModel.getStringForView("system_information")
            )

            UIUtils.addTranslatedText(
                findViewById<CustomTextView>(R.id.deviceDetailsTextView),
                supportViewModel.getStringForView("device_information")
            )
        }

        // Content descriptions are set whether or not translations were found.
        emailTV = findViewById(R.id.phoneTextView)
        emailTV.contentDescription = "pressForPhoneSupportTextView"
        setContentDesc(findViewById<CustomTextView>(R.id.phoneDescriptionTV), R.string.phone_support)
        findViewById<CustomTextView>(R.id.emailTextView).contentDescription = "pressForEmailSupportTextView"
        setContentDesc(findViewById<CustomTextView>(R.id.emailDescriptionTV), R.string.email_sup)
        setContentDesc(findViewById<CustomTextView>(R.id.systemDetailsTextView), R.string.system_details)
        setContentDesc(
            findViewById<CustomTextView>(R.id.deviceDetailsTextView),
            R.string.device_information
        )
        setContentDesc(findViewById<CustomTextView>(R.id.apiTextView), R.string.api_version)

        // Without settings, only the email gets a fallback, so the phone number stays null and the
        // API version stays unset.
        if (settings != null) {
            emailAddress = settings.supportEmailAddress
            phoneNo = settings.supportPhoneNo
            terms = settings.apiVersion
        } else {
            emailAddress = "support@helpdesk.example"
        }
        // The API version is shown with a "v" prefix, so "3.2" becomes "v3.2".
        if (terms != null) {
            val string = supportViewModel.getString("api_version", R.string.api_version)
            setTextDescription(findViewById<CustomTextView>(R.id.apiTextView), string, "v$terms")
        } else {
            findViewById<CustomTextView>(R.id.apiTextView).visibility =
                View.GONE
            // When both the API row and the language row are absent, the system-details heading is
            // hidden as well.
            if (language == null) {
                findViewById<CustomTextView>(R.id.systemDetailsTextView).visibility =
                    View.GONE
            }
        }

        // The phone and email views route their clicks to onClick, as does the error-log button
        // set earlier.
        emailTV = findViewById(R.id.phoneTextView)
        emailTV.setOnClickListener(this)
        findViewById<CustomTextView>(R.id.emailTextView).setOnClickListener(this)
        // Called once all labels of this setup pass have been read from the view model.
        supportViewModel.clearLanguages()
    }

    /**
     * Method that handles all the click listeners for the registered buttons
     *
     * @param view clickable view, could be TextView or Button, etc
     */
    override fun onClick(view: View) {
        // Dispatches on view id; clicks from any other view fall through and do nothing.
        when (view.id) {
            com.metrix.software.solutions.R.id.emailTextView -> feedbackListener(emailAddress)
            com.metrix.software.solutions.R.id.logTextButton -> {
                val intent = Intent(this, ErrorListActivity::class.java)
                startActivity(intent)
            }
            com.metrix.software.solutions.R.id.phoneTextView -> callSupport()
        }
    }

    /**
     * Opens the dialer with the support phone number, or shows a dialog when none is set
     */
    private fun callSupport() {
        // A null number shows an alert built from a local string resource instead of starting the
        // dialer.
        if (phoneNo != null) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user must still
            // place the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNo, null))
            startActivity(intent)
        } else {
            val description = getString(R.string.no_pho_no)
            val okString = supportViewModel.getOkString()
            DialogUtils.createAlertDialog(this, description, okString)
        }
    }

    /**
     * Method that return the device name
     *
     * @return returns the device name
     */
    private fun deviceName(): String {
        var result: String
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // This avoids repeating the maker's name. With manufacturer "acme" and model "acme X1" the
        // result is "Acme X1"; with model "Z9" it is "Acme Z9".
        result = if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
        return result
    }

    /**
     * Method that capitalizes the first letter in a String
     *
     * @param string the String that will be capitalized
     * @return the capitalized string
     */
    private fun capitalize(string: String?): String {
        // Null or empty input gives an empty string, so string[0] below is never read on an empty
        // value.
        if (string == null || string.length == 0) {
            return ""
        }
        val first = string[0]
        // Only the first character changes; "acme" becomes "Acme", and an already upper-case start
        // returns the input unchanged.
        if (Character.isUpperCase(first)) {
            return string
        } else {
            return "${Character.toUpperCase(first)}${string.substring(1)}"
        }
    }

    /**
     * Opens an intent on which the user can select an application
     * for emailing the support contact
     * @param email the email or email distribution list
     */
    private fun feedbackListener(email: String?) {
        val intent = Intent()
        // The address is passed as a one-element array because EXTRA_EMAIL expects an array of
        // recipients.
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, "IsoMetrix feedback")
        // The "message/rfc822" type narrows the chooser to apps that handle email.
        intent.type = "message/rfc822"
        val intentChooser = Intent.createChooser(
            intent,
            supportViewModel.getString("send_email", R.string.send_email)
        )
        startActivity(intentChooser)
    }
}
