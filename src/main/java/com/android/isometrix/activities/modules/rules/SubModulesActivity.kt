/*
 * Lets the user pick submodules for a rule and send that rule to the server. onCreate calls
 * getStringForUI, which loads localized labels off the main thread and then calls initViews to set
 * up the views and click handlers. The select row opens SubModulesListActivity, and the ids it
 * returns are kept in filtersSubModules. saveRule reads the stored rule, adds the chosen
 * submodules, fills in user and translation data, posts it, and hands a result key to
 * updateUiAfterSave. okTerm is filled during loading and read later by the error dialog.
 */
package com.android.isometrix.activities.modules.rules

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R
import com.android.isometrix.activities.modules.ModulesActivity
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.data.AppDatabaseUser
import com.android.isometrix.core.models.Rule
import com.android.isometrix.core.models.SubModule
import com.android.isometrix.core.models.Translation
import com.android.isometrix.core.models.UserFilter
import com.android.isometrix.core.request.ApiClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class SubModulesActivity : PreferenceActivity(), View.OnClickListener {

    /**
     * Holds the moduleInstanceId values returned by the list screen. Each OK result replaces the
     * whole list, and it becomes null if the result has no "itemsId" extra. A null or empty list
     * means saveRule adds no submodules.
     */
    private var filtersSubModules:ArrayList<String>? = ArrayList()
    /**
     * Localized OK label. It stays null if no term is stored, and the error dialog then uses
     * R.string.ok.
     */
    private var okTerm:String? = null
    /**
     * Localized error text, set to R.string.something_wrong when no term is stored.
     */
    private var unexpectedError:String? = null

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_fields)
        addCustomToolbar("", true)
        getStringForUI()
    }

    /**
     * Runs on the main thread once the labels have loaded, so the buttons have no click handlers
     * until then. The name field shows the rule name but cannot take focus or long clicks, so it
     * cannot be edited.
     */
    fun initViews(selectSubmoduleText: String, saveText: String, backText: String){
        val ruleName = intent.getStringExtra("name")
        RulesFileController.setNetworkChangeListener(this, findViewById<ImageView>(R.id.networkImageView))
        findViewById<CustomTextView>(R.id.titleTextView).setTitle(ruleName, selectSubmoduleText)
        findViewById<EditText>(R.id.nameTextView).setText(ruleName)
        findViewById<EditText>(R.id.nameTextView).setFocusable(false)
        findViewById<EditText>(R.id.nameTextView).setFocusableInTouchMode(false)
        findViewById<EditText>(R.id.nameTextView).setLongClickable(false)
        findViewById<Button>(com.metrix.software.solutions.R.id.cancelButton).setText(backText)
        findViewById<Button>(R.id.saveButton).setText(saveText)
        findViewById<Button>(com.metrix.software.solutions.R.id.cancelButton).setOnClickListener(this)
        findViewById<Button>(R.id.saveButton).setOnClickListener(this)

        // Hides the field list and shows the single submodule picker row in its place.
        findViewById<RecyclerView>(R.id.fieldsRecyclerView).visibility = View.GONE
        findViewById<View>(R.id.selectSubmoduleLayout).visibility = View.VISIBLE
        findViewById<CustomTextView>(R.id.customTextView).setText(selectSubmoduleText)
        findViewById<View>(R.id.selectSubmoduleLayout).setOnClickListener(this)
    }

    /**
     * Each label is looked up by key and falls back to a bundled string when the lookup returns
     * null. okTerm gets no fallback here, so the dialog supplies one.
     */
    private fun getStringForUI() {
        lifecycleScope.launch(Dispatchers.IO) {

            val saveText = AppDatabase.getAppDatabase(applicationContext).languageTermDao().getTermNameEx("save")
                ?: getString(R.string.save)
            val backText = AppDatabase.getAppDatabase(applicationContext).languageTermDao().getTermNameEx("back")
                ?: getString(R.string.back)
            val selectSubmoduleText =
                AppDatabase.getAppDatabase(applicationContext).languageTermDao().getTermNameEx("select_submodule")
                    ?: getString(R.string.select_submodule)
            okTerm =
                AppDatabase.getAppDatabase(applicationContext).languageTermDao().getTermNameEx("ok")

            unexpectedError =
                AppDatabase.getAppDatabase(applicationContext).languageTermDao().getTermNameEx("unexpected_error")

            if (unexpectedError == null)
                unexpectedError = getString(R.string.something_wrong)

            // View changes must happen on the main thread, so initViews is called only after
            // switching to it.
            withContext(Dispatchers.Main) {
                initViews(selectSubmoduleText, saveText, backText)
            }
        }.start()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.selectSubmoduleLayout -> openSubmodulesList()
            com.metrix.software.solutions.R.id.cancelButton -> finish()
            com.metrix.software.solutions.R.id.saveButton -> saveRule()
        }
    }

    /**
     * Request code 4 must match the check in onActivityResult. The current selection goes out as
     * "itemsId" so the list screen can show it, and this screen's instanceId is sent both as
     * "instanceId" and as "pInstanceId".
     */
    private fun openSubmodulesList() {
        val intentSubmodule = Intent(this, SubModulesListActivity::class.java)
        intentSubmodule.putExtra("instanceId", intent.getStringExtra("instanceId"))
        intentSubmodule.putExtra("ruleId", intent.getStringExtra("ruleId"))
        intentSubmodule.putExtra("pInstanceId", intent.getStringExtra("instanceId"))
        intentSubmodule.putExtra("itemsId", filtersSubModules)
        startActivityForResult(intentSubmodule, 4)
    }

    private fun saveRule() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        //make network call to save Rule
        lifecycleScope.launch(Dispatchers.IO) {
            // The rule to send is read from the "forServer" file. If parsing yields null, none of
            // the steps below run and resultKey stays "err".
            val content = RulesFileController.readFromFile(this@SubModulesActivity, "forServer")
            val gson = Gson()
            val location = gson.fromJson(content, Rule::class.java)
            var resultKey = "err"

            if (location != null) {
                // Example: with filters ["a","c"] and instance submodules a, b, c, only a and c
                // are added, in the instance's order.
                if (!filtersSubModules.isNullOrEmpty()) {
                    //need to save submodules only for modules which is in filtersSubModules list
                    val instanceId = intent.getStringExtra("instanceId")
                    val instance =
                        RulesFileController.getInstance(this@SubModulesActivity, instanceId)
                    if (instance != null) {
                        val subModules = instance.subModules
                        // Loops over a copy of the instance's submodule list rather than the list
                        // itself.
                        val currentSubModules: List<SubModule?> = ArrayList(subModules)
                        for (sub in currentSubModules) {
                            if (filtersSubModules?.contains(sub!!.moduleInstanceId) == true) {
                                location.addSubModules(sub!!)
                            }
                        }
                    }
                }
                val userServerId = AppDatabaseUser.getAppDatabase(applicationContext).userDao().getUserServerId()
                // If the rule has no users, a filter for the current server user is added, and
                // createdBy is set to that user if it is empty. Otherwise every existing filter
                // gets row "1".
                if(location.users.isEmpty()) {
                    val userFilter = UserFilter()
                    userFilter.userId = userServerId
                    location.addUser(userFilter)
                    if (location.createdBy == null) location.createdBy = userServerId
                }else{
                    for(filter in location.users){
                        filter.row = "1"
                    }
                }

                // If translations exist, the rule name is applied through setRowTranslation. If
                // there are none, one translation carrying the name is added.
                if (location.translations.isNotEmpty()) {
                    location.setRowTranslation(location.ruleName)
                } else {
                    val translation = Translation()
                    translation.setName(location.ruleName)

                    location.addTranslation(translation)
                }
                try {
                    // The server receives a JSON array holding this one rule. resultKey becomes
                    // "ok" only when saveRules returns non-null, and any exception in this block
                    // leaves it "err".
                    val convertedString = GsonBuilder().create().toJson(location, Rule::class.java)
                    val jsonObject = JSONObject(convertedString)
                    val locations = JSONArray()
                    locations.put(jsonObject)

                    val call =
                        ApiClient.getApiServiceForUserUrl(applicationContext, null)
                            .saveRules(ApiClient.getRequestBody(locations.toString()))

                    resultKey = if(call != null){
                                    "ok"
                                }else{
                                    "err"
                                }
                } catch (e: Exception) {

                }
            }

            withContext(Dispatchers.Main) {
                updateUiAfterSave(resultKey)
            }
        }
    }

    /**
     * Runs on the main thread and always hides the progress bar first. On "ok" it starts
     * ModulesActivity in a new task that clears the existing one, so this screen and the screens
     * below it are removed. Any other key shows an alert.
     */
    fun updateUiAfterSave(key: String){
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        if(key == "ok"){
            val intent = Intent(
                applicationContext,
                ModulesActivity::class.java
            ).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        }else{
            DialogUtils.createAlertDialog(
                this@SubModulesActivity,
                getString(R.string.something_wrong),
                okTerm ?: getString(R.string.ok)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result that carries data replaces the selection. A cancelled picker keeps the
        // previous one.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data != null) {
                filtersSubModules = data.getStringArrayListExtra("itemsId")
            }
        }
    }

    /**
     * Cancels lifecycleScope before finishing, so any pending label-loading or saving coroutine
     * stops before its main-thread step updates views.
     */
    override fun finish() {
        lifecycleScope.cancel()
        super.finish()
    }
}
