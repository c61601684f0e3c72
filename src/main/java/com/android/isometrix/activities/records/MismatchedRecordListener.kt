package com.android.isometrix.activities.records

interface MismatchedRecordListener {
    /**
     * Default body is empty, so implementers override only when they handle mismatched records.
     */
    fun onMismatchedActionClick(action: String?, recordId: Int): Unit {}
}
