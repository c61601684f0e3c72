/*
 * Stores checklist questions, reads them by group in [order] sequence or by id, and deletes a
 * group's questions.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.Question

@Dao
interface QuestionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(questions: List<Question>)

    @Query("Select * from question where checklistGroupId = :checklistGroupId Order by [order]")
    fun loadQuestionByGroupId(checklistGroupId: String?): List<Question>

    /**
     * Returns the first question with that isoId.
     */
    @Query("Select * from question where isoId = :id Limit 1")
    fun loadQuestionById(id: String): Question

    @Query("Delete from question where checklistGroupId = :groupId")
    fun deleteQuestions(groupId: String)

}
