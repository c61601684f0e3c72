/*
 * Mutable holder for a sub-module result, record count, question id, position and module
 * definition id.
 */
package com.android.isometrix.activities.records.customviews.action

import com.android.isometrix.core.models.Module

class SubModuleAction {

    var moduleResult: Module? = null
    var countRec: Int = 0
    var questionId: String? = null
    var position: Int = 0
    var moduleDefinitionId: String? = null

    constructor()

    /**
     * Leaves position at 0. The five-argument constructor takes its String arguments in a
     * different order, with questionId before moduleDefinitionId.
     */
    constructor(moduleResult: Module?, countRec: Int, moduleDefinitionId: String?, questionId: String?) {
        this.moduleResult = moduleResult
        this.countRec = countRec
        this.moduleDefinitionId = moduleDefinitionId
        this.questionId = questionId
    }

    constructor(moduleResult: Module?, countRec: Int, questionId: String?, position: Int, moduleDefinitionId: String?) {
        this.moduleResult = moduleResult
        this.countRec = countRec
        this.questionId = questionId
        this.position = position
        this.moduleDefinitionId = moduleDefinitionId
    }
}
