/*
 * Room row giving save and view rights for one module definition within a record; both rights
 * default to true when the JSON omits them.
 */
package com.android.isometrix.core.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "fieldPermissions")
class FieldPermissions() {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var recordId: Int = 0
    @SerializedName("moduledefinitionid")
    var moduleDefinitionId: String? = null
    @SerializedName("has_save")
    var hasSave = true
    @SerializedName("has_view")
    var hasView = true
}
