/*
 * Room type converters that keep an ArrayList of strings in one column as a JSON array string,
 * using Gson in both directions.
 */
package com.android.isometrix.core.models.typeConvertes

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class ArrayConverter {

    @TypeConverter
    fun stringToInterfaceItemsList(data: String?): ArrayList<String> {
        // A null column reads back as a new empty list, so a null list that was written as null
        // returns empty on the next read.
        if (data == null) {
            return arrayListOf()
        }
        val listType = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun interfaceItemsListToString(interfaceItems: ArrayList<String>?): String? {
        if (interfaceItems == null) {
            return null
        }

        return Gson().toJson(interfaceItems)
    }
}
