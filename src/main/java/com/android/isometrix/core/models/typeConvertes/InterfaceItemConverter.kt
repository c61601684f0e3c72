/*
 * Room type converters that keep a list of InterfaceItem objects in one column as a JSON string,
 * serialized and parsed with Gson.
 */
package com.android.isometrix.core.models.typeConvertes

import androidx.room.TypeConverter
import com.android.isometrix.core.models.InterfaceItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class InterfaceItemConverter {

    @TypeConverter
    fun stringToInterfaceItemsList(data: String?): List<InterfaceItem> {
        // A null column reads as an empty list, so a null list that was written as null comes back
        // empty.
        if (data == null) {
            return emptyList()
        }
        // The TypeToken carries InterfaceItem as the element type, so Gson fills typed items.
        val listType = object : TypeToken<List<InterfaceItem>>() {}.type
        return Gson().fromJson(data, listType)
    }

    @TypeConverter
    fun interfaceItemsListToString(interfaceItems: List<InterfaceItem>?): String? {
        if (interfaceItems == null) {
            return null
        }

        return Gson().toJson(interfaceItems)
    }
}
