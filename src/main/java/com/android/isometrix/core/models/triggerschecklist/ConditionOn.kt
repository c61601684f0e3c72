/*
 * Describes the condition part of a global trigger: which source it reads, how it matches, and the
 * value to compare. That value may be a JSON array of Value objects or a single string, and
 * getValueList reduces either shape to a list.
 */
package com.android.isometrix.core.models.triggerschecklist

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class ConditionOn
{
    var id: String = ""

    @SerializedName("sourceid")
    var sourceId: String? = null

    @SerializedName("matchtype")
    var matchType: String? = null
    var valueFilterType : String? = null
    var filterType: String? = null

    var value: JsonElement? = null


    var globalTriggerId: String? = null

    // A string, even an empty one, becomes one Value, e.g. "a" gives [Value("a")]. Numbers,
    // objects or no value give an empty list.
    fun getValueList(): List<Value?>
    {
        val valueList: MutableList<Value?> = ArrayList()
        if (value != null) {
            if (value!!.isJsonArray) {
                val gson = Gson()
                val valueType = object : TypeToken<List<Value?>?>() {}.type
                val valueList2: MutableList<Value> = gson.fromJson(value, valueType)
                return valueList2
            } else if (value!!.isJsonPrimitive && value!!.asJsonPrimitive.isString && value!!.asString != null) {
                val resultValue = value!!.asString
                valueList.add(Value(resultValue))
            }
        }
        return valueList
    }
}
