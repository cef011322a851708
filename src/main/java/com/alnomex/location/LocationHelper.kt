/*
 * Answers the venue screens' requests for the device position through a LocationCallback, with
 * null and flags when no fix is had. getLatestLocation checks permission first, optionally
 * requesting it through the activity's result registry and retrying once, then checks that
 * location services are on, and only then calls fetch. fetch tries the newest recent last known
 * fix, then listens to the live providers on the main looper until a timeout. The companion keeps
 * the last delivered location as shared state, so duplicate detection works across separate
 * requests. Distances come from Location.distanceBetween and are converted from metres.
 */
package com.alnomex.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.ixvonor.data.Venue

/**
 * The device's location for the venue screens: permission and service checks, one fix (the
 * recent last known one, else a fresh one within a time limit) and venue distances.
 */
class LocationHelper {

    /** A location (null when none could be had) and why: precise or not, permission, services on, timed out. */
    fun interface LocationCallback {
        fun onLocationResult(location: Location?, isPreciseLocation: Boolean, hasPermission: Boolean, isLocationServicesOn: Boolean, isTimedOut: Boolean)
    }

    companion object {
        private const val FIX_TIMEOUT_MILLIS = 15000L
        /**
         * Two minutes: 2 × 60 × 1000 = 120000 ms.
         */
        private const val LAST_KNOWN_MAX_AGE_MILLIS = 2 * 60 * 1000L
        private const val METRES_PER_MILE = 1609.344
        /**
         * Shared by every request in the process: deliver sets it and isDuplicate reads it, so a
         * fix given to one request can be skipped by a later one.
         */
        private var lastDelivered: Location? = null

        private fun granted(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        fun isPreciseLocationPermissionsGranted(context: Context): Boolean =
            granted(context, Manifest.permission.ACCESS_FINE_LOCATION)

        private fun isAnyLocationPermissionGranted(context: Context): Boolean =
            isPreciseLocationPermissionsGranted(context) || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

        fun isLocationServicesAvailable(context: Context): Boolean {
            // A missing location service counts as services off.
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
            // From API 28 the system's single location switch is read; before that, services count
            // as on when either GPS or the network provider is enabled.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) manager.isLocationEnabled
            else manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

        fun isDeviceHaveLocationEnabledAndPermissionGranted(context: Context): Boolean =
            isLocationServicesAvailable(context) && isAnyLocationPermissionGranted(context)

        /** The distance between two points, in miles or else kilometres. */
        fun getDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double, inMiles: Boolean): Double {
            val results = FloatArray(1)
            Location.distanceBetween(lat1, lng1, lat2, lng2, results)
            // Example: 3218.688 m gives 2.0 miles, or 3.218688 km.
            return if (inMiles) results[0] / METRES_PER_MILE else results[0] / 1000.0
        }

        /** Sorts the venues nearest first and keeps at most maxResults of those within maxMiles. */
        fun sortByDistance(latitude: Double, longitude: Double, venues: MutableList<Venue>, maxMiles: Int, maxResults: Int) {
            // Sorting first lets the tail be trimmed. Example: distances 5, 1, 12 with maxMiles 10
            // and maxResults 1 sort to 1, 5, 12, then 12 is dropped, then 5, leaving the nearest
            // venue.
            venues.sortBy { it.getDistance(latitude, longitude) }
            venues.removeAll { it.getDistance(latitude, longitude) > maxMiles }
            // Removing from the end keeps the nearest venues; a maxResults of 0 empties the list.
            while (venues.size > maxResults) venues.removeAt(venues.size - 1)
        }

        /**
         * Gets a location: without permission it is asked for first when waitForPermissionGrant
         * (else the callback gets null at once); with the services off the callback gets null. A
         * last known fix younger than two minutes is used at once, otherwise fresh fixes are
         * awaited for up to 15 seconds: the first only when stopAfterFirstFetch, else each one.
         * With duplicate detection a fix equal to the one given last time is skipped.
         */
        fun getLatestLocation(activity: Activity, callback: LocationCallback, stopAfterFirstFetch: Boolean,
                              waitForPermissionGrant: Boolean, useDuplicateLocationDetection: Boolean) {
            if (!isAnyLocationPermissionGranted(activity)) {
                if (waitForPermissionGrant && activity is ComponentActivity) {
                    // A key unique to each request, so registrations from repeated calls do not
                    // clash in the registry.
                    val key = "LocationHelper/" + System.nanoTime()
                    var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
                    // The result lambda reads launcher after it is assigned, so it is declared
                    // nullable first; the launcher unregisters itself once the result arrives.
                    launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) {
                        launcher?.unregister()
                        // The retry passes waitForPermissionGrant false, so a refused request ends
                        // in the null callback instead of asking again.
                        getLatestLocation(activity, callback, stopAfterFirstFetch, false, useDuplicateLocationDetection)
                    }
                    launcher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                } else {
                    // No permission and no request made: hasPermission is false, but the real
                    // services state is still reported.
                    callback.onLocationResult(null, false, false, isLocationServicesAvailable(activity), false)
                }
                return
            }
            // Coarse-only permission reaches here with precise false, and that flag goes into
            // every later result.
            val precise = isPreciseLocationPermissionsGranted(activity)
            if (!isLocationServicesAvailable(activity)) {
                callback.onLocationResult(null, precise, true, false, false)
                return
            }
            fetch(activity, callback, precise, stopAfterFirstFetch, useDuplicateLocationDetection)
        }

        private fun isDuplicate(location: Location, check: Boolean): Boolean {
            val last = lastDelivered
            return check && last != null && last.latitude == location.latitude && last.longitude == location.longitude && last.time == location.time
        }

        private fun deliver(callback: LocationCallback, location: Location, precise: Boolean) {
            lastDelivered = location
            callback.onLocationResult(location, precise, true, true, false)
        }

        @SuppressLint("MissingPermission")
        private fun fetch(activity: Activity, callback: LocationCallback, precise: Boolean, stopAfterFirst: Boolean, checkDuplicates: Boolean) {
            val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val providers = manager.getProviders(true)
            // The newest last known fix across all enabled providers, by timestamp; providers with
            // none are skipped.
            val lastKnown = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            var delivered = false
            // Example: a fix taken 90 s ago is used (90000 < 120000); one from 3 minutes ago is
            // not, and live updates are awaited instead.
            if (lastKnown != null && System.currentTimeMillis() - lastKnown.time < LAST_KNOWN_MAX_AGE_MILLIS && !isDuplicate(lastKnown, checkDuplicates)) {
                delivered = true
                deliver(callback, lastKnown, precise)
                // Without stopAfterFirst, live updates still start after the cached fix, so the
                // callback can be called again.
                if (stopAfterFirst) return
            }
            val handler = Handler(Looper.getMainLooper())
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    // A duplicate update neither counts as delivered nor stops the updates.
                    if (isDuplicate(location, checkDuplicates)) return
                    delivered = true
                    // Removing both the updates and the pending timeout keeps the callback to one
                    // fix; this handler carries only the timeout, so clearing it with null is
                    // enough.
                    if (stopAfterFirst) {
                        manager.removeUpdates(this)
                        handler.removeCallbacksAndMessages(null)
                    }
                    deliver(callback, location, precise)
                }

                @Deprecated("Deprecated in Java")
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
            }
            // The passive provider is left out, since it only relays fixes that other requests
            // produce.
            for (provider in providers.filter { it != LocationManager.PASSIVE_PROVIDER }) {
                // A zero interval and distance ask for every update, delivered on the main looper
                // like the timeout, so delivered is read and written on one thread.
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
            }
            // After 15 s updates stop even when stopAfterFirst is false; the timed-out result is
            // sent only when nothing, cached fix included, was delivered.
            handler.postDelayed({
                manager.removeUpdates(listener)
                if (!delivered) callback.onLocationResult(null, precise, true, true, true)
            }, FIX_TIMEOUT_MILLIS)
        }
    }
}
