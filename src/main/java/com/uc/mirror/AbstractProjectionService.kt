/*
 * Base for a casting service: subclasses supply device search, playback control and the real
 * initialization, while this class keeps the shared state around them. initService runs once per
 * instance. It stores the listener and context, then hands a wrapping callback to either
 * customInit or initServiceImpl. Each startProjection replaces the current transaction and fills
 * it before delegating to startProjectionImpl. Device listeners are added and removed under the
 * list's own lock.
 */
package com.uc.mirror

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbstractProjectionService(var name:String) {
    var enhanceType: EnhanceType? = null

    /**
     * Set on the first initService call before initialization runs, so later calls return at once
     * whatever the first outcome was.
     */
    private val hasInited = AtomicBoolean(false)

    var context: Context? = null
    val projectionDeviceListeners: MutableList<ProjectionDeviceListener> = ArrayList<ProjectionDeviceListener>()

    var initResult = false
        private set
    var projectionEventListener: ProjectionServiceEventListener? = null
    var customInit:CustomInit? = null

    var initParams: MutableMap<String, String> = mutableMapOf()

    var searchStatus: Int = 0

    /**
     * Created on first use, with the lazy lock held on this service instance.
     */
    private val mainHandler by lazy(this) {
        Handler(Looper.getMainLooper())
    }

    abstract fun initServiceImpl(cb: InitCallback)

    open fun registerDeviceListener(listener: ProjectionDeviceListener) {
        projectionDeviceListeners.safeAdd(listener)
    }

    open fun unreigsteDeviceListener(listener: ProjectionDeviceListener) {
        projectionDeviceListeners.safeRemove(listener)
    }

    var enhanceStatus = ""
    private var _transaction = ProjectionTransaction()

    val transaction: ProjectionTransaction
        get() {
            // Each read first runs the subclass hook on the current instance, so callers see
            // whatever the subclass refreshes.
            updateTransactionIfNeeded(_transaction)
            return _transaction
        }

    open fun getProServiceStateInfo():MutableMap<String, Any>? {
        return serviceStateInfo
    }

    abstract fun getDevices(): MutableList<ProjectionDevice>

    abstract fun getPlayerStat(): ProjectionPlayerState

    abstract fun updateTransactionIfNeeded(transaction:ProjectionTransaction)

    private val serviceStateInfo: MutableMap<String, Any> = LinkedHashMap()

    fun addInitParams(key: String, value: String) {
        initParams[key] = value
    }

    fun initService(listener: ProjectionServiceEventListener, context:Context, cb:InitCallback) {
        // Only the first call initializes the service.
        if (!hasInited.compareAndSet(false, true)) {
            return
        }

        this.projectionEventListener = listener
        this.context = context

        // Wraps the caller's callback so initResult and the state map are set before it runs; any
        // throw from the map or the caller's callback is swallowed.
        val newCallback = object : InitCallback {
            override fun onInitComplete(success: Boolean) {
                initResult = success
                try {
                    getProServiceStateInfo()?.put("init_pro_result", initResult)
                    cb.onInitComplete(initResult)
                } catch (e: Throwable) {
                }
            }
        }
        if (customInit != null) {
            customInit!!.doCustomInit(this, newCallback)
        } else {
            initServiceImpl(newCallback)
        }
    }

    /**
     * Posts cb to the main looper; failures while posting are logged at debug level rather than
     * thrown.
     */
    fun mainThreadNotify(cb: () -> Unit) {
        try {
            mainHandler.post {
                cb()
            }
        } catch (e:Throwable) {
            ProjLog.d("VideoCastAbsService", "exp $e")
        }
    }

    fun startProjection(device: ProjectionDevice, url:String,title:String,vid:String,duration:Int,startPos:Int,defintion:String, extraMap: HashMap<String, String>?) {
        // A fresh transaction per request, so attributes from an earlier projection do not carry
        // over; device and extras are set before startProjectionImpl can read them.
        _transaction = ProjectionTransaction()
        transaction.device = device
        if (extraMap != null && extraMap.size > 0) {
            transaction.attrs.putAll(extraMap)
        }

        startProjectionImpl(device,url, title, vid, duration, startPos, defintion)
    }

    abstract fun startProjectionImpl(device: ProjectionDevice, url:String, title:String, vid:String, duration:Int, startPos:Int, defintion:String)

    abstract fun setPlaySpeed(speed: Int)

    abstract fun play()

    abstract fun pause()

    abstract fun stop()

    abstract fun release()

    abstract fun addVolume()

    abstract fun subVolume()

    abstract fun seekTo(pos: Int)

    abstract fun getProgress(): Int

    abstract fun isPlayerReady(): Boolean

    abstract fun search()
}
