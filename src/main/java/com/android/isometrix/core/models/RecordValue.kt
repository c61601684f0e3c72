/*
 * Holds one value of a record field, filled by Gson through the SerializedName keys, by one of the
 * constructors below, or from a Parcel. Only value, moduleDefinitionId, text and iso_id cross a
 * Parcel, so every other field is back at its default after a round trip.
 */
package com.android.isometrix.core.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RecordValue() : Parcelable {

    var id: Int = 0

    var languageId: String? = null

    @SerializedName("value")
    var value: String? = null

    /**
     * The setter stores "" in place of null, so text assigned from Kotlin code is never null; for
     * example, text = null leaves "".
     */
    @SerializedName("text")
    var text: String? = ""
        set(value) {
            field = value ?: ""
        }

    @SerializedName("iso_id")
    var iso_id: String? = null

    @SerializedName("fulltext")
    var fullText: String? = null

    @SerializedName("module_definition_id")
    var moduleDefinitionId: String? = null

    var isTranslatable: Boolean = false

    @SerializedName("module_instance_record_iso_id")
    var moduleRecordIsoId: String? = null

    @SerializedName("module_instance_record_id")
    var moduleRecordId: Int = 0

    /**
     * The private setter means only this class can assign file; none of the constructors here do.
     */
    @SerializedName("file")
    var file: CustomFile? = null
    private set

    @SerializedName("secondary_file")
    var secondaryFile: CustomFile? = null
    private set

    @SerializedName("is_image_control")
    var isImageControl: Boolean = false

    @SerializedName("factor")
    var factor: String? = null

    /**
     * The reads must follow writeToParcel's write order exactly. A null text comes back as ""
     * through the setter.
     */
    constructor(parcel: Parcel) : this() {
        value = parcel.readString()
        moduleDefinitionId = parcel.readString()
        text = parcel.readString()
        iso_id = parcel.readString()
    }

    /**
     * checkIfIsDate runs with formatType before value is copied. The copied value then also fills
     * text and fullText.
     */
    constructor(defaultValue: DefaultValue, formatType: String?) : this() {
        defaultValue.checkIfIsDate(formatType)
        value = defaultValue.value
        text = value
        fullText = value
        moduleDefinitionId = defaultValue.moduleDefinitionId
    }

    constructor(questionDefault: QuestionDefault) : this() {
        this.text = questionDefault.text
        this.fullText = questionDefault.text
        this.value = questionDefault.value
    }

    constructor(fullText: String?, text: String?, value: String? = null) : this() {
        this.fullText = fullText
        this.text = text
        this.value = value
    }

    /**
     * factor is taken from the text argument as given, not from the setter's result.
     */
    constructor(value: String?, fullText: String?, text: String?, moduleRecordId: Int) : this() {
        this.value = value
        this.fullText = fullText
        this.text = text
        this.moduleRecordId = moduleRecordId
        factor = text
    }

    /**
     * The write order is the contract the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(moduleDefinitionId)
        parcel.writeString(text)
        parcel.writeString(iso_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun addModuleDefinitionDetails(moduleDefinitionId: String?, isTranslatable: Boolean) {
        this.moduleDefinitionId = moduleDefinitionId
        this.isTranslatable = isTranslatable
    }

    companion object CREATOR : Parcelable.Creator<RecordValue> {
        override fun createFromParcel(parcel: Parcel): RecordValue {
            return RecordValue(parcel)
        }

        override fun newArray(size: Int): Array<RecordValue?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Plain equality, so a null languageId matches a null userLanguageId.
     */
    fun isLanguage(userLanguageId: String?): Boolean {
        return languageId == userLanguageId
    }
}
