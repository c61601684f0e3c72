/*
 * Integer codes in two groups, row types 1 to 3 and list kinds 2 to 5; the two groups share the
 * values 2 and 3.
 */
package com.android.isometrix.activities.records.recordslist

object RecordListConstants {
    const val TYPE_EMPTY = 1
    const val TYPE_HEADER = 2
    const val TYPE_RECORD = 3

    const val RECORDS_LIST = 2
    const val GLOBAL_LIST = 3
    const val SUBRECORD_LIST = 4
    const val FAILED_RECORDS_LIST = 5
}
