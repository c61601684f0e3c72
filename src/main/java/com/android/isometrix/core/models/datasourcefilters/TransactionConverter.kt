/*
 * Room type converter that stores a list of Transaction as one JSON string in a column and reads
 * it back through Gson.
 */
package com.android.isometrix.core.models.datasourcefilters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

class TransactionConverter {

    @TypeConverter
    fun stringToTransactionList(data: String?): List<Transaction>? {
        // A null column becomes an empty list, not null.
        if (data == null) {
            return emptyList()
        }
        var lst: List<Transaction>? = null
        try {
            val listType = object : TypeToken<List<Transaction>>() {}.type
            lst = Gson().fromJson(data, listType)
        } catch (e: JsonSyntaxException) {
            return lst
        }
        return lst
    }

    @TypeConverter
    fun transactionsListToString(items: List<Transaction>?): String? {
        // A null list goes back to a null column.
        if (items == null) {
            return null
        }
        return Gson().toJson(items)
    }
}
