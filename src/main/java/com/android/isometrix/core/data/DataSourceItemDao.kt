/*
 * Room queries over DataSourceItem rows, each tied to a DataSource through dataSourceIsoId. Many
 * reads reach the items through DataSource rows chosen by groupIsoId and isSecurity, so a group id
 * plus the security flag selects a family of sources. Several reads keep only rows with
 * activeInMobile > 0. They also share one ORDER BY that sorts ids starting with a digit by number
 * and all other ids as text, in the direction set by a boolean argument. The raw-query methods run
 * SQL that the caller builds.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.android.isometrix.core.models.DataSourceItem

@Dao
interface DataSourceItemDao {

    /**
     * IGNORE skips any item whose key is already stored and leaves that row untouched, unlike the
     * REPLACE inserts used elsewhere.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(dataSourceItems: List<DataSourceItem>)


    /**
     * The caller's SQL must return DataSourceItem columns, while getSourceIds below needs exactly
     * one text column per row.
     */
    @RawQuery
    fun getSourceItems(query: SupportSQLiteQuery): List<DataSourceItem>

    @RawQuery
    fun getSourceIds(query: SupportSQLiteQuery): List<String>

    /**
     * Ordering trace with sortAsc true: the first key is the numeric value for ids that begin with
     * a digit and NULL for all others. SQLite sorts NULL first in ascending order, so ids "10",
     * "9" and "A" come out as "A", "9", "10". With sortAsc false only the DESC keys are non-NULL
     * and NULLs sort last, giving "10", "9", "A". The CASE arms for the other direction are NULL
     * on every row, so they never reorder anything. An empty ids list matches no rows.
     */
    @Query("SELECT * from DataSourceItem where parentIsoId in (:ids) AND dataSourceIsoId in (select isoId from DataSource where groupIsoId = :dataSourceIsoId AND isSecurity = :applySecurity) AND activeInMobile > 0 ORDER BY  CASE WHEN DataSourceItem.selfIsoId GLOB '[0-9]*' THEN CASE WHEN :sortAsc THEN CAST(selfIsoId AS decimal) END END ASC, CASE WHEN DataSourceItem.selfIsoId GLOB '[0-9]*' THEN CASE WHEN :sortAsc = 0 THEN CAST(selfIsoId AS decimal) END END DESC, CASE WHEN DataSourceItem.selfIsoId NOT GLOB '[0-9]*' THEN CASE WHEN :sortAsc THEN selfIsoId  END END ASC, CASE WHEN DataSourceItem.selfIsoId NOT GLOB '[0-9]*' THEN CASE WHEN :sortAsc = 0 THEN selfIsoId  END END DESC")
    fun getDataSourceItemsFromIDs(ids: List<String>, dataSourceIsoId: String, applySecurity: Boolean, sortAsc: Boolean): List<DataSourceItem>

    @Query("Select * from DataSourceItem where isoId == :isoId Limit 1")
    fun loadDataSourceItem(isoId: String): DataSourceItem

    /**
     * Returns the active direct children of one parent, limited to sources in the given group with
     * the matching security flag. No ordering is applied.
     */
    @Query("Select * from DataSourceItem where parentIsoId == :parentIsoId AND dataSourceIsoId IN (Select isoId from DataSource where groupIsoId = :sourceIsoId AND isSecurity = :applySecurity) AND activeInMobile > 0")
    fun loadActiveChildren(parentIsoId: String, sourceIsoId: String?, applySecurity: Boolean): List<DataSourceItem>

    /**
     * Lists each source in the group that holds at least one hierarchy item.
     */
    @Query("Select DISTINCT dataSourceIsoId  from DataSourceItem where dataSourceIsoId in (Select isoId from DataSource where groupIsoId = :sourceIsoId AND isSecurity = :isSecurity) AND isHierarchy = 1 ")
    fun loadDataSourceIds(sourceIsoId: String?, isSecurity: Boolean): List<String>

    /**
     * There is no ORDER BY, so the parentIsoId comes from whichever hierarchy item of the source
     * SQLite reads first.
     */
    @Query("Select parentIsoId  from DataSourceItem where dataSourceIsoId = :isoId AND isHierarchy = 1 limit 1")
    fun loadParentId(isoId: String): String

    @Query("Select name from DataSource where isoId = :isoId ")
    fun loadDataSourceName(isoId: String?): String

    @Query("Select * from DataSourceItem where selfIsoId == :isoId AND dataSourceIsoId = :sourceIsoId Limit 1")
    fun loadDataSourceItemById(isoId: String, sourceIsoId: String?): DataSourceItem

    /**
     * Works like loadDataSourceItemById, except that the source must also carry the given
     * isSecurity value.
     */
    @Query("Select * from DataSourceItem where selfIsoId = :isoId AND dataSourceIsoId = :sourceIsoId AND dataSourceIsoId in (Select isoId from DataSource where isSecurity = :applySecurity) Limit 1")
    fun loadDataSourceItemByIdAndSec(isoId: String?, sourceIsoId: String?, applySecurity: Boolean): DataSourceItem

    /**
     * The isoIds filter selects whole sources. If any item of a source has a selfIsoId in the
     * list, all of that source's active hierarchy items above level 0 are returned, not only the
     * listed ones. Sorting follows the digit-first scheme traced at getDataSourceItemsFromIDs. The
     * isHierarchy test inside each CASE always holds here, because the WHERE clause already
     * requires it.
     */
    @Query("Select * from DataSourceItem where isHierarchy= 1 and dataSourceIsoId = :sourceIsoId AND dataSourceIsoId IN (Select isoId from DataSource where groupIsoId = :groupId AND isSecurity = :isSecurity) AND level > 0 AND dataSourceIsoId In (Select dataSourceIsoId from DataSourceItem where selfIsoId in (:isoIds)) AND activeInMobile > 0 ORDER BY  CASE WHEN isHierarchy = 1 AND DataSourceItem.selfIsoId GLOB '[0-9]*' THEN    CASE WHEN :orderAsc THEN CAST(selfIsoId AS decimal) END END ASC, CASE WHEN isHierarchy = 1 AND DataSourceItem.selfIsoId GLOB '[0-9]*' THEN    CASE WHEN :orderAsc = 0 THEN CAST(selfIsoId AS decimal) END END DESC, CASE WHEN isHierarchy = 1 AND DataSourceItem.selfIsoId NOT GLOB '[0-9]*' THEN    CASE WHEN :orderAsc THEN selfIsoId  END END ASC, CASE WHEN isHierarchy = 1 AND DataSourceItem.selfIsoId NOT GLOB '[0-9]*' THEN    CASE WHEN :orderAsc = 0 THEN selfIsoId  END END DESC")
    fun loadFilteredGroupedDataSource(
        sourceIsoId: String?,
        groupId: String?,
        isSecurity: Boolean,
        isoIds: List<String>,
        orderAsc: Boolean
    ): List<DataSourceItem>

    /**
     * Takes the highest level among the source's hierarchy items. The source counts only when it
     * appears among the sources of its own group that have the given isSecurity value.
     */
    @Query("select max(level) from DataSourceItem where dataSourceIsoId = :sourceIsoId AND isHierarchy = 1 AND dataSourceIsoId IN (Select isoId from DataSource where groupIsoId in (Select groupIsoId from DataSource where isoId =:sourceIsoId) AND isSecurity = :isSecurity) limit 1")
    fun getMaxLevel(sourceIsoId: String, isSecurity: Boolean): Int

    /**
     * The count is read as a Boolean, so any matching source makes it true. For example, two
     * sources of type above 1 with isHierarchy 0 in the group give a count of 2, which is true,
     * while a count of 0 is false. The group comes from the first DataSource row that has that id
     * and flag.
     */
    @Query("Select count(*) FROM DataSource WHERE groupIsoId = (Select groupIsoId from DataSource where isoId = :sourceIsoId AND isSecurity = :isSecurity limit 1)  AND dataSourceType > 1 AND isHierarchy = 0 AND isSecurity = :isSecurity limit 1")
    fun isAllLevelView(sourceIsoId: String?, isSecurity: Boolean): Boolean

    /**
     * Items are ordered by sortKey. The CASE arm for the other direction is NULL on every row, so
     * it has no effect.
     */
    @Query("Select * from DataSourceItem where dataSourceIsoId = :sourceIsoId AND isHierarchy = 1 AND level = :level AND isSecurity = :isSecurity order by CASE WHEN :sortAsc THEN sortKey END ASC, CASE WHEN :sortAsc = 0 THEN sortKey END DESC")
    fun loadDataSourceItemByLevel(sourceIsoId: String?, level: Int, isSecurity: Boolean, sortAsc: Boolean):List<DataSourceItem>

    /**
     * Matches getDataSourceItemsFromIDs, with the added rule that sources must have
     * isVisibleInMobile > 0.
     */
    @Query("Select * from DataSourceItem where parentIsoId in (:ids) AND dataSourceIsoId in (select isoId from DataSource where groupIsoId = :sourceIsoId AND isSecurity = :isSecurity  AND isVisibleInMobile > 0 ) AND activeInMobile > 0 ORDER BY  CASE WHEN DataSourceItem.selfIsoId GLOB '[0-9]*' THEN    CASE WHEN :sortAsc THEN CAST(selfIsoId AS decimal) END END ASC, CASE WHEN DataSourceItem.selfIsoId GLOB '[0-9]*' THEN    CASE WHEN :sortAsc = 0 THEN CAST(selfIsoId AS decimal) END END DESC, CASE WHEN DataSourceItem.selfIsoId NOT GLOB '[0-9]*' THEN    CASE WHEN :sortAsc THEN selfIsoId  END END ASC, CASE WHEN DataSourceItem.selfIsoId NOT GLOB '[0-9]*' THEN    CASE WHEN :sortAsc = 0 THEN selfIsoId  END END DESC")
    fun loadDataSourceItemByParents(sourceIsoId: String?, ids: List<String>, isSecurity: Boolean, sortAsc: Boolean): List<DataSourceItem>

    /**
     * Returns the top of each hierarchy: active items whose parentIsoId is not the selfIsoId of
     * any item with the same source and security flag. Results are sorted by sortKey ascending.
     */
    @Query("Select * from DataSourceItem where dataSourceIsoId = :sourceIsoId AND isHierarchy = 1 AND activeInMobile > 0 AND isSecurity = :isSecurity AND parentIsoId NOT in (Select selfIsoId from DataSourceItem where dataSourceIsoId = :sourceIsoId AND isSecurity = :isSecurity) Order by sortKey")
    fun loadDataSourceWithoutAncestorId(sourceIsoId: String, isSecurity: Boolean): List<DataSourceItem>

    /**
     * sourceItemId is used as a LIKE pattern, so any % or _ wildcards must come from the caller.
     * Only the first DataSource of the group with type 2 or 4 is searched, and only its level-1
     * items.
     */
    @Query("Select * from DataSourceItem where dataSourceIsoId = (Select isoId from DataSource where groupIsoId = :sourceIsoId AND dataSourceType in (2,4) AND isSecurity = :isSecurity limit 1) AND level = 1 AND ancestorPathId LIKE :sourceItemId AND activeInMobile > 0")
    fun loadDataSourceWithAncestorId(sourceIsoId: String?, sourceItemId: String?, isSecurity: Boolean): List<DataSourceItem>

    /**
     * Returns distinct ids of the group's sources that still hold at least one active item.
     */
    @Query("Select  distinct dataSourceIsoId FROM DataSourceItem WHERE dataSourceIsoId IN (SELECT isoId FROM DataSource WHERE groupIsoId = :sourceIsoId AND isSecurity = :isSecurity) AND activeInMobile > 0")
    fun loadGroupedDataSourceIds(sourceIsoId: String?, isSecurity: Boolean): List<String>

    /**
     * Both conditions pin dataSourceIsoId to sourceIsoId, so rows come back only when that source
     * belongs to groupId with the given flag. activeInMobile is not checked here.
     */
    @Query(" Select * from DataSourceItem where isHierarchy = 1 AND dataSourceIsoId = :sourceIsoId AND dataSourceIsoId = (Select isoId FROM DataSource Where groupIsoId = :groupId AND isSecurity = :isSecurity AND isoId = :sourceIsoId limit 1) ORDER BY  CASE WHEN DataSourceItem.selfIsoId GLOB '[0-9]*' THEN    CASE WHEN :orderAsc THEN CAST(selfIsoId AS decimal) END END ASC, CASE WHEN DataSourceItem.selfIsoId GLOB '[0-9]*' THEN    CASE WHEN :orderAsc = 0 THEN CAST(selfIsoId AS decimal) END END DESC, CASE WHEN DataSourceItem.selfIsoId NOT GLOB '[0-9]*' THEN    CASE WHEN :orderAsc THEN selfIsoId  END END ASC, CASE WHEN DataSourceItem.selfIsoId NOT GLOB '[0-9]*' THEN    CASE WHEN :orderAsc = 0 THEN selfIsoId  END END DESC")
    fun loadGroupedDataSource(sourceIsoId: String?, groupId: String?, isSecurity: Boolean, orderAsc: Boolean): List<DataSourceItem>

    /**
     * Returns ids of active level-1 hierarchy items across every source of the group, with no
     * security filter.
     */
    @Query("Select selfIsoId from DataSourceItem where dataSourceIsoId IN (Select isoId from DataSource where groupIsoId = :isoId) AND isHierarchy = 1 AND level = 1 AND activeInMobile > 0")
    fun loadGroupedParents(isoId: String?): List<String>

    /**
     * This overload returns source ids instead: those of the group's sources that hold one of the
     * listed level-1 items.
     */
    @Query("Select DISTINCT dataSourceIsoId FROM DataSourceItem WHERE isHierarchy= 1 AND dataSourceIsoId IN (Select isoId from DataSource where groupIsoId = :sourceId) AND level = 1 AND selfIsoId in (:isoIds) AND activeInMobile > 0")
    fun loadGroupedParents(sourceId: String?, isoIds: List<String>): List<String>

    /**
     * Returns the group's active level-1 items whose selfIsoId is in the set, sorted digit-first
     * as traced above.
     */
    @Query("Select * from DataSourceItem where isHierarchy= 1 AND dataSourceIsoId IN (Select isoId from DataSource where groupIsoId = :sourceId AND isSecurity = :isSecurity) AND level = 1  AND selfIsoId in (:isoIds) AND activeInMobile > 0 ORDER BY  CASE WHEN isHierarchy = 1 AND DataSourceItem.selfIsoId GLOB '[0-9]*' THEN    CASE WHEN :orderAsc THEN CAST(selfIsoId AS decimal) END END ASC, CASE WHEN isHierarchy = 1 AND DataSourceItem.selfIsoId GLOB '[0-9]*' THEN    CASE WHEN :orderAsc = 0 THEN CAST(selfIsoId AS decimal) END END DESC, CASE WHEN isHierarchy = 1 AND DataSourceItem.selfIsoId NOT GLOB '[0-9]*' THEN    CASE WHEN :orderAsc THEN selfIsoId  END END ASC, CASE WHEN isHierarchy = 1 AND DataSourceItem.selfIsoId NOT GLOB '[0-9]*' THEN    CASE WHEN :orderAsc = 0 THEN selfIsoId  END END DESC")
    fun loadGroupedDSParents(
        sourceId: String?,
        isSecurity: Boolean,
        isoIds: Set<String>,
        orderAsc: Boolean
    ): List<DataSourceItem>

    /**
     * Returns ids of active children whose parent is one of groupIds, across all sources of the
     * group.
     */
    @Query("Select selfIsoId from DataSourceItem where dataSourceIsoId in (Select isoId from DataSource where groupIsoId =:sourceIsoId AND isSecurity = :isSecurity) AND parentIsoId in (:groupIds) AND activeInMobile > 0 ")
    fun loadGroupedChildren(sourceIsoId: String?, groupIds: List<String>, isSecurity: Boolean): List<String>

    /**
     * Items are removed by selfIsoId only inside sources of the group with the matching flag, so
     * the same selfIsoId in another group stays.
     */
    @Query("Delete from DataSourceItem where selfIsoId in (:ids) AND dataSourceIsoId  in  (Select isoId from DataSource where groupIsoId =:sourceId AND isSecurity = :applySecurity)")
    fun deleteItems(ids: List<String>, sourceId: String, applySecurity: Boolean)

}
