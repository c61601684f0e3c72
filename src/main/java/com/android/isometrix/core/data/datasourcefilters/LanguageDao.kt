/*
 * Stores and reads languages in tbl_language through Room.
 */
package com.android.isometrix.core.data.datasourcefilters

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.datasourcefilters.Language

@Dao
interface LanguageDao {

    /**
     * REPLACE overwrites any stored language whose primary key matches an incoming one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(languages: List<Language>)

    /**
     * Rows flagged is_system_lang are left out.
     */
    @Query("SELECT * FROM tbl_language WHERE is_system_lang = 0")
    fun getAll(): List<Language>
}
