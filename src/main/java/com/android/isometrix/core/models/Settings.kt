/*
 * Holds the site's settings as plain fields. userId and the Int flags (showFilterSetup,
 * savePhotosToDevice, concurrentUserEnabled) start at 0, and each text field starts as null until
 * it is set.
 */
package com.android.isometrix.core.models

/**
 * System settings of the site, as sent by settings-api/get-system-settings and stored in
 * AppDatabaseUser under the local id (User.dbId) of the user they were fetched for.
 */
class Settings {
    var userId: Int = 0
    var supportPhoneNo: String? = null
    var showFilterSetup: Int = 0
    var appVersion: String? = null
    var apiVersion: String? = null
    var supportEmailAddress: String? = null
    var savePhotosToDevice: Int = 0
    var siteName: String? = null
    var dateFormat: String? = null
    var concurrentUserEnabled: Int = 0
}
