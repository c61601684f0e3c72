/*
 * Bundles the request code, result code and Intent from an activity result.
 */
package com.android.isometrix.activities.records.customviews.checklist.models

import android.content.Intent

class ResultData(
    var requestCode: Int,
    var resultCode: Int,
    var data: Intent
)
