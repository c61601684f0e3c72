/*
 * Room entity for one entry of a data source. It is keyed by its id, its source id, the security
 * flag and its group, so one item id can appear once per group and per security variant. Gson
 * fills the level views as a raw view_dictionary object, which addLevelViews turns into LevelView
 * objects.
 */
package com.android.isometrix.core.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(
    primaryKeys = ["isoId", "sourceIsoId", "applySecurity", "groupId"],
    indices = [Index("allLevelView")]
)
class DataSourceItem() {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("fulltext")
    var fullText: String? = null

    @SerializedName("sourceId")
    var sourceIsoId: String = ""

    @SerializedName("isActive")
    var isActive: Boolean = true

    @SerializedName("order")
    var order: Int = 0

    @SerializedName("all_level_and_view")
    var allLevelView: Boolean = false

    @SerializedName("ancestorId")
    var parentDataSourceItemIsoId: String? = null

    @SerializedName("id")
    var isoId: String = ""

    @SerializedName("groupId")
    var groupId: String = ""

    @SerializedName("groupName")
    var groupName: String? = null

    @SerializedName("groupsourceitemid")
    var groupSourceItemId: String? = null

    @SerializedName("hasAccess")
    var hasAccess: Boolean? = null
        get() = field ?: true

    @Expose(serialize = false, deserialize = false)
    var applySecurity = false

    @SerializedName("view_dictionary")
    @Ignore
    var viewDictionary: JsonObject? = null
        /**
         * The setter is private; Gson fills the field directly through reflection.
         */
        private set

    @SerializedName("level_view")
    @Ignore
    var levelViews: MutableList<LevelView>? = null
        private set

    @Expose(serialize = false, deserialize = false)
    @Ignore
    var hasChildrenItems: String? = null

    @Expose(serialize = false, deserialize = false)
    @Ignore
    var level: Int = 0

    fun setLevelViewsToNull() {
        levelViews = null
        viewDictionary = null
    }

    /**
     * Each dictionary entry maps a key to a JSON array of strings, and the array is rendered as a
     * Kotlin list string: {"v1":["a","b"]} gives LevelView("[a, b]", "v1", isoId). A malformed
     * entry stops the loop, but views already built are still returned. An empty result is
     * returned as null.
     */
    fun addLevelViews(): ArrayList<LevelView>? {
        val views = ArrayList<LevelView>()

        try {
            viewDictionary?.entrySet()?.forEach { entry ->
                val key = entry.key
                val value = entry.value.asJsonArray

                views.add(LevelView(value.map { it.asString }.toString(), key, isoId))
            }

        } catch (e: Exception) {
            //Ignore if there's an error with ViewDictionary
        }

        return if (views.isEmpty()) null else views
    }

    constructor(text: String?, fullText: String?, isoId: String) : this() {
        this.text = text
        this.fullText = fullText
        this.isoId = isoId
    }

    override fun equals(other: Any?): Boolean {
        return if (other is DataSourceItem) {
            isoId == other.isoId && sourceIsoId == other.sourceIsoId && applySecurity == other.applySecurity && groupId == other.groupId
        } else false
    }

    /**
     * Uses only two of the four fields that equals compares, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        return isoId.hashCode() * 33 * sourceIsoId.hashCode()
    }
}
