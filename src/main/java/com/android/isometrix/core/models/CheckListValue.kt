/*
 * Holds one checklist answer, tied to a question and optionally to a supporting-info item. The
 * answer goes through Gson and is passed between Android components as a Parcelable. setValue and
 * the copy constructor lowercase the value, while the other constructors and the parcel store it
 * as given. isForControl decides whether the answer belongs to a given control.
 */
package com.android.isometrix.core.models

import android.os.Parcel
import android.os.Parcelable
import com.android.isometrix.core.models.triggerschecklist.Control
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CheckListValue : Parcelable {

    @SerializedName("iso_id")
    var isoId: String? = null

    /**
     * Gson skips this transient field, yet it is still written to the parcel.
     */
    @Transient
    @Expose(serialize = false, deserialize = false)
    var id: Int = 0

    @SerializedName("question_id")
    var questionId: String? = null

    @SerializedName("support_info_id")
    var supportInfoId: String? = null

    @SerializedName("module_instance_record_id")
    var recordId: Int = 0

    var value: String? = null
        private set

    var file: CustomFile? = null


    constructor()

    constructor(questionId: String?, supportInfoId: String?, value: String?) {
        this.questionId = questionId
        this.supportInfoId = supportInfoId
        this.value = value
    }

    constructor(value: String?) {
        this.value = value
    }

    constructor(checkListValue: CheckListValue) {
        this.value = checkListValue.value?.lowercase()
        this.supportInfoId = checkListValue.supportInfoId
        this.questionId = checkListValue.questionId
    }

    /**
     * A null id and an empty id both count as no supporting info.
     */
    fun hasSupportInfo(): Boolean {
        return supportInfoId?.isNotEmpty() ?: false
    }

    fun setValue(value: String) {
        this.value = value.lowercase()
    }

    fun isForControl(control: Control): Boolean {
        // A value without supportInfoId matches any control with the same questionId. For example,
        // question q1 with null support info matches both control (q1, s1) and control (q1, s2).
        return control.questionId == this.questionId && (this.supportInfoId == null || (control.supportInfoId == this.supportInfoId))
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. file is not parceled and
     * stays null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        isoId = parcel.readString()
        questionId = parcel.readString()
        supportInfoId = parcel.readString()
        value = parcel.readString()
        recordId = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(isoId)
        parcel.writeString(questionId)
        parcel.writeString(supportInfoId)
        parcel.writeString(value)
        parcel.writeInt(recordId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckListValue> {
        override fun createFromParcel(parcel: Parcel): CheckListValue {
            return CheckListValue(parcel)
        }

        override fun newArray(size: Int): Array<CheckListValue?> {
            return arrayOfNulls(size)
        }
    }
}
