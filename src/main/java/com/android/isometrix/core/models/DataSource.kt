/*
 * Room entity for a list of selectable items fetched from the server. It is keyed by its id
 * together with whether security was applied, so both variants of one source can be stored side by
 * side.
 */
package com.android.isometrix.core.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import com.google.gson.annotations.SerializedName

@Entity(
    primaryKeys = ["isoId", "isApplySecurity"],
    indices = [Index(value = ["moduleInstanceId"])]
)
class DataSource() {
    @SerializedName("id")
    var isoId: String = ""
    var isApplySecurity: Boolean = false
    var lastSync: Long = 0
    var moduleInstanceId: String = ""
    var sortAsc: Boolean = true

    /**
     * Filled from JSON only; Room does not store it on this row.
     */
    @Ignore
    @SerializedName("dataSourceItems")
    var dataSourceItems: MutableList<DataSourceItem>? = null

    constructor(isoId: String, isApplySecurity: Boolean) : this() {
        this.isoId = isoId
        this.isApplySecurity = isApplySecurity
    }

    constructor(
        isoId: String, isApplySecurity: Boolean,
        moduleInstanceId: String
    ) : this() {
        this.isoId = isoId
        this.isApplySecurity = isApplySecurity
        this.moduleInstanceId = moduleInstanceId
    }

    /**
     * A constant hash agrees with equals, which compares three fields, but it puts every instance
     * in the same bucket of hash-based collections.
     */
    override fun hashCode(): Int {
        return 3
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (javaClass != other.javaClass) {
            return false
        }
        val mItem = other as DataSource
        return (mItem.isoId == isoId
                && mItem.isApplySecurity == isApplySecurity
                && moduleInstanceId == mItem.moduleInstanceId)
    }
}
