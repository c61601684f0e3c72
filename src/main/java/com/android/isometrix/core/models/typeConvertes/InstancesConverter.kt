/*
 * Room type converters that store a list of strings as a JSON array string through Gson.
 */
package com.android.isometrix.core.models.typeConvertes

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class InstancesConverter {

    @TypeConverter
    fun stringToStringsList(data: String?): List<String> {
        // Null and empty columns both read as an empty list, so "" never reaches Gson.
        if (data == null || data.isNullOrEmpty()) {
            return emptyList()
        }
        val listType = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun stringsListToString(strings: List<String>?): String? {
        // A null list is stored as a null column, not as an empty array.
        if (strings == null) {
            return null
        }
        return Gson().toJson(strings)
    }
}
