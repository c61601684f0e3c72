/*
 * Holds an id and a name, both null until they are set.
 */
package com.android.isometrix.core.models

/**
 * One of the date default types listed by the rules response.
 */
class DataDefaultTypes {
    var id: String? = null
    var name: String? = null
}
