package com.android.isometrix.activities.records

import com.android.isometrix.core.models.Record

interface MismatchedRecordListener {
    /**
     * Default body is empty, so implementers override only when they handle mismatched records.
     */
    fun onMismatchedActionClick(action: String?, recordId: Int): Unit {}

    /**
     * A tap on a failed record's warning icon; empty by default, since only the records list shows one.
     */
    fun onFailedRecordClick(record: Record?, position: Int) {}
}
