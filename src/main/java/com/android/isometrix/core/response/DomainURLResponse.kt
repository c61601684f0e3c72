/*
 * Holds the single url field of the answer, which is null when the JSON lacks it.
 */
package com.android.isometrix.core.response

/**
 * Site address returned for a site code; error-log/log-errors answers with the same shape.
 */
class DomainURLResponse {
    var url: String? = null
}
