/*
 * Base class for request helpers that keeps the sync view model for subclasses to use.
 */
package com.android.isometrix.core.request

import com.android.isometrix.activities.sync.SyncViewModel

open class BaseRequest(syncViewModel: SyncViewModel) {

    protected var syncViewModel: SyncViewModel = syncViewModel

}
