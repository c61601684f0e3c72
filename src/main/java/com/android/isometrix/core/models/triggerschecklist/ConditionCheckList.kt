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
     * True only when a value element exists and is JSON null; a missing field gives false.
     */
    fun isNullOrEmpty(): Boolean {
        return valueList != null && valueList!!.isJsonNull
    }
    @SerializedName("value")
    var valueList: JsonElement? = null


    /**
     * Builds a local list that is never stored, so the object is left unchanged.
     */
    fun setDefaultValueList() {
        val v = ArrayList<Value>()
        v.add(Value())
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
            } else if (valueList!!.asJsonPrimitive.isString && valueList!!.asString != null) {
                val valueString = valueList!!.asString
                valueList2.add(Value(valueString))
            }
        }
        return valueList2
    }

    var control: List<Control>? = null


}
