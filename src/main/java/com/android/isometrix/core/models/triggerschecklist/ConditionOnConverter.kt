/*
 * Converts a ConditionOn to and from JSON text with Gson. A null or empty string reads as null,
 * and writing a null object gives the text "null".
 */
package com.android.isometrix.core.models.triggerschecklist

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ConditionOnConverter {
    fun stringToJsonObject(data: String?): ConditionOn? {
        if (data.isNullOrEmpty()) {
            return null
        }
        val listType = object : TypeToken<ConditionOn>() {}.type
        return Gson().fromJson(data, listType)
    }

    fun jsonObjectToString(someObjects: ConditionOn?): String {
        return Gson().toJson(someObjects)
    }
}
