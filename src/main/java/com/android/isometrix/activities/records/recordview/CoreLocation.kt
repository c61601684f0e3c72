/*
 * Fills the shared userLocation with a last-known device position. locationRequest first gates on
 * runtime location permission, requesting it and returning when neither fine nor coarse is
 * granted, so the caller must invoke it again after the grant. With Google Play services it checks
 * location settings, prompting the user to enable them if needed, then startLocationUpdates reads
 * the fused provider; without them it reads the GPS provider through LocationManager or offers to
 * open the system location settings. Results arrive through callbacks, so userLocation can stay
 * null or stale until they fire.
 */
package com.android.isometrix.activities.records.recordview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.location.LocationManagerCompat
import com.android.isometrix.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse

object CoreLocation {
    /**
     * Written by the Google path only with a non-null fix, but the device path can set it to null
     * when no GPS fix is cached.
     */
    var userLocation: Location? = null
    /**
     * Request code passed to requestPermissions; the activity's permission result callback
     * receives it.
     */
    const val REQUEST_PERMISSION = 39

    /**
     * Request code for the settings-resolution prompt started below.
     */
    private const val REQUEST_LOCATION_SETTINGS = 333
    fun locationRequest(context: Activity) {
        // Check permissions if Android M or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Check permissions first, location permission
            val hasLocationPermission =
                    context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED ||
                    context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED

            // Below Android M permissions are granted at install time, so this gate is skipped
            // there. Otherwise either permission is enough; if neither is held, both are requested
            // and the method stops.
            if (!hasLocationPermission) {
                val permissions: Array<String> = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
                context.requestPermissions(
                    permissions,
                    REQUEST_PERMISSION
                )
                return
            }
        }
        if (isGooglePlayAvailable(context)) {
            //Building our location request
            val mLocationRequest = LocationRequest.create()
            mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // 10 s interval and 5 s fastest interval in milliseconds, with high accuracy, describe
            // the request the settings check is run against.
            mLocationRequest.interval = 10000
            mLocationRequest.fastestInterval = 5000
            val builder = LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest)
            builder.setAlwaysShow(true)
            val result =
                LocationServices.getSettingsClient(context).checkLocationSettings(builder.build())
            // getResult throws ApiException when settings don't meet the request; on success the
            // location is read.
            result.addOnCompleteListener { task ->
                try {
                    val response =
                        task.getResult(ApiException::class.java) as LocationSettingsResponse
                    //getting the current location
                    startLocationUpdates(context)
                } catch (exception: ApiException) {
                    // Only RESOLUTION_REQUIRED is acted on, by showing the system dialog with
                    // REQUEST_LOCATION_SETTINGS; other failures leave userLocation unchanged.
                    if (exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            val resolvable = exception as ResolvableApiException
                            //prompts the user to enable location settings
                            resolvable.startResolutionForResult(
                                context,
                                REQUEST_LOCATION_SETTINGS
                            )
                        } catch (ex: IntentSender.SendIntentException) {
                            // Ignore the error.
                        } catch (e: ClassCastException) {
                        }
                    }
                }
            }
        } else getLocationFromDevice(context)
    }

    /**
     * Repeats the permission gate so it can be called on its own; afterwards it reads one
     * last-known position, from the fused provider when Play services are available and from
     * LocationManager otherwise.
     */
    fun startLocationUpdates(context: Activity) {

        // Check permissions if Android M or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Check permissions first, location permission
            val hasLocationPermission =
                    context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED ||
                    context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED

            if (!hasLocationPermission) {
                val permissions: Array<String> = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
                context.requestPermissions(
                    permissions,
                    REQUEST_PERMISSION
                )
                return
            }
        }
        if (isGooglePlayAvailable(context)) {
            getLocationFromGoogle(context)
        } else {
            getLocationFromDevice(context)
        }
    }

    private fun getLocationFromGoogle(context: Activity) {
        // The listener is tied to the activity, and a null result keeps the previous userLocation.
        LocationServices.getFusedLocationProviderClient(context).lastLocation
            .addOnSuccessListener(context) { location -> // Got last known location. In some rare situations this can be null.
                if (location != null) {
                    userLocation = location
                }
            }
    }

    /**
     * Permission is not checked here; both callers pass the permission gate before reaching this
     * method.
     */
    @SuppressLint("MissingPermission")
    private fun getLocationFromDevice(context: Activity) {
        val locationManager: LocationManager? = context.getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager?
        if (locationManager != null) {
            if (isLocationEnabled(locationManager)) {
                // Only the GPS provider's cached fix is read; no new fix is requested.
                userLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            } else {
                buildAlertMessageNoGps(context)
            }
        }
    }

    private fun isLocationEnabled(locationManager: LocationManager): Boolean {
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /**
     * Any status other than SUCCESS counts as unavailable and sends callers to the LocationManager
     * path.
     */
    private fun isGooglePlayAvailable(context: Context): Boolean {
        val googleApiAvailability: GoogleApiAvailability = GoogleApiAvailability
            .getInstance()
        val status: Int = googleApiAvailability.isGooglePlayServicesAvailable(context)
        return status == ConnectionResult.SUCCESS
    }

    /**
     * The dialog can't be dismissed without a choice; "yes" requires context to be a
     * RecordActivity, whose locationLauncher opens the location settings screen, and "no" just
     * closes the dialog.
     */
    private fun buildAlertMessageNoGps(context: Activity) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(context.getString(R.string.gps))
            .setCancelable(false)
            .setPositiveButton(context.getString(R.string.yes), DialogInterface.OnClickListener { dialog, id -> // opening the location settings screen through the activity's result launcher
                val recordActivity = context as RecordActivity
                recordActivity.locationLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            })
            .setNegativeButton(context.getString(R.string.no), DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
        val alert = builder.create()
        alert.show()
    }
}
