/*
 * Holds one trigger action parsed by Gson. Its value arrives either as a JSON array of Value
 * objects or as a single string, and setValueForDB reduces both shapes to one list.
 */
package com.android.isometrix.core.models.triggerschecklist

import com.android.isometrix.core.models.BasicModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class ActionCheckList : BasicModel() {

    @SerializedName(
        value = "triggerid",
        alternate = ["triggerId"]

    )
    var triggerId: String? = null
    var globalTriggerId: String? = null


    var questionId: String? = null

    var supportInfoId: String? = null

    @SerializedName("value")
    var valueDB: JsonElement? = null

    var control: List<Control>? = null

    var type: String? = null
    var andor: String? = null


    /**
     * An array maps element by element into Value. A non-empty string gives one Value, e.g. "yes"
     * gives [Value("yes")]. An empty string, a number, an object or a missing value gives an empty
     * list.
     */
    fun setValueForDB(): List<Value?> {
        val valueList: MutableList<Value?> = ArrayList()
        if (valueDB != null) {
            if (valueDB!!.isJsonArray) {
                val gson = Gson()
                val valueType = object : TypeToken<List<Value?>?>() {}.type
                val valueList2: MutableList<Value> = gson.fromJson(valueDB, valueType)
                return valueList2
            } else if (valueDB!!.isJsonPrimitive && valueDB!!.asJsonPrimitive.isString) {
                val value = valueDB!!.asString
                if (value != null && value.isNotEmpty()) {
                    valueList.add(Value(value))
                }
            }
        }
        return valueList
    }
}
