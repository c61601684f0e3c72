/*
 * Stores module templates and looks up a guid through the template group tree.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.ModuleTemplate

@Dao
interface ModuleTemplateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(moduleTemplates: List<ModuleTemplate>)

    /**
     * Matches the template whose moduleTemplateId is the text '100'. It also matches templates
     * whose id starts with '2' and has non-empty selectedProperties, provided their group is a
     * visible template two group levels below isoId. The guid of the first row read is returned.
     */
    @Query("Select distinct guid from ModuleTemplate where moduleTemplateId = '100' OR (moduleTemplateId Like '2%' AND groupId in (Select isoId from ModuleTemplate where groupId in (Select isoId from ModuleTemplate where groupId = :isoId) And isVisibleInMobile = 1) AND selectedProperties != '')")
    fun getDocControlForQuestions(isoId: String?):String

}
