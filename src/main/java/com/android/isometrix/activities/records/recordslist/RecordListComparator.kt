/*
 * Orders records using a list of module definitions, each acting as a sort key in turn. For each
 * key, both records' values are looked up. Empty values sort last, all-digit values compare as
 * numbers and other values compare ignoring case. The first key whose values differ decides the
 * order, and that key's sortDir can reverse it.
 */
package com.android.isometrix.activities.records.recordslist

import android.text.TextUtils

import com.android.isometrix.core.models.IdValueModel
import com.android.isometrix.core.models.Record

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Locale

class RecordListComparator(
    private val moduleDefinitions: List<IdValueModel>,
    private val dateFormat: String?
) : Comparator<Record> {
    
    override fun compare(record1: Record, record2: Record): Int {
        // Keys are tried in list order; records equal on every key compare as 0, and so does any
        // pair when the list is empty.
        for (idModel in moduleDefinitions) {
            val moduleDefIfId = idModel.isoId
            // A missing value becomes "", so the emptiness checks below handle it rather than a
            // null.
            val val1: String = getValueForRecord(record1, moduleDefIfId) ?: ""
            val val2: String = getValueForRecord(record2, moduleDefIfId) ?: ""
            // An empty value always goes after a filled one, whatever sortDir is: "" against "b"
            // returns 1, which puts record1 second.
            if (TextUtils.isEmpty(val1) && !TextUtils.isEmpty(val2)) {
                return 1
            }
            if (!TextUtils.isEmpty(val1) && TextUtils.isEmpty(val2)) {
                return -1
            }
            // When both values are empty this key cannot decide, so the loop moves on to the next
            // definition.
            if (!TextUtils.isEmpty(val1) || !TextUtils.isEmpty(val2)) {
                var result = 0

                //Added this check to sort numeric order correctly i.e. 1,10,11,12,2, etc. will become
                //1,2,10,11,12, etc. respectively.
                if (TextUtils.isDigitsOnly(val1) && TextUtils.isDigitsOnly(val2)) {
                    // All-digit values compare as numbers, so "2" comes before "10", at any length.
                    result = val1.toBigInteger().compareTo(val2.toBigInteger())
                } else {
                    // Mixed values such as "10" and "a" fall back to case-insensitive text order,
                    // where "10" sorts before "a".
                    result = val1.compareTo(val2, ignoreCase = true)
                }

                if (result != 0) {
                    // Any non-zero sortDir reverses the order, e.g. 5 vs 3 gives a positive
                    // result, which becomes negative.
                    if (idModel.sortDir != 0) {
                        result *= -1
                    }
                    return result
                }
            }
        }
        return 0
    }

    private fun compareToIgnoreCase(
        controlType: String,
        val1: String,
        val2: String
    ): Int {
        var result = 0
        if (controlType == "cal") {
            val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
            var val1Time = 0L
            var val2Time = 0L
            try {
                val1Time = sdf.parse(val1)?.time ?: 0L
                val2Time = sdf.parse(val2)?.time ?: 0L
            } catch (e: ParseException) {
                //Ignore this for empty or incorrect dates
            }
            result = (val1Time - val2Time).toInt()
        } else if (controlType == "tim") {
            result =
                val1.toInt() - val2.toInt()
        } else {
            result = val1.compareTo(val2, ignoreCase = true)
        }
        return result
    }

    // Gets the value for a specified moduleDefinitionId and record
    private fun getValueForRecord(r: Record, moduleDefId: String?): String? {
        // Only the first record value with a matching moduleDefinitionId is used. Its text is
        // preferred, and value is the fallback when text is null or empty. The result is null when
        // the record has no values or no match.
        var value: String? = null

        val list = r.recordValues
        if (list != null) {
            for (recordValue in list) {
                if (moduleDefId == recordValue.moduleDefinitionId) {
                    value = if (TextUtils.isEmpty(recordValue.text)) {
                        recordValue.value
                    } else {
                        recordValue.text
                    }
                    break
                }
            }
        }
        return value
    }

}
