/*
 * Supplies the user data source to the shared DataSourceHandler logic. It passes the table name
 * and the stored user count to the inherited lookup, and it maps filter controls onto that table's
 * column names.
 */
package com.android.isometrix.activities.records.customviews.listutil

import com.android.isometrix.core.data.AppDatabase
import com.android.isometrix.core.models.SourceFilter

object UserDataSourceHandler : DataSourceHandler() {

    private const val tableName = "userfords"

    fun getIdsForUserList(listViewModel: ListViewModel, sourceFilter: SourceFilter): List<String> {
        // The count of stored users is read from the user DAO and passed on under the name
        // platform.
        val platform = AppDatabase.getAppDatabase(listViewModel.getApplication()).userDSDao().getCount()
        return super.getIdsForUserList(listViewModel, tableName, platform, sourceFilter)
    }

    override fun getColumnName(sourceFilterControl: String?, isIdValue: Boolean): String {
        // Maps a filter control to a column, and any control not listed returns an empty string.
        // The name control maps to an expression joining name and surname rather than a single
        // column.
        return when (sourceFilterControl) {
            "surname" -> {
                "surname"
            }
            "username" -> {
                "userName"
            }
            "email" -> {
                "email"
            }
            "default_email" -> {
                "defaultEmail"
            }
            "name" -> {
                "name || surname"
            }
            "udf_department" -> {
                "udfDepartment"
            }
            "udf_line_manager" -> {
                "udfLineManager"
            }
            "View" -> {
                "view"
            }
            "Level" -> {
                "level"
            }
            "Usergroup" -> {
                "userGroup"
            }
            "designation" -> {
                "designation"
            }
            "title" -> {
                // The title control picks titleValue when isIdValue is true and title otherwise.
                if(isIdValue){
                    "titleValue"
                }else{
                    "title"
                }
            }
            "display" -> {
                "display"
            }
            else -> ""
        }
    }
}
