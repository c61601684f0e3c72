/*
 * Describes a sub-module tied to a parent record and can be passed as a Parcelable. The Parcel
 * constructor reads fields in the same order writeToParcel writes them: definition id, parent
 * record id, question id, instance id, then isChild.
 */
package com.android.isometrix.activities.records.customviews.action

import android.os.Parcel
import android.os.Parcelable

class SubModuleDetails : Parcelable {

    var moduleDefinitionId: String? = null
    var parentRecordId: Int = 0
    var questionId: String? = null
    var moduleInstanceId: String? = null
    var parentModuleInstanceId: String? = null
    var isChild: Int = 0
    var isHasView: Boolean = false
    var moduleTemplateId: String? = null

    /**
     * Sets isHasView to true, so each instance built here reports a view.
     */
    constructor(moduleDefinitionId: String, parentRecordId: Int) {
        this.isHasView = true
        this.moduleDefinitionId = moduleDefinitionId
        this.parentRecordId = parentRecordId
    }

    /**
     * isHasView is set rather than read from the Parcel. parentModuleInstanceId and
     * moduleTemplateId are never written, so after unparcelling they are null.
     */
    private constructor(parcel: Parcel) {
        this.isHasView = true
        moduleDefinitionId = parcel.readString()
        parentRecordId = parcel.readInt()
        questionId = parcel.readString()
        moduleInstanceId = parcel.readString()
        // isChild stays an Int and is copied as-is, not turned into a Boolean.
        isChild = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(moduleDefinitionId)
        parcel.writeInt(parentRecordId)
        parcel.writeString(questionId)
        parcel.writeString(moduleInstanceId)
        parcel.writeInt(isChild)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so that Android can find this factory when it unparcels the
     * object.
     */
    companion object CREATOR : Parcelable.Creator<SubModuleDetails> {
        override fun createFromParcel(parcel: Parcel): SubModuleDetails = SubModuleDetails(parcel)
        override fun newArray(size: Int): Array<SubModuleDetails?> =  arrayOfNulls(size)
    }
}
