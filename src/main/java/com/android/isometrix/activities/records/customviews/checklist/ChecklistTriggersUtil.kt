/*
 * Evaluates one checklist trigger condition by comparing an answer with a target value according
 * to the match type. Equality and containment checks ignore case, while blank and filled checks
 * look only at the answer.
 */
package com.android.isometrix.activities.records.customviews.checklist

import java.util.Locale

object ChecklistTriggersUtil {
    /**
     * For example, "Yes" with "equal_to" and "yes" gives true; a null or unknown match type gives
     * false.
     */
    fun isConditionType(matchType: String?, checkListValue: String, valueForCondition: String): Boolean {
        val valueForConditionLowerCase = valueForCondition.lowercase(Locale.ROOT)
        val checkListValueLowerCase = checkListValue.lowercase(Locale.ROOT)
        return when(matchType) {
            "equal_to" -> checkListValueLowerCase == valueForConditionLowerCase
            "not_equal_to" -> checkListValueLowerCase != valueForConditionLowerCase
            "contains" -> checkListValueLowerCase.contains(valueForConditionLowerCase)
            "not_contain" -> !checkListValueLowerCase.contains(valueForConditionLowerCase)
            "is_blank" -> checkListValue.isEmpty()
            "is_filled" -> checkListValue.isNotEmpty()
            else -> false
        }
    }
}
