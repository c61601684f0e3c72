/*
 * Room DAO for checklist definitions, each looked up by module id and source item id. The Context
 * overload is a plain method rather than a query: it runs the generated lookup, then loads the
 * checklist's sections through SectionsDao on the shared AppDatabase. The other queries read one
 * flag or id, delete by ids or by module, and find which modules or source items have checklists.
 */
package com.android.isometrix.core.data

import android.content.Context

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.android.isometrix.core.models.CheckListModel

@Dao
interface ChecklistDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(checkListModels: List<CheckListModel>)

    @Query("SELECT * FROM CheckListModel where moduleId = :moduleId and sourceItemId = :sourceItemId")
    fun getCheckListModel(moduleId: String?, sourceItemId: String?): CheckListModel?
    fun getCheckListModel(context: Context, moduleId: String?, sourceItemId: String?): CheckListModel? {
        // Returns null when nothing matches; sections are loaded only for a found model, keyed by
        // its isoId.
        val checkListModel = getCheckListModel(moduleId, sourceItemId)
        checkListModel?.apply {
            sections = ArrayList(AppDatabase.getAppDatabase(context).sectionsDao().loadSections(context, checkListModel.isoId))
        }
        return checkListModel
    }
    @Query("select  areMultipleQuestionsPerPage from CheckListModel where moduleId = :moduleId and sourceItemId = :sourceItemId")
    fun areMultipleQuestionsPerPage (moduleId: String?, sourceItemId: String?) : Boolean
    @Query("DELETE FROM CheckListModel where isoId in (:ids)")
    fun deleteCheckLists (ids: List<String>)
    /**
     * IN with one bound value acts as equality, so only that one module's checklists are deleted.
     */
    @Query("DELETE FROM CheckListModel where moduleId in (:moduleId)")
    fun deleteModuleCheckLists (moduleId: String)

    @Query("SELECT isoId FROM CheckListModel  where moduleId = :moduleId and sourceItemId = :sourceItemId")
    fun getId (moduleId: String?, sourceItemId: String?) : String

    /**
     * Returns modules that have checklists and reach one of the ids through a Question
     * isAutoSuspend value: directly, through ModuleDetailView rows sharing such a question's
     * labelId, or through questions whose parentDs is the sourceId of a CheckListQuestion with a
     * matching isAutoSuspend.
     */
    @Query("""
        SELECT DISTINCT moduleId FROM CheckListModel WHERE moduleId IN (
            SELECT DISTINCT moduleId FROM Question WHERE isAutoSuspend IN (:ids)
        ) OR moduleId IN ( 
            SELECT DISTINCT moduleId FROM ModuleDetailView WHERE labelId IN (
                SELECT DISTINCT labelId FROM Question WHERE isAutoSuspend IN (:ids)
            ) 
        ) OR moduleId IN (
            SELECT DISTINCT moduleId FROM Question WHERE parentDs IN (
                SELECT DISTINCT sourceId FROM CheckListQuestion WHERE isAutoSuspend IN (:ids)
            )
        ) OR moduleId IN (
            SELECT DISTINCT moduleId FROM ModuleDetailView WHERE moduleId IN (
                SELECT DISTINCT moduleId FROM Question WHERE parentDs IN (
                    SELECT DISTINCT sourceId FROM CheckListQuestion WHERE isAutoSuspend IN (:ids)
                )
            )
        )
    """)
    fun getModuleIdsForChk(ids: Set<String>) : List<String>

    /**
     * Narrows the given source item ids to those with a checklist in this module; for example, [a,
     * b, c] with checklists for a and c gives a and c. DISTINCT drops repeats, and row order is
     * not fixed.
     */
    @Query("SELECT DISTINCT sourceItemId FROM CheckListModel WHERE moduleId = :moduleId AND sourceItemId IN (:sourceItemsIds)")
    fun getSourceItemsIdsWithChecklists(moduleId: String?, sourceItemsIds: List<String>) : List<String>
}
