/*
 * Stores language terms, reads them all or one value by name, and clears the table.
 */
package com.android.isometrix.core.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.isometrix.core.models.LanguageTerm

@Dao
interface LanguageTermDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(languageTerms: List<LanguageTerm>)

    @Query("Select * from languageTerm")
    fun getUserTerms(): List<LanguageTerm>

    /**
     * Returns the value of the first term with that name.
     */
    @Query("Select value from languageTerm where name = :term Limit 1")
    fun getTermNameEx(term: String): String

    @Query("Delete from languageTerm")
    fun deleteLanguages()
}
