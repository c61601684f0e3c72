/*
 * Declares an empty class with no members or behaviour.
 */
package com.android.isometrix.core.request

class IsometrixFirebaseMessagingService
