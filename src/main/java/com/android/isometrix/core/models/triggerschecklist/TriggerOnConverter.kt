/*
 * Converts a TriggerOn to and from JSON text with Gson. A null or empty string reads as null, and
 * writing null gives the text "null".
 */
package com.android.isometrix.core.models.triggerschecklist

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TriggerOnConverter {
    fun stringToJsonObject(data: String?): TriggerOn? {
        if (data.isNullOrEmpty()) {
            return null
        }
        val listType = object : TypeToken<TriggerOn>() {}.type
        return Gson().fromJson(data, listType)
    }

    fun jsonObjectToString(someObjects: TriggerOn?): String {
        return Gson().toJson(someObjects)
    }
}
