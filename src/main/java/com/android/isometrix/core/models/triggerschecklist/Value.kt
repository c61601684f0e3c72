/*
 * Holds one checklist choice as an id, a value and a display text, which Gson maps by their
 * serialized names. It can be built empty, from a RecordValue, or from text alone.
 */
package com.android.isometrix.core.models.triggerschecklist

import com.android.isometrix.core.models.RecordValue
import com.google.gson.annotations.SerializedName

class Value {
    var originalFullText: String? = null
    @SerializedName("id")
    var id: String? = null
    @SerializedName("value")
    var value: String? = null

    @SerializedName("text")
    var text: String = ""

    constructor()

    /**
     * Copies the record's value into id and the record's text into both value and text. A null
     * record text leaves text as an empty string, so text is never null.
     */
    constructor(recordValue: RecordValue) {
        id = recordValue.value
        value = recordValue.text
        text = recordValue.text ?: ""
    }

    constructor(text: String){
        this.text = text
    }
}
