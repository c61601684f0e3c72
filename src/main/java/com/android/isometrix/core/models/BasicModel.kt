/*
 * Base model giving subclasses an isoId read from JSON "id" and a sync counter.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

open class BasicModel {

    @SerializedName("id")
    var isoId: String = ""

    var syncCount: Int = 0

}
