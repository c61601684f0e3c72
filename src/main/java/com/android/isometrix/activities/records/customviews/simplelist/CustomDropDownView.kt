/*
 * Shows the selected item of a data-source field as a LinearLayout holding a text view and an
 * open-list button. The four-argument constructor inflates the layout and loads the selection from
 * stored record values. The public addData replaces the selection later. The selection is kept in
 * dataSourceId, _text and fullText. hasChanged compares dataSourceId with another id, and
 * getRecordValue turns the current selection back into a RecordValue.
 */
package com.android.isometrix.activities.records.customviews.simplelist

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.android.isometrix.R
import com.android.isometrix.activities.records.customviews.listutil.DataSourceUtil
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.RecordValue
import java.util.Locale

class CustomDropDownView : LinearLayout {

    /**
     * Id of the selected item; null means nothing is selected. It is lowercased with Locale.ROOT
     * when loaded from record values, but stored as given by the public addData.
     */
    var dataSourceId: String? = null
        private set
    var fullText: String? = null

    fun getText() = _text
    private var _text: String? = null
    var displayMin: String? = null

    constructor(context: Context?, moduleDefinition: ModuleDefinition, recordValues: List<RecordValue>?, displayMin: String?) : super(context) {
        // Inflation must come before addData, because addData looks up customTextView and
        // openListButton in this layout.
        inflate(context, R.layout.custom_ddl_view, this)
        this.displayMin = displayMin
        addData(moduleDefinition, recordValues)
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    fun addData(dataSourceFullText: String?, dataSourceText: String?, dataSourceValue: String?) {
        if (dataSourceValue != null) {
            // An empty or null full text falls back to the short text, so fullText is set whenever
            // a value is given.
            fullText = if (dataSourceFullText.isNullOrEmpty()) dataSourceText else dataSourceFullText
            this.dataSourceId = dataSourceValue
            this._text = dataSourceText
            findViewById<CustomTextView>(R.id.customTextView).text = DataSourceUtil.getDisplayText(this.fullText, dataSourceText, displayMin)
        } else {
            // Clears only the id and the shown text; _text and fullText keep their earlier values.
            dataSourceId = null
            findViewById<CustomTextView>(R.id.customTextView).text = ""
        }
    }

    private fun addData(moduleDefinition: ModuleDefinition, recordValues: List<RecordValue>?) {
        this.tag = moduleDefinition.isoId
        // If no entry has a non-empty full text, this empty RecordValue stays in use and _text
        // stays unset.
        var recordValue = RecordValue()
        if(recordValues != null && recordValues.isNotEmpty()){
            // The first value with a non-empty full text is the selected one
            for(recordValue2 in recordValues){
                if(!recordValue2.fullText.isNullOrEmpty()){
                    this._text = recordValue2.text
                    recordValue = recordValue2
                    break
                }
            }

            // For grouped sources the short text also serves as the full text.
            fullText = if(moduleDefinition.isGroupedDataSource) _text else recordValue.fullText
            findViewById<CustomTextView>(R.id.customTextView).setCustomText(DataSourceUtil.getDisplayText(fullText, recordValue.text, displayMin))
            // A null value leaves dataSourceId as it was.
            if(recordValue.value != null)
                dataSourceId = recordValue.value?.lowercase(Locale.ROOT)
        }
        // Required fields show a red "*" hint while the text is empty.
        if(moduleDefinition.isRequired){
            findViewById<CustomTextView>(R.id.customTextView).hint = "*"
            findViewById<CustomTextView>(R.id.customTextView).setHintTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.red
                )
            )
        }
        UIUtils.addContentDescription(findViewById<CustomTextView>(R.id.customTextView), moduleDefinition.name, "Dropdown")
        UIUtils.addContentDescription(findViewById<Button>(R.id.openListButton), "open" + moduleDefinition.name, "Dropdown")
    }

    /**
     * True when exactly one id is null, or both are set and differ. For example "a" and "a" gives
     * false, null and null gives false, and "a" and null gives true. The comparison is
     * case-sensitive.
     */
    fun hasChanged(datasourceId: String?) = (dataSourceId != null && dataSourceId != datasourceId) || (datasourceId != null && datasourceId != dataSourceId)

    fun getRecordValue(moduleDefinition: ModuleDefinition, recordId: Int) : RecordValue? {
        dataSourceId?.let { i ->
            val description = fullText ?: moduleDefinition.name
            return RecordValue(i, description, this._text, recordId).also {
                it.addModuleDefinitionDetails(moduleDefinition.isoId, moduleDefinition.isTranslatable)
            }
        } ?: return null
    }
}
