/*
 * Holds one question group's fields: visible starts as false, and questions stays null until the
 * loader fills it.
 */
package com.android.isometrix.core.models

/**
 * A group of questions inside a checklist section. The questions come with the checklist JSON and
 * are loaded back through QuestionDao; they are not a column of this table.
 */
class GroupSelection : BasicModel() {
    var checklistSectionId: String? = null
    var visible = false
    var name: String? = null
    var checkListAnswerLabel: String? = null

    var questions: List<Question>? = null
}
