/*
 * Loads a checklist section's group selections, with a helper that also fills each group's
 * questions from the question table.
 */
package com.android.isometrix.core.data

import android.content.Context
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.GroupSelection

@Dao
interface GroupSelectionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(groupSelections: List<GroupSelection>)

    /**
     * Only isoId and name are selected, so DISTINCT merges rows that share both. Names sort
     * without regard to ASCII case.
     */
    @Query("Select distinct isoId, name from GroupSelection where checklistSectionId = :checklistSectionId order by name collate nocase")
    fun loadGroups(checklistSectionId: String?): List<GroupSelection>


    /**
     * Runs one question query per group. map is used only for its side effect of setting questions
     * on each element, and the same list is returned.
     */
    fun loadGroups(context: Context, checklistSectionId: String?): List<GroupSelection> {
        val groupSelections = loadGroups(checklistSectionId)
        groupSelections.map {
            it.questions = AppDatabase.getAppDatabase(context).questionDao().loadQuestionByGroupId(it.isoId)
        }
        return groupSelections
    }

    @Query("Delete from GroupSelection where checklistSectionId = :sectionId")
    fun deleteGroupSelections(sectionId: String)

    @Query("Select distinct isoId from GroupSelection where checklistSectionId = :checklistSectionId")
    fun loadGroupsIds(checklistSectionId: String): List<String>

}
