/*
 * Pairs an action string and position with an optional list of files.
 */
package com.android.isometrix.activities.records.customviews.action

import com.android.isometrix.core.models.CustomFile

class FileAction(var action: String, var position: Int) {

    var customFiles: ArrayList<CustomFile>? = null

    /**
     * Also sets the file list, which the primary constructor leaves null.
     */
    constructor (action: String, customFiles: ArrayList<CustomFile>?, position: Int) : this(action, position) {
        this.customFiles = customFiles
    }
}
