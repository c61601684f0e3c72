/*
 * Holds the fixed ids of the custom list data sources. It also holds the helpers that turn record
 * values, stored filter values and data source items into comparable strings and test them against
 * a match type.
 */
package com.android.isometrix.activities.records.customviews.listutil

import com.android.isometrix.core.models.DataSourceItem
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.models.SourceFilterRecordValue

object ValuesUtils {

    const val VIEW_LIST = "f2944f64-a231-4273-9388-cb22351b6396"
    const val Instance_LIST = "3e1e2777-ea7d-4bce-a1e3-47e7f16bed76"
    const val LANGUAGE_LIST = "ea72f5ad-3c4f-4e4e-8a9b-4b23247a375e"
    const val LEVEL_LIST = "ccbf511a-4701-4ae2-8c41-17ac3cc1900e"
    const val USER_GROUP_LIST = "d4857a9f-0ee3-4540-ad1f-da1f0f6d152d"
    const val USER_LIST = "7bff7361-a659-4c00-999f-63b5add09f01"

    fun getValueByType(filterType: String?, recordValue: RecordValue): String? {
        // ID and VALUE compare lowercased values and TEXT keeps the text unchanged. Any other
        // type, numbers included, yields an empty string.
        return when (filterType) {
            "ID", "VALUE" -> recordValue.value?.lowercase()
            "TEXT" -> recordValue.text //for not processing or converting into small letters
            else -> {
                // for number and all other types
                ""
            }
        }
    }

    fun getValuesFromFilterValuesByType(sourceFilterRecordValue: SourceFilterRecordValue, filterType: String?): String? {
        // For ID and VALUE, a missing value falls back to the lowercased moduleRecordIsoId and
        // then to an empty string.
        return when (filterType) {
            "ID", "VALUE" -> sourceFilterRecordValue.value?.lowercase() ?: sourceFilterRecordValue.moduleRecordIsoId?.lowercase() ?: ""
            "TEXT" -> sourceFilterRecordValue.text //for not processing or converting into small letters
            else -> {
                // for number and all other types
                ""
            }
        }
    }

    fun getItemValueByType(filterType: String?, sourceItem: DataSourceItem?): String? {
        // Any type other than TEXT, null included, gives the lowercased isoId.
        return if (filterType == "TEXT") {
            sourceItem?.text
        } else {
            sourceItem?.isoId?.lowercase()
        }
    }

    fun getControlType(control: String?): String? {
        // Example: [Description] becomes description.
        return control?.replace("[", "")?.replace("]", "")?.lowercase()
    }

    fun isCondition(val1: String?, val2: String?, matchType: String?): Boolean {
        // Comparison is exact and case-sensitive. Example: contains with val1 Admins and val2 min
        // is true, while not_contain is false whenever val2 is null. is_filled and unknown match
        // types always give false.
        return when (matchType) {
            "equal_to" -> {
                val1 == val2
            }
            "not_equal_to" -> {
                val1 != val2
            }
            "contains" -> {
                val2?.let { value ->
                    val1?.contains(value)
                } ?: false
            }
            "not_contain" -> {
                val2 != null && val1?.contains(val2) != true
            }
            "is_filled" -> {
                false
            }
            else -> {
                false
            }
        }
    }
}
