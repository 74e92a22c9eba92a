package com.alrivik.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.ucweb.common.util.ContextManager

/**
 * The device's location for the search box's pictures: a request asks the location service for
 * one fix (only with the location permission granted); the last fix known is kept.
 */
object LocationHelper {
    @Volatile
    private var lastLocation: Location? = null

    private fun manager(): LocationManager? =
        ContextManager.getApplicationContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    private fun granted(): Boolean =
        ContextManager.getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    /** Asks for one fix from the network provider; nothing without the permission. */
    @SuppressLint("MissingPermission")
    fun requestLocation() {
        val manager = manager() ?: return
        if (!granted() || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return
        }
        manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, { lastLocation = it }, Looper.getMainLooper())
    }

    /** The last fix: the one a request brought, else the provider's last known one. */
    @SuppressLint("MissingPermission")
    fun getLastLocation(): Location? {
        lastLocation?.let { return it }
        val manager = manager() ?: return null
        return if (granted()) manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) else null
    }
}
