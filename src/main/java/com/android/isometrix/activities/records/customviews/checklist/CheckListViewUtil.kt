/*
 * Helpers for building checklist screens. Two methods create question and section fragments with
 * their id placed in the argument bundle. addStringCodeImg fills a subrecord view with a shortened
 * description and an icon glyph drawn from a bundled font. getRecordValues reads the view model's
 * current answers for a question and turns those belonging to one support id into RecordValue
 * rows, resolving data-source ids to names for drop-down and checkbox-list controls.
 */
package com.android.isometrix.activities.records.customviews.checklist

import android.content.res.AssetManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.android.isometrix.activities.records.customviews.checklist.multiplequestions.SectionFragment
import com.android.isometrix.activities.records.customviews.checklist.singlequestion.QuestionFragment
import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.CheckListValue
import com.android.isometrix.core.models.RecordValue
import com.metrix.software.solutions.R

import java.util.Locale

import kotlin.jvm.JvmStatic

object CheckListViewUtil {
    /**
     * The id is stored under "questionId"; a null id is stored as null.
     */
    fun getQuestionFragment(questionId: String?): QuestionFragment {
        val questionFragment = QuestionFragment()
        val arguments = Bundle()
        arguments.putString("questionId", questionId)
        questionFragment.arguments = arguments
        return questionFragment
    }

    @JvmStatic
    fun getSectionFragment(sectionId: String?): SectionFragment {
        val sectionFragment = SectionFragment()
        val arguments = Bundle()
        arguments.putString("sectionId", sectionId)
        sectionFragment.arguments = arguments
        return sectionFragment
    }

    @JvmStatic
    fun addStringCodeImg(
        subrec: View,
        assets: AssetManager?,
        codeImg: String?,
        description: String?
    ) {
        // The "cameratff" code switches to its own font and fixed glyph code; any other code uses
        // icomoon.ttf.
        var codeImgCopy = codeImg
        var description = description
        if (description == null) description = ""
        val fontName: String
        if (codeImgCopy == "cameratff") {
            fontName = "cameratff.ttf"
            codeImgCopy = "E901"
        } else fontName = "icomoon.ttf"
        // Descriptions longer than 10 characters are cut to 7 plus "...", so "Inspection report"
        // (17) becomes "Inspect..." (10); 10 or fewer stay whole.
        description =
            if (description!!.length > 10) description.substring(0, 7) + "..." else description
        val typeCodeImg: TextView = subrec.findViewById(R.id.subrecordTextView)
        val subName: TextView = subrec.findViewById(com.android.isometrix.R.id.subrec_name)
        subName.text = description
        typeCodeImg.setTypeface(Typeface.createFromAsset(assets, fontName))
        // The code is parsed as a hexadecimal code point, so a non-hex code throws
        // NumberFormatException; a null code leaves the glyph text unchanged.
        if (codeImgCopy != null) typeCodeImg.text =
            String(Character.toChars(codeImgCopy.toInt(16)))
        subrec.visibility = View.VISIBLE
    }

    @JvmStatic
    fun getRecordValues(
        viewModule: DefaultCheckListViewModel,
        questionIsoId: String?,
        controlType: String?,
        supportInfoId: String
    ): ArrayList<RecordValue> {
        val checkListValues: List<CheckListValue>? =
            viewModule.getCurrentCheckListValues(questionIsoId)
        // The database is opened from the view model's application so getValuesForViews can look
        // up data-source names.
        val appDatabase = AppDatabase.getAppDatabase(viewModule.getApplication())
        return getValuesForViews(appDatabase, checkListValues, supportInfoId, controlType)
    }

    /**
     * Returns an empty list when there are no values, and skips values for other support ids.
     */
    private fun getValuesForViews(
        appDatabase: AppDatabase,
        checkListValues: List<CheckListValue>?,
        supportId: String,
        controlType: String?
    ): ArrayList<RecordValue> {
        val values = ArrayList<RecordValue>()
        if (checkListValues != null) {
            for (checkListValue in checkListValues) {
                if (checkListValue.supportInfoId == supportId) {
                    val recordValue = RecordValue()
                    recordValue.value = checkListValue.value
                    // Drop-down and checkbox-list values hold data-source ids, so the shown text
                    // is the looked-up name of the lowercased id.
                    if (controlType == "ddl" || controlType == "cbl") {
                        val dataItem = appDatabase.dataSourceItem()
                        val dataSourceName: String? =
                            dataItem.loadDataSourceName(checkListValue.value?.lowercase(Locale.ROOT))
                        recordValue.text = dataSourceName
                        recordValue.fullText = dataSourceName
                    } else {
                        recordValue.text = checkListValue.value
                    }
                    values.add(recordValue)
                }
            }
        }
        return values
    }
}
