/*
 * Shared view helpers: drawable tinting, accessibility descriptions, text setters, keyboard
 * hiding, a toolbar search box that filters a list, intent builders for the record, image and
 * dropdown screens, and reading one form field's value out of a record layout. The one piece of
 * shared state is searchTerm: updateSearchTerm writes it from the language terms, and
 * addSearchView reads it as the hint, so the update has to run before the menu is built. Each
 * extension function has a plain static twin at the end that simply calls it.
 */
package com.android.isometrix.activities.views

import android.content.Context
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.action.DropDownAction
import com.android.isometrix.activities.records.customviews.image.ImageActivity
import com.android.isometrix.activities.records.customviews.simplelist.CustomDropDownView
import com.android.isometrix.activities.records.customviews.swipelistview.ViewWithSwipeList
import com.android.isometrix.activities.records.recordview.RecordActivity
import com.android.isometrix.activities.records.recordview.RecordViewUtil
import com.android.isometrix.core.models.CustomFile
import com.android.isometrix.core.models.LanguageTerm
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.RecordValue

object UIUtils {

    /**
     * Hint text for every search box built by addSearchView afterwards; it keeps the default until
     * updateSearchTerm finds a translation.
     */
    var searchTerm = "Search"

    /**
     * Tints the whole drawable with a single colour in SRC_ATOP mode, so transparent pixels stay
     * transparent. API 29 and above use BlendModeColorFilter, and older releases use the
     * PorterDuff overload.
     */
    fun Drawable.setColorFilter2(value: Int) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            colorFilter = BlendModeColorFilter(value, BlendMode.SRC_ATOP)
        } else {
            setColorFilter(value, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Builds the description as lower-camel-case title plus type. For example, "due date" with
     * "Lbl" splits into ["due","date"], capitalises each word to "DueDate", then lowers the first
     * letter to "dueDateLbl". Empty pieces from repeated spaces are kept as they are and vanish in
     * the join. A null title is written by the string template as "null", giving "nullLbl".
     */
    fun View.addContentDescription(title: String?, type: String) {
        val camelCaseTitle = title?.split(" ")
            ?.joinToString(separator = "") {
                if (it.isNotEmpty()) {
                    it[0]
                        .uppercase()
                        .toString() + it.substring(1)
                } else it
            }
        val camelCaseTitleFirstLetterLower = if (camelCaseTitle?.isNotEmpty() == true)
            camelCaseTitle[0]
                .lowercase().toString() + camelCaseTitle.substring(1)
        else camelCaseTitle
        contentDescription = "$camelCaseTitleFirstLetterLower$type"
    }

    /**
     * Does nothing when the view is null or has no InputMethodManager. The keyboard is hidden
     * through the view's window token, so the view should be attached.
     */
    fun hideSoftKeyboard(v: View?) {
        val inputMethodManager = v?.context?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as? InputMethodManager
        if (v != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    fun TextView.setTextWSpecialChars(textToAdd: String?) {
        // Characters like < and & are shown as they were typed; null clears the text.
        this.text = textToAdd
    }

    /**
     * Cuts the text to exactly limit characters, ending in an ellipsis. For example, limit 10 with
     * "Hello wonderful" (15 chars) gives substring(0,7) "Hello w" + "..." = "Hello w...". Text at
     * or under the limit is set as is, and null leaves the current text untouched.
     */
    fun TextView.setTextWithLimit(textToAdd: String?, limit: Int) {
        textToAdd?.let {
            this.text = if (textToAdd.length > limit) textToAdd.substring(0, limit - 3) + "..." else textToAdd
        }
    }

    /**
     * Unlike setTextWSpecialChars, a null value keeps whatever text the view already shows.
     */
    fun TextView.addTranslatedText(textToAdd: String?) {
        if (textToAdd != null)
            this.text = textToAdd
    }

    /**
     * The menu must already hold an R.id.search item whose action view is an appcompat SearchView.
     * Each keystroke re-filters the list's adapter. Expanding the search paints the action bar
     * white with the toolbar style, and collapsing restores blue with the default style.
     */
    fun Menu.addSearchView(recyclerView: RecyclerView, actionBar: ActionBar?) {
        val searchItem = findItem(R.id.search)
        val searchView = searchItem.actionView as SearchView
        val searchText =
            searchView.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)
        searchText.typeface = ResourcesCompat.getFont(recyclerView.context, R.font.texta_regular)
        searchView.queryHint = searchTerm
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets the SearchView handle submit in its default way; filtering
            // already happened while typing.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // A null adapter is skipped; returning true marks the change as handled.
            override fun onQueryTextChange(newText: String): Boolean {
                (recyclerView.adapter as Filterable?)?.filter?.filter(newText)
                return true
            }
        })
        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                actionBar?.apply {
                    changeTheme(this, Color.WHITE, R.style.AppTheme_Toolbar)
                }
                return true
            }

            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                actionBar?.apply {
                    changeTheme(
                        this,
                        ContextCompat.getColor(
                            this.themedContext,
                            R.color.blue
                        ),
                        R.style.AppTheme_ToolbarDefault
                    )
                }
                return true
            }
        })

    }

    /**
     * A null action bar makes this a no-op. The style is applied to the bar's themed context after
     * the background is set.
     */
    private fun changeTheme(actionBar: ActionBar?, color: Int, style: Int) {
        actionBar?.setBackgroundDrawable(ColorDrawable(color))
        val themedContext = actionBar?.themedContext
        themedContext?.setTheme(style)
    }

    /**
     * The extra keys are the ones RecordActivity is expected to read. Note the flag goes under
     * "isFilterChecklist", not the parameter's name. Null ids are still put, so the keys are
     * always present.
     */
    fun createRecordIntent(
        context: Context,
        systemMapId: String?,
        moduleInstanceId: String?,
        moduleTemplateId: String?,
        title: String?,
        isFilterChecklistOn: Boolean
    ): Intent {
        val moduleView = Intent(
            context,
            RecordActivity::class.java
        )
        moduleView.putExtra("moduleInstanceId", moduleInstanceId)
        moduleView.putExtra("moduleTemplateId", moduleTemplateId)
        moduleView.putExtra("systemMapId", systemMapId)
        moduleView.putExtra("title", title)
        moduleView.putExtra("isFilterChecklist", isFilterChecklistOn)
        return moduleView
    }

    /**
     * The question id is added only when non-null, and the file list only when it has entries. In
     * those cases the receiver finds the extra missing rather than null or empty.
     */
    fun createImageIntent(
        context: Context,
        moduleDefId: String?,
        questionId: String?,
        recordId: Int,
        customFiles: ArrayList<CustomFile>?
    ): Intent {
        val intent =
            Intent(context, ImageActivity::class.java)
        intent.putExtra("moduleDefinitionId", moduleDefId)
        intent.putExtra("recordId", recordId)
        questionId?.let {
            intent.putExtra("qId", questionId)
        }
        if (!customFiles.isNullOrEmpty())
            intent.putExtra("files", customFiles)
        return intent
    }

    /**
     * The first entry with the term "mobile_userinterface_search" wins. A match with a null
     * translation resets to "Search", and no match leaves the current value as it is.
     */
    fun updateSearchTerm(languageTermList: List<LanguageTerm>) {
        languageTermList.find {
            it.term == "mobile_userinterface_search"
        }?.also {
            searchTerm = it.translation ?: "Search"
        }
    }

    /**
     * Copies the dropdown's definition ids and context into the intent. When moduleDefinition is
     * null, nothing is added. isFirstTime is always true here.
     */
    fun Intent.addExtraForDropDown(dropDownAction: DropDownAction) {
        dropDownAction.moduleDefinition?.apply {
            putExtra("dataItemId", this.sourceId)
            putExtra("moduleId", dropDownAction.moduleInstanceId)
            putExtra("moduleDefinitionId", this.isoId)
            putExtra("isFirstTime", true)
            putExtra("applySecurity", this.applySecurity)
            putExtra("processId", dropDownAction.processId)
            putExtra("moduleTempId", this.moduleTemplateIsoId)
            putExtra("selectedId", dropDownAction.selectedSourceId)
            putExtra("parentRecordId", dropDownAction.parentRecordId)
        }
    }

    /**
     * Looks up the field's view by the definition's isoId tag, and returns null with the list
     * unchanged if it is absent. The value is built according to controlType. Values with
     * non-empty text are also appended to recordValues, so the caller gets both the single value
     * and the collected list. Control types not listed leave the result null.
     */
    fun LinearLayout.getRecordValueFromView(
        moduleDefinition: ModuleDefinition,
        recordValues: MutableList<RecordValue>,
        recordId: Int,
        hasFiles: Boolean
    ): RecordValue? {
        var recordValue: RecordValue? = null
        this.findViewWithTag<View>(moduleDefinition.isoId)?.let {
            // Mutates the shared definition, so a required field hidden with GONE stops counting
            // as required for later checks too.
            if (it.visibility == View.GONE && moduleDefinition.isRequired == true) {
                moduleDefinition.isRequired = false
            }
            when (moduleDefinition.controlType) {
                "lnk" -> {
                    // Only a visible link field produces a value. With files present it is an
                    // empty-text value; without files, an existing record (id above 0) is looked
                    // up through RecordViewUtil.
                    if (it.visibility == View.VISIBLE) {
                        if (hasFiles) {
                            recordValue =
                                RecordViewUtil.getRecordValueFromTextView(
                                    null,
                                    recordId,
                                    moduleDefinition
                                )
                        } else if (recordId > 0) {
                            recordValue = RecordViewUtil.checkIfRecValueExistForFile(
                                context,
                                moduleDefinition,
                                recordId
                            )
                        }
                    }
                    // URL values are collected whether or not the view is visible.
                    val recVallist = RecordViewUtil.getRecordValuesForURL(
                        context,
                        moduleDefinition.isoId,
                        recordId
                    )
                    if (recVallist.isNotEmpty()) {
                        recordValues.addAll(recVallist)
                    }
                }
                "txb_d" -> {
                    recordValue = RecordViewUtil.getRecordValueFromTextView(
                        (it as EditText).text?.toString(),
                        recordId,
                        moduleDefinition
                    )
                }
                "cal" -> {
                    recordValue = RecordViewUtil.getRecordValueFromTextView(
                        (it as TextView).text?.toString(),
                        recordId,
                        moduleDefinition
                    )
                }
                "chk" -> {
                    // The switch helper takes only the isoId, so the record id is attached
                    // afterwards.
                    recordValue = RecordViewUtil.getRecordValueFromSwitch(
                        (it as SwitchCompat).isChecked,
                        moduleDefinition.isoId
                    )
                    recordValue?.moduleRecordId = recordId
                }
                "txb_n" -> {
                    recordValue = RecordViewUtil.getRecordValueFromTextView(
                        (it as EditText).text?.toString(),
                        recordId, moduleDefinition
                    )
                }
                "tim" -> {
                    recordValue = RecordViewUtil.getRecordValueFromTextView(
                        (it as TextView).text?.toString(),
                        recordId, moduleDefinition
                    )
                }
                "ddl" -> {
                    recordValue =
                        (it as CustomDropDownView).getRecordValue(moduleDefinition, recordId)
                }
                "cld" -> {
                    recordValue =
                        (it as CustomDropDownView).getRecordValue(moduleDefinition, recordId)
                }
                "cbl" -> {
                    // Returns early and so skips the non-empty check below. Every item goes into
                    // recordValues, and the caller gets the first one, or a blank RecordValue when
                    // the list is empty.
                    val recValList = (it as ViewWithSwipeList).getRecordValueList(
                        recordId, moduleDefinition.isoId,
                        moduleDefinition.isTranslatable
                    )
                    return if (recValList.isNotEmpty()) {
                        recordValues.addAll(recValList)
                        recValList[0]
                    } else {
                        RecordValue()
                    }
                }
                "img" -> {
                    recordValue = RecordViewUtil.getRecordValueFromTextView(
                        null, recordId, moduleDefinition
                    )
                }
            }
            // Null or empty values are still returned to the caller, but they are not added to the
            // list.
            if (recordValue?.value?.isNotEmpty() == true)
                recordValue?.let { recVal -> recordValues.add(recVal) }
        }
        return recordValue
    }

    // Static-form entry points: callers pass the receiver of the extension above as the first argument.
    @JvmName("setColorFilter2Static")
    fun setColorFilter2(drawable: Drawable, value: Int) = drawable.setColorFilter2(value)
    /**
     * Distinct JVM names keep each static twin from clashing with its extension, which has the
     * same parameter types on the JVM.
     */
    @JvmName("addContentDescriptionStatic")
    fun addContentDescription(view: View, moduleName: String?, moduleType: String) = view.addContentDescription(moduleName, moduleType)
    @JvmName("setTextWSpecialCharsStatic")
    fun setTextWSpecialChars(textView: TextView, textToAdd: String?) = textView.setTextWSpecialChars(textToAdd)
    @JvmName("setTextWithLimitStatic")
    fun setTextWithLimit(textView: TextView, textToAdd: String?, limit: Int) = textView.setTextWithLimit(textToAdd, limit)
    @JvmName("addTranslatedTextStatic")
    fun addTranslatedText(textView: TextView, textToAdd: String?) = textView.addTranslatedText(textToAdd)
    @JvmName("addSearchViewStatic")
    fun addSearchView(menu: Menu, recyclerView: RecyclerView, actionBar: ActionBar?) = menu.addSearchView(recyclerView, actionBar)
    @JvmName("addExtraForDropDownStatic")
    fun addExtraForDropDown(intent: Intent, dropDownAction: DropDownAction) = intent.addExtraForDropDown(dropDownAction)
    @JvmName("getRecordValueFromViewStatic")
    fun getRecordValueFromView(layout: LinearLayout, moduleDefinition: ModuleDefinition, recordValues: MutableList<RecordValue>,
        recordId: Int, hasFiles: Boolean) = layout.getRecordValueFromView(moduleDefinition, recordValues, recordId, hasFiles)
}
