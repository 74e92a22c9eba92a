/*
 * Forwards each OkHttp server-sent-event callback to a required listener and then to an optional
 * second one. Each of the four callbacks first checks the surgeon hook. If the hook supports the
 * call, the hook receives the call and neither listener is invoked. Otherwise the call runs the
 * base implementation, then the primary listener, then the second listener, in that order. Both
 * listeners receive the same EventSource and arguments unchanged.
 */
package com.aliyun.tongyi.conversation

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

/**
 * The first listener receives every forwarded callback. The second may be null, and then only the
 * first receives events.
 */
class WarpEventSourceListener(private val eventSourceListener: EventSourceListener, private val warpEventSourceListener: EventSourceListener?) : EventSourceListener() {

    override fun onOpen(eventSource: EventSource, response: Response) {
        if (InstrumentAPI.support(surgeonFlag, "912505276")) {
            surgeonFlag!!.`surgeon$dispatch`("912505276", arrayOf(this, eventSource, response))
            return
        }
        super.onOpen(eventSource, response)
        eventSourceListener.onOpen(eventSource, response)
        if (warpEventSourceListener != null) {
            warpEventSourceListener.onOpen(eventSource, response)
        }
    }

    override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
        if (InstrumentAPI.support(surgeonFlag, "-170655658")) {
            surgeonFlag!!.`surgeon$dispatch`("-170655658", arrayOf(this, eventSource, id, type, data))
            return
        }
        super.onEvent(eventSource, id, type, data)
        // The second listener runs only after the first returns, so an exception from the first
        // skips it for that event.
        eventSourceListener.onEvent(eventSource, id, type, data)
        if (warpEventSourceListener != null) {
            warpEventSourceListener.onEvent(eventSource, id, type, data)
        }
    }

    override fun onClosed(eventSource: EventSource) {
        if (InstrumentAPI.support(surgeonFlag, "-722445456")) {
            surgeonFlag!!.`surgeon$dispatch`("-722445456", arrayOf<Any>(this, eventSource))
            return
        }
        super.onClosed(eventSource)
        eventSourceListener.onClosed(eventSource)
        if (warpEventSourceListener != null) {
            warpEventSourceListener.onClosed(eventSource)
        }
    }

    override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
        if (InstrumentAPI.support(surgeonFlag, "744742075")) {
            surgeonFlag!!.`surgeon$dispatch`("744742075", arrayOf(this, eventSource, t, response))
            return
        }
        super.onFailure(eventSource, t, response)
        // Both t and response may be null, and each listener receives them as they are.
        eventSourceListener.onFailure(eventSource, t, response)
        if (warpEventSourceListener != null) {
            warpEventSourceListener.onFailure(eventSource, t, response)
        }
    }

    companion object {
        // Hot-patch hook; when supported, calls are redirected through it
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
