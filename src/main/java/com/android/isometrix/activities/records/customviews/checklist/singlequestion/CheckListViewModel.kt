/*
 * Moves through a checklist one question at a time, keeping a current position and finding the
 * next or previous question that its trigger, group and section leave visible. Positions run from
 * -1, before the first question, to the question count, after the last. Both navigation methods
 * return such a position and store it only when savePosition is true. checkIfWeNeedToAddFragment
 * looks ahead without saving and posts to addAnotherFragment whether another question page should
 * follow.
 */
package com.android.isometrix.activities.records.customviews.checklist.singlequestion

import android.app.Application

import com.android.isometrix.activities.records.customviews.checklist.DefaultCheckListViewModel

class CheckListViewModel (application: Application) : DefaultCheckListViewModel(application) {
    /**
     * Index into questions: -1 means before the first question and questions.size means past the
     * last. It starts at 0.
     */
    private var currentQuestionNo = 0

    fun getCurrentQuestionNo(): Int {
        return currentQuestionNo
    }

    fun getCurrentTitle(groupId: String?): String? {
        return titles[groupId]
    }

    fun checkIfWeNeedToAddFragment(questionId: String?) {
        //If this is the first fragment check if we have at least one answer and if not don't show add another fragment
        if (firstQuestionUnAns > 0) {
            // On the counter's last step, an empty answer for this question clears the counter and
            // posts false, so no further page is offered.
            if (firstQuestionUnAns == 1) {
                val currentValues = getCurrentQuestionValues(questionId)
                if (currentValues == null || currentValues.isEmpty()) {
                    firstQuestionUnAns = 0
                    addAnotherFragment.postValue(false)
                    return
                }
            }
            firstQuestionUnAns--
            val nextQuestionPos = setNextPosition(false)
            // Example: with four questions, a next visible position of 4 equals the size, so false
            // is posted.
            if (nextQuestionPos < getQuestionsSize()) {
                addAnotherFragment.postValue(true)
            } else {
                addAnotherFragment.postValue(false)
            }
        }
    }

    private fun getQuestionsSize(): Int {
        val questions = questionsLiveData.value
        return questions?.size ?: 0
    }

    fun setNextPosition(savePosition: Boolean): Int {
        var nextQuestionNo = currentQuestionNo
        val questions = questions
        if (questions != null) {
            val maxPosition: Int = questions.size - 1
            // At or past the last index there is nothing to search. For example, size 3 and
            // current 2 returns 3, which is past the end.
            if (currentQuestionNo >= maxPosition) {
                if (savePosition) {
                    currentQuestionNo++
                }
                return (nextQuestionNo + 1)
            }
            var questionId = ""
            // At -1 the id stays empty, and the loop's i < 0 test makes the first step to index 0.
            if (currentQuestionNo > -1) {
                questionId = questions[currentQuestionNo].isoId
            }
            // Walk forward until a question is found that is not hidden by its trigger, group or section
            if (nextQuestionNo < maxPosition) {
                for (i in nextQuestionNo until maxPosition) {
                    // Each pass matches only the position just moved to, so the walk advances one
                    // question at a time until it breaks. For example, current 0 with question 1
                    // hidden and question 2 visible returns 2.
                    if (i < 0 || questions[i].isoId == questionId) {
                        nextQuestionNo = i + 1
                        val question = questions[nextQuestionNo]
                        questionId = question.isoId
                        val hidden = getShowHideForItem(triggerValues.hiddenGroupIds, question.checklistGroupId) == 0 ||
                                getShowHideForItem(triggerValues.showHideSections, question.sectionId) == 0
                        // A question counts as visible only when its own state is 1 and neither
                        // its group nor its section reports 0.
                        if (getShowHideForItem(triggerValues.showHideQuestion, questionId) == 1 && !hidden) {
                            break
                        }
                        // If the last question is hidden too, the result becomes the size, meaning
                        // there is no later question.
                        if (nextQuestionNo == maxPosition) {
                            nextQuestionNo++
                        }
                    }
                }
            }
            if (savePosition) {
                currentQuestionNo = nextQuestionNo
            }
        }
        return nextQuestionNo
    }

    /**
     * Mirror of setNextPosition that walks backwards and returns -1 when no earlier question is
     * visible. Unlike setNextPosition, savePosition is applied even when questions is null, which
     * stores the unchanged position.
     */
    fun setBackQuestionPosition(savePosition: Boolean): Int {
        var backQuestionNo = currentQuestionNo
        val questions = questions
        if (questions != null) {
            if (currentQuestionNo > 0) {
                var questionId = ""
                if (currentQuestionNo < questions.size) {
                    questionId = questions[currentQuestionNo].isoId
                }
                // Walk backwards until a question is found that is not hidden by its trigger, group or section
                for (i in currentQuestionNo downTo 1) {
                    // The i >= size test handles a position past the end. For example, current 4
                    // with four questions steps straight to 3.
                    if (i >= questions.size || questions[i].isoId == questionId) {
                        backQuestionNo = i - 1
                        val question = questions[backQuestionNo]
                        questionId = question.isoId
                        val hidden = getShowHideForItem(triggerValues.hiddenGroupIds, question.checklistGroupId) == 0 ||
                                getShowHideForItem(triggerValues.showHideSections, question.sectionId) == 0
                        if (getShowHideForItem(triggerValues.showHideQuestion, questionId) == 1 && !hidden) {
                            break
                        }
                        // A hidden first question leaves nothing before it. For example, current 2
                        // with questions 0 and 1 both hidden returns -1.
                        if (backQuestionNo == 0) {
                            backQuestionNo = -1
                        }
                    }
                }
            } else {
                backQuestionNo = -1
            }
        }
        if (savePosition) {
            currentQuestionNo = backQuestionNo
        }
        return backQuestionNo
    }

}
