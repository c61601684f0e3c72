package com.android.isometrix.core.models

import android.os.Build
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ErrorRequest() {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var errorDMessage: String? = null
    var requestURL: String? = null
    var requestParams: String? = null
    var appVersion: String? = null
    var osVersion: String? = null

    constructor(
        appV: String?,
        errorDMessage: String?,
        requestURL: String?,
        requestParams: String?
    ) : this() {
        this.errorDMessage = errorDMessage
        this.requestURL = requestURL
        this.requestParams = requestParams
        this.appVersion = appV
        // Taken from the device when the row is built; the no-argument constructor leaves it null.
        this.osVersion = Build.VERSION.RELEASE
    }

}
