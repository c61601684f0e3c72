/*
 * Checks the two Room databases through their DAOs on a worker thread: AppDatabaseUser, with users
 * and settings, and the per-user AppDatabase. Each test begins with empty user tables and a
 * cleared AppDatabase instance, so the next file name follows whoever is logged in at that moment.
 * The tests cover file names, a user and settings round trip, a record read back with its values,
 * and settings reading as null once their user logs out.
 */
package com.android.isometrix.core.data

import android.app.Application
import com.android.isometrix.core.models.Record
import com.android.isometrix.core.models.RecordValue
import com.android.isometrix.core.models.Settings
import com.android.isometrix.core.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The two Room databases opened through getAppDatabase, as the app opens them, and the DAO paths
 * of the login and records jobs. A plain Application is enough here: nothing in the data layer
 * uses the app's own Application class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabasesTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Stored as the user's url. getUserUrl must return it, and loadUserById looks the user up by
     * id together with this url.
     */
    private val url = "http://127.0.0.1:8080/api/"

    // Room refuses queries on the main thread; the app runs them on Dispatchers.IO.
    private fun <T> onIo(block: () -> T): T {
        // A fresh executor per call is shut down after the result, so no thread outlives the
        // block. get() rethrows a failure in the block wrapped in ExecutionException.
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(Callable { block() }).get()
        } finally {
            executor.shutdown()
        }
    }

    // Both databases are process-wide singletons, so each test starts from empty tables and lets
    // AppDatabase pick its file again.
    @Before
    fun emptyDatabases() = onIo {
        AppDatabaseUser.getAppDatabase(app).clearAllTables()
        AppDatabase.clearInstance()
    }

    private fun logIn(serverId: String): User = onIo {
        val userDao = AppDatabaseUser.getAppDatabase(app).userDao()
        // The user is inserted already logged in and read back as stored, including the dbId that
        // later names the per-user file and links settings.
        userDao.insertUser(User().apply { id = serverId; url = this@DatabasesTest.url; isLogin = true })
        userDao.loadUserById(serverId, url)
    }

    @Test
    fun databasesOpenAsTheAppOpensThem() = onIo {
        // Nobody logged in: the per-user file falls back to id 0.
        val appDatabase = AppDatabase.getAppDatabase(app)
        // With no logged-in user the file is IsoMetrix0. After a login it becomes IsoMetrix
        // followed by that user's dbId, as the next test checks.
        assertEquals("IsoMetrix0", appDatabase.openHelper.databaseName)
        assertEquals(0, appDatabase.recordDao().loadFailedRecords().size)
        assertEquals("IsoMetrix", AppDatabaseUser.getAppDatabase(app).openHelper.databaseName)
        assertNull(AppDatabaseUser.getAppDatabase(app).userDao().getUserLogin())
    }

    @Test
    fun loggedInUserAndSettingsRoundTrip() {
        val user = logIn("user-1")
        onIo {
            val userDb = AppDatabaseUser.getAppDatabase(app)
            assertEquals(url, userDb.userDao().getUserUrl())
            // Changes to the returned User object reach the table only through updateUser.
            user.lastSync = 1700000000000
            user.isSynchronise = true
            userDb.userDao().updateUser(user)
            assertEquals(1700000000000, userDb.userDao().getUserLogin()!!.lastSync)

            userDb.settingsDao().insertSettings(Settings().apply {
                // Settings are linked to the user by dbId, and the getters find them only while
                // that user is logged in.
                userId = user.dbId
                apiVersion = "9"
                dateFormat = "dd/MM/yyyy"
            })
            assertEquals("9", userDb.settingsDao().getApiVersion())
            assertEquals("dd/MM/yyyy", userDb.settingsDao().getDateFormat())
            // AppDatabase was cleared before the test, so opening it after login names the file
            // after the user's dbId.
            assertEquals("IsoMetrix${user.dbId}", AppDatabase.getAppDatabase(app).openHelper.databaseName)
        }
    }

    @Test
    fun recordWithItsRecordValuesRoundTrip() = onIo {
        val db = AppDatabase.getAppDatabase(app)
        db.recordValueDao().insertAll(listOf(RecordValue().apply {
            moduleRecordId = 7
            moduleDefinitionId = "md-name"
            value = "Pump 3"
        }))
        db.recordDao().insertRecord(Record().apply {
            id = 7
            name = "Pump 3"
            // The record is found by "sm-1" in systemMapIdsArray, and its values are joined by
            // moduleRecordId 7 matching the record's id. The values are inserted first, so the
            // read does not depend on insert order.
            systemMapIdsArray = arrayListOf("sm-1")
        })

        val records = db.recordDao().getRecordsWithRecValues(app, "sm-1", listOf("md-name"), null)
        assertEquals(listOf(7), records.map { it.id })
        assertEquals("Pump 3", records[0].recordValues!!.single().value)
    }

    @Test
    fun settingsOfALoggedOutUserReadAsNull() {
        val user = logIn("user-2")
        onIo {
            val userDb = AppDatabaseUser.getAppDatabase(app)
            userDb.settingsDao().insertSettings(Settings().apply { userId = user.dbId; apiVersion = "9" })
            // Logging the user out leaves the settings row in place.
            userDb.userDao().updateUser(user.apply { isLogin = false })

            // The settings row stays, but the join on the logged-in user finds no row.
            assertNull(userDb.settingsDao().getApiVersion())
            assertNull(userDb.settingsDao().getDateFormat())
            // getUserId1 gives 0 when nobody is logged in.
            assertEquals(0, userDb.userDao().getUserId1())
        }
    }
}
