package com.android.isometrix.activities.records.customviews.checklist.multiplequestions.expandablerecyclerview.models

/**
 * Key of a trigger value: the question and the control (support info, or the question itself).
 * A data class, because the key is built anew for each put and get.
 */
data class QuestionModuleId(val questionId: String?, val moduleDefinitionId: String?)
