/*
 * Checks that a new record's screen stores the device position with the record. Each test opens a
 * new record through the shared record screens helpers and gives the screen's location manager a
 * GPS fix. It then lets the screen react either to a permission grant or to a return from the
 * location settings. The first test reads the saved values back from the database; the second
 * reads the fix CoreLocation holds.
 */
package com.android.isometrix.activities.records.recordview

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.android.isometrix.R
import com.android.isometrix.core.data.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The record's position. Play services report themselves unavailable here, so CoreLocation takes
 * the device location manager's last GPS fix.
 */
class LocationTest : RecordScreens() {

    // The fix is kept process-wide, as on a device; each test starts without one.
    @Before
    @After
    fun forgetTheFix() {
        CoreLocation.userLocation = null
    }

    /** Gives the screen's location manager a GPS fix (each context has its own manager here). */
    private fun deviceAt(screen: Activity, latitude: Double, longitude: Double) {
        val manager = screen.getSystemService(LocationManager::class.java)
        // Location is reported as enabled, so the screen does not ask for the settings.
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            // The fractions show how values are stored: 72.6, 4.8 and 3.2 are saved as 72, 4 and
            // 3, dropped rather than rounded.
            altitude = 72.6
            accuracy = 4.8f
            verticalAccuracyMeters = 3.2f
        })
    }

    @Test
    fun positionTakenOnceLocationIsAllowedIsSavedWithTheRecord() {
        val record = newRecord()
        // Opening a new record asks for location permission at once; that request is read back
        // here so it can be answered.
        val request = shadowOf(record).lastRequestedPermission
        assertEquals(CoreLocation.REQUEST_PERMISSION, request.requestCode)
        // No fix is held yet, because the position is taken only after the grant.
        assertNull(CoreLocation.userLocation)
        deviceAt(record, 53.79, -1.54)
        // The grant is made before the handler runs, so that a permission check inside the handler
        // sees it held; the handler then gets every permission as granted.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        record.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        type(record, TITLE, "Spill at gate 3")
        save(record)
        waitFor("the record saved") { record.isFinishing }
        // The saved record's id comes from the intent the screen finished with.
        val id = shadowOf(record).resultIntent.getIntExtra("id", -1)
        onIo {
            val values = AppDatabase.getAppDatabase(app).recordValueDao()
            // The coordinate is stored as a point text with latitude first: 53.79, then -1.54.
            assertEquals("POINT(53.79 -1.54)", values.loadRecordValues(COORDINATE, id).single().value)
            assertEquals("72", values.loadRecordValues(ALTITUDE, id).single().value)
            assertEquals("4", values.loadRecordValues(HORIZONTAL_ACCURACY, id).single().value)
            assertEquals("3", values.loadRecordValues(VERTICAL_ACCURACY, id).single().value)
        }
    }

    @Test
    fun withLocationOffTheScreenOpensTheSettingsAndTakesThePositionOnReturn() {
        // Permission is held from the start but location is off, so opening the record shows the
        // GPS message instead of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        val record = newRecord()
        assertEquals(app.getString(R.string.gps), dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The fix is placed before the answer, so that the screen finds it on return.
        deviceAt(record, 53.96, -1.08)
        // answer returns the intent that was started, and its action shows it was the location
        // settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, answer(record, Activity.RESULT_OK, null).action)
        assertEquals(53.96, CoreLocation.userLocation!!.latitude, 0.0)
    }
}
