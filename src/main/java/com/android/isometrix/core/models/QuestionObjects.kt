/*
 * Holds questions, group selections, support info maps and sub-module maps together as four
 * mutable lists, each starting empty rather than null.
 */
package com.android.isometrix.core.models

class QuestionObjects {
    var questions: MutableList<Question> = java.util.ArrayList()
    var allGroups: MutableList<GroupSelection> = java.util.ArrayList()
    var supportInfoMap: MutableList<SupportInfoMap> = java.util.ArrayList()
    var subModuleMap: MutableList<SubModuleMap> = java.util.ArrayList()
}
