/*
 * Room type converters between a JSON string column and a Gson JsonObject. They parse the text as
 * a JsonElement, map a JSON null to Kotlin null, and cast anything else to JsonObject.
 */
package com.android.isometrix.core.models.typeConvertes

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class JsonObjectConverter {

    @TypeConverter
    fun stringToJsonObject(data: String?): JsonObject? {
        if (data == null || data.isNullOrEmpty()) {
            return null
        }
        val listType = object : TypeToken<JsonObject>() {}.type
        // The text is parsed into a JsonElement first, so a JSON null can be found before the cast
        // to JsonObject.
        val jsonElement = Gson().fromJson<JsonElement>(data, listType)
        return if (jsonElement.isJsonNull) {
            null
        } else {
            jsonElement as JsonObject
        }
    }

    @TypeConverter
    fun jsonObjectToString(obj: JsonObject?): String {
        return Gson().toJson(obj)
    }
}
