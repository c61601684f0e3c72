/*
 * Loads checklist sections and builds a tree from them. Each section gets its groups from
 * GroupSelectionDao, which in turn loads each group's questions, so one call issues one query per
 * section and one per group.
 */
package com.android.isometrix.core.data

import android.content.Context
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.Section

@Dao
interface SectionsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(sections: List<Section>)

    @Query("Select * from section where checklistItemId = :checklistItemId Order by [order]")
    fun loadSections(checklistItemId: String?): List<Section>

    /**
     * The query overload returns bare sections. This one sets group on each section in place and
     * returns the same list.
     */
    fun loadSections(context: Context, checklistItemId: String?): List<Section> {

        val sections = loadSections(checklistItemId)
        sections.map {
            it.group = AppDatabase.getAppDatabase(context).groupSelectionDao().loadGroups(context, it.isoId)
        }
        return sections
    }

    @Query("Select * from section where isoId = :id Limit 1")
    fun loadSectionById(id: String): Section

    /**
     * Builds the same tree for a single section found by isoId.
     */
    fun loadSectionById(context: Context, id: String): Section {

        val section = loadSectionById(id)

        section.group = AppDatabase.getAppDatabase(context).groupSelectionDao().loadGroups(context, section.isoId)

        return section
    }

    @Query("Delete from section where checklistItemId = :checklistItemId")
    fun deleteSections(checklistItemId: String)

    @Query("Select distinct isoId from section where checklistItemId = :checklistItemId")
    fun loadSectionsIds(checklistItemId: String?): List<String>

}
