/*
 * Callback interface for field edits, focus, question answers and checkbox lists; every method has
 * an empty default body, so implementers override only what they need.
 */
package com.android.isometrix.activities.records.recordview

import com.android.isometrix.core.models.RecordValue

interface FieldChangeListener {
    fun onRecordChangedListener(isChanged: Boolean, moduleDefinitionId: String?) {}
    fun onFocusField(text: String, supportInfoId: String) {}
    fun onQuestionFieldChangedListener(text: String, supportInfoId: String?) {}
    fun onCheckboxListListener(recordValues: List<RecordValue>, supportInfoId: String) {}
}
