/*
 * Room type converters that store a Gson JsonElement as a JSON string in one column and parse it
 * back on read.
 */
package com.android.isometrix.core.models.triggerschecklist

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class ValueConverterTest {

    @TypeConverter
    fun stringToValueList(data: String?): JsonElement? {
        // Null and empty strings both skip Gson and read back as a null element.
        if (!data.isNullOrEmpty()) {
            val listType = object : TypeToken<JsonElement>() {}.type
            return Gson().fromJson(data,listType)
        }
        return null
    }

    @TypeConverter
    fun valuesListToString(values: JsonElement?): String? {
        if (values == null) {
            return null
        }

        return Gson().toJson(values)
    }
}
