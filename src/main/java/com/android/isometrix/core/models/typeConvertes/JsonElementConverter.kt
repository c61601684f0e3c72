/*
 * Room type converters between a JSON string column and a Gson JsonElement, where null, empty text
 * and JSON null all come back as Kotlin null.
 */
package com.android.isometrix.core.models.typeConvertes

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class JsonElementConverter {

    @TypeConverter
    fun stringToJsonObject(data: String?): JsonElement? {
        if (data == null || data.isNullOrEmpty()) {
            return null
        }
        val listType = object : TypeToken<JsonElement>() {}.type
        val jsonElement = Gson().fromJson<JsonElement>(data, listType)
        // If the parsed element is a JSON null, it becomes Kotlin null, so callers get either null
        // or a real element.
        return if (jsonElement.isJsonNull) null else jsonElement
    }

    @TypeConverter
    fun jsonObjectToString(obj: JsonElement?): String? {
        return if (obj == null) null else Gson().toJson(obj)
    }
}
