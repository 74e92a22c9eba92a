/*
 * Gets a one-shot network-provider location and reports it to a callback as a "longitude,latitude"
 * string, or an empty string on failure. A fix is cached in the object's fields for thirty
 * minutes, and a cached fix is returned without a new request. Each request's listener callbacks
 * and an optional 600 ms main-thread timeout share a done flag, so the callback runs once and
 * whichever finishes first stops updates. Missing permission, a disabled provider or a failed
 * request clears the cache.
 */
package com.aliyun.tongyi.uikit.permission

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.aliyun.tongyi.kit.utils.TLogger
import com.alibaba.wireless.security.aopsdk.replace.android.location.Location as AndroidLocation
import com.alibaba.wireless.security.aopsdk.replace.android.location.LocationManager as AndroidLocationManager

object LocationHelper {
    /**
     * Cached fix shared across calls; time is when it was stored, and 0 means nothing is cached.
     */
    internal var latitude: Double? = null
    internal var longitude:Double? = null
    internal var accuracy:Float = 0F
    internal var time:Long = 0L
    private const val TAG = "LocationHelper"
    /**
     * Listener of the latest request, cleared by whichever path finishes that request.
     */
    internal var locationListener: LocationListener? = null
    private const val MAX_WAITING_TIME:Long = 600 //定位最长等待时间，单位毫秒
    /**
     * Cache lifetime in milliseconds, thirty minutes: a fix stored at minute 0 is reused at minute
     * 20, but at minute 31 a new request is made.
     */
    private const  val INTERVAL = 1800000

    private fun stopLocationUpdates(context: Context,locationListener: LocationListener) {
        try {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.removeUpdates(locationListener)
        } catch (se: SecurityException) {
            se.printStackTrace()
        }

    }

    private fun invalidatePosition() {
        latitude = null
        longitude = null
        accuracy = 0F
        time = 0
    }


    /**
     * Reports whether the network provider is on, and clears the cache when it is off.
     */
    fun isNetworkProviderEnable(context: Context):Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager;
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            invalidatePosition()
            return false
        } else {
            return true
        }
    }

    fun getLatestLocation(context: Context,useBackStop: Boolean = true,callback: (String) ->Unit) {
        val requestTime = System.currentTimeMillis()
        // Without location permission the cache is cleared and an empty result is returned at
        // once.
        if (!PermissionHelper.hasLocationPermission()) {
            invalidatePosition()
            callback.invoke("")
            return
        }

        //添加缓存判断
        if (time != 0L && System.currentTimeMillis() - time < INTERVAL
            && latitude != null  && longitude != null) {
            TLogger.error(TAG,"返回缓存位置:"+ (System.currentTimeMillis() - requestTime).toString())
            callback.invoke("$longitude,$latitude")
            return
        }

        // Set by the first of onLocationChanged, onProviderDisabled or the timeout; any later one
        // returns without calling back.
        var done = false
        val requestListener = object : LocationListener{
            override fun onLocationChanged(location: Location) {
                latitude = AndroidLocation.getLatitude(location)
                longitude = AndroidLocation.getLongitude(location)
                accuracy  = location.accuracy
                time = System.currentTimeMillis()

                val msg = "纬度: $latitude, 经度: $longitude, 精度: $accuracy"
                if (done) return
                done = true
                LocationHelper.stopLocationUpdates(context, this)
                // The done flag tells the timeout task that a fix already arrived, so it skips
                // its own callback.
                if (locationListener === this) locationListener = null
                TLogger.error(TAG,"获取位置成功:"+ (System.currentTimeMillis() - requestTime).toString())
                callback.invoke("${longitude},${latitude}")

            }

            override fun onProviderDisabled(provider: String) {
                super.onProviderDisabled(provider)
                if (done) return
                done = true
                LocationHelper.stopLocationUpdates(context, this)
                if (locationListener === this) locationListener = null
                invalidatePosition()
                callback.invoke("")
                TLogger.error(TAG,"位置服务不可用")

            }

        }
        // Published for the request below; if another call replaces it before this one ends, the
        // identity checks leave the newer listener in place.
        locationListener = requestListener

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager;
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            TLogger.error(TAG,"网络不可用")
            invalidatePosition()
            callback.invoke("")
            return
        } else {

            try {
                locationListener?.let {
                    AndroidLocationManager.requestSingleUpdate(locationManager,LocationManager.NETWORK_PROVIDER, it, null)
                }
            } catch (e: SecurityException) {
                invalidatePosition()
                callback.invoke("")
                TLogger.error(TAG,"定位权限异常")
                return
            } catch (e: IllegalArgumentException) {
                invalidatePosition()
                callback.invoke("")
                TLogger.error(TAG,"LocationProvider不可用")
                return
            }
        }

        // Without the timeout the callback runs only when one of the listener methods fires.
        if (useBackStop) {
            //超时兜底：结束定位并回调当前结果
            Handler(Looper.getMainLooper()).postDelayed({
                TLogger.error(TAG,"获取位置超时:"+ (System.currentTimeMillis() - requestTime).toString())
                if (!done) {
                    done = true
                    stopLocationUpdates(context, requestListener)
                    // Can report coordinates still left in the fields, including ones older than
                    // thirty minutes that the cache check rejected.
                    if (latitude != null  && longitude != null) {
                        callback.invoke("$longitude,$latitude")
                    } else {
                        callback.invoke("")
                    }
                }
                // Clears the shared listener reference whether or not this timeout produced the
                // result.
                if (locationListener === requestListener) locationListener = null
            }, MAX_WAITING_TIME)
        }
    }
}
