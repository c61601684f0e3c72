package com.android.isometrix.activities.sync

import com.android.isometrix.AppTest
import com.android.isometrix.R
import com.android.isometrix.core.data.AppDatabase
import org.junit.Assert.assertTrue
import org.junit.Test

/** The general sync against the stand-in server. */
class SyncTest : AppTest() {

    @Test
    fun firstSyncInstallsTheSite() {
        val sync = logInAndSync()
        assertTrue(sync.isShown(R.id.syncCompletedTextView))
        onIo {
            val db = AppDatabase.getAppDatabase(app)
            assertTrue(db.moduleDao().getCount() > 0)
            assertTrue(db.interfaceDao().getUserInterfaces().isNotEmpty())
        }
    }
}
