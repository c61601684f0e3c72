/*
 * An empty singleton object that declares no fields or methods.
 */
package com.android.isometrix.core.util

object AESHelper {
}
