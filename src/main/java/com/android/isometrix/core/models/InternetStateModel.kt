/*
 * Immutable group of a colour int, a text and an alpha float.
 */
package com.android.isometrix.core.models

class InternetStateModel(val color: Int, val text: String, val alpha: Float)
