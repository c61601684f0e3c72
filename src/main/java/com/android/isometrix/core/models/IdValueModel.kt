/*
 * Carries an id, a sort direction and a control type.
 */
package com.android.isometrix.core.models

import com.google.gson.annotations.SerializedName

class IdValueModel {
    var isoId: String? = null
    var sortDir = 0

    @SerializedName("controlType")
    var controlType = ""

}
