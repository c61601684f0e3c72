/*
 * Links a level id to a view id and to data source item ids. Gson neither writes nor reads id
 * because it is @Transient.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class LevelView {

    @Transient
    var id: Int = 0

    @SerializedName("level_id")
    var levelId: String? = null

    @SerializedName("view_id")
    var viewId: String? = null

    var dataSourceItemId: String? = null

    var recordRecordSourceItemId: String? = null

    constructor() {}

    /**
     * This constructor leaves recordRecordSourceItemId null.
     */
    constructor(levelId: String?, viewId: String?, dataSourceItemId: String?) {
        this.levelId = levelId
        this.viewId = viewId
        this.dataSourceItemId = dataSourceItemId
    }
}
