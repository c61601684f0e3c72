package com.android.isometrix.core.models.triggerschecklist

import com.android.isometrix.core.models.BasicModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * Gson model for one trigger condition; "value" may be a JSON array or a single string.
 */
class ConditionCheckList : BasicModel() {
    @SerializedName(
        value = "triggerid",
        alternate = ["triggerId"]
    )
    var triggerId: String? = null

    var type: String? = null
    var andor: String? = null
    @SerializedName("matchtype")
    var matchType: String? = null
    /**
     * True when the condition carries no value: the field is missing, JSON null or an empty array.
     */
    fun isNullOrEmpty(): Boolean {
        return valueList == null || valueList!!.isJsonNull || (valueList!!.isJsonArray && valueList!!.asJsonArray.isEmpty)
    }
    @SerializedName("value")
    var valueList: JsonElement? = null


    /**
     * Gives a condition without values one empty Value, so it is still matched (e.g. is_blank,
     * is_filled) instead of never.
     */
    fun setDefaultValueList() {
        val v = ArrayList<Value>()
        v.add(Value())
        valueList = Gson().toJsonTree(v)
    }

    /**
     * An array becomes its Value entries; a string, even empty, becomes a one-element list;
     * otherwise empty.
     */
    fun setValueForDB(): List<Value?> {
        val valueList2: MutableList<Value?> = ArrayList()
        if (valueList != null) {
            if (valueList!!.isJsonArray) {
                val gson = Gson()
                val valueType = object : TypeToken<List<Value?>?>() {}.type
                val valueList3: MutableList<Value> = gson.fromJson(valueList, valueType)
                return valueList3
            } else if (valueList!!.isJsonPrimitive && valueList!!.asJsonPrimitive.isString && valueList!!.asString != null) {
                val valueString = valueList!!.asString
                valueList2.add(Value(valueString))
            }
        }
        return valueList2
    }

    var control: List<Control>? = null


}
