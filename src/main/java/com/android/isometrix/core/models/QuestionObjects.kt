package com.android.isometrix.core.models

/**
 * Bundle of question data; all lists start empty rather than null.
 */
class QuestionObjects {
    var questions: List<Question> = java.util.ArrayList()
    var allGroups: List<GroupSelection> = java.util.ArrayList()
    var supportInfoMap: List<SupportInfoMap> = java.util.ArrayList()
    var subModuleMap: List<SubModuleMap> = java.util.ArrayList()
}
