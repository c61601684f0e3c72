/*
 * Holds whether a sync slot is available, which is true by default.
 */
package com.android.isometrix.core.response

class StartSyncResponse(var slotStatus: Boolean = true)
