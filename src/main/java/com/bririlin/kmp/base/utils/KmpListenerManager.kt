/*
 * Keeps an ordered list of IListener callbacks and pushes one data map to each of them in
 * insertion order. Each of the three methods first checks InstrumentAPI for its id. When that id
 * is supported, it passes the receiver and argument to the companion surgeon's dispatch instead of
 * touching the list.
 */
package com.bririlin.kmp.base.utils

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil

class KmpListenerManager {
    /**
     * Plain ArrayList, so duplicates are kept: a listener added twice is notified twice, and one
     * remove call drops only its first occurrence.
     */
    private val listeners: MutableList<IListener> = ArrayList<IListener>()

    fun addListener(listener: IListener) {
        val surgeon = KmpListenerManager.surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "1"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, listener))
        } else {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: IListener) {
        val surgeon = KmpListenerManager.surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "2"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, listener))
        } else {
            listeners.remove(listener)
        }
    }

    fun notifyListeners(data: Map<String, Any>) {
        val surgeon = KmpListenerManager.surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "3"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, data))
        } else {
            // A listener must not add or remove listeners from inside onResponse, because changing
            // the ArrayList during this loop throws ConcurrentModificationException.
            for (listener in listeners) {
                listener.onResponse(data)
            }
        }
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(2083400345)
        }
    }
}
