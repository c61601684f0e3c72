/*
 * Converts lists of Control to and from JSON text with Gson. When reading, null maps to an empty
 * list, so a stored null comes back empty rather than null. When writing, null stays null.
 */
package com.android.isometrix.core.models.triggerschecklist

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ControlConverter {
    fun stringToControlList(data: String?): List<Control> {
        return if (data == null) {
            emptyList()
        } else {
            val listType = object : TypeToken<List<Control?>?>() {}.type
            Gson().fromJson(data, listType)
        }
    }

    fun controlsListToString(someObjects: List<Control>?): String? {
        return if (someObjects == null) {
            null
        } else {
            Gson().toJson(someObjects)
        }
    }
}
