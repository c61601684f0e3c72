/*
 * Builds the Intent that opens SelectiveSyncActivity, carrying the selected record ids, a
 * sub-record flag and an optional mismatch action, and holds shared result codes and an error key.
 */
package com.android.isometrix.activities.records

import android.content.Context
import android.content.Intent
import com.android.isometrix.activities.selectivesync.SelectiveSyncActivity

object SelectiveSyncHelper {

    const val SLOT_FULL_RESULT = 19
    const val FAILED_RECORD_RESULT = 10
    const val DELETED_RECORDS_RESULT = 9
    const val RV_MISMATCHED_ERROR = "mobile_userinterface_row_version_mismatch"

    fun getSelectiveSyncIntent(
            context: Context,
            selectedRecords: ArrayList<Int>?,
            mismatchedAction: String?,
            isFromSubRecord: Boolean
    ): Intent =
            Intent(context, SelectiveSyncActivity::class.java).apply {
                // The extra is added only when the action is non-null, so the receiver finds it
                // absent rather than null.
                mismatchedAction?.let { putExtra("mismatchedAction", it) }
                putExtra("fromSubRecord", isFromSubRecord)
                putExtra("selectedRecIds", selectedRecords)
            }
}
