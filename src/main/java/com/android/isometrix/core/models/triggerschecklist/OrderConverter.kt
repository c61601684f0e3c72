package com.android.isometrix.core.models.triggerschecklist

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class OrderConverter {

    /**
     * Wraps the number as a JSON primitive, e.g. 3 becomes the element 3.
     */
    fun intToJsonElement(order: Int): JsonElement? {
        val listType = object : TypeToken<JsonElement?>() {}.type
        return Gson().fromJson(order.toString(), listType)
    }

    /**
     * A number or non-empty string primitive is read as a number, e.g. 5 or "5" gives 5; other inputs give
     * 0.
     */
    fun jsonElementToInt(value: JsonElement?): Int {
        return if (value != null && value.isJsonPrimitive && (value.asJsonPrimitive.isNumber || (value.asJsonPrimitive.isString && !value.asString.isNullOrEmpty()))) {
            value.asInt
        } else 0
    }
}
