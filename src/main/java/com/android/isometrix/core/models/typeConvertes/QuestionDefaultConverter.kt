/*
 * Room type converters that store a list of QuestionDefault objects as one JSON string through
 * Gson and rebuild the typed list on read.
 */
package com.android.isometrix.core.models.typeConvertes

import androidx.room.TypeConverter
import com.android.isometrix.core.models.QuestionDefault
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class QuestionDefaultConverter {

    @TypeConverter
    fun stringToDValuesList(data: String?): List<QuestionDefault> {
        // A null column gives an empty list, never null.
        if (data == null) {
            return emptyList()
        }
        val listType = object : TypeToken<List<QuestionDefault>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun defaultValuesListToString(defaultValues: List<QuestionDefault>?): String? {
        // A null list is kept as a null column, so it reads back as an empty list.
        if (defaultValues == null) {
            return null
        }

        return Gson().toJson(defaultValues)
    }
}
