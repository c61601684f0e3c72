/*
 * Room type converters that store a list of DefaultValue objects as one JSON string through Gson
 * and rebuild the typed list on read.
 */
package com.android.isometrix.core.models.typeConvertes

import androidx.room.TypeConverter
import com.android.isometrix.core.models.DefaultValue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DefaultValueConverter {

    @TypeConverter
    fun stringToDValuesList(data: String?): List<DefaultValue> {
        // A null column gives an empty list, never null.
        if (data == null) {
            return emptyList()
        }
        // The anonymous TypeToken keeps the element type at runtime, so Gson builds DefaultValue
        // objects rather than generic maps.
        val listType = object : TypeToken<List<DefaultValue>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun defaultValuesListToString(defaultValues: List<DefaultValue>?): String? {
        if (defaultValues == null) {
            return null
        }

        return Gson().toJson(defaultValues)
    }
}
