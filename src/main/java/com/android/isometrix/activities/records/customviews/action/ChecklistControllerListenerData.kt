/*
 * Mutable holder for a module definition id, keyed string lists and a list position.
 */
package com.android.isometrix.activities.records.customviews.action

class ChecklistControllerListenerData (
        var modDefIsoId: String?,
        var items: HashMap<String, ArrayList<String>>?,
        var position: Int
)
