/*
 * Gson model for the reply to a record add. It extends SubRecord and keeps the error information
 * and deleted ancestors as untyped Gson trees.
 */
package com.android.isometrix.core.response

import com.android.isometrix.core.models.SubRecord
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class RecordAddResponse : SubRecord() {
    @SerializedName("error_information")
    var errorInformation: JsonObject? = null
        private set

    @SerializedName("deleted_ancestors")
    var deletedAncestors: JsonArray? = null
        private set

    @SerializedName("has_deleted_ancestors")
    var isHasDeletedAncestors: Boolean = false
        private set
}
