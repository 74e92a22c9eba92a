/*
 * Singleton holding text-polish state: a status code, a weak reference to the polish layer, status
 * listeners and trace data in an atomic reference. onPolishStart sets status to 1 and tells every
 * listener; reset and clearState both set it back to 0, tell every listener and drop the trace
 * data. interrupt asks the layer to stop and resets only when the layer reports success. setStatus
 * changes the code silently.
 */
package com.alrivik.feature.searchpage.aivideo.polish

import com.alrivik.feature.searchpage.mellazo.polish.MellaZoPolishTraceData
import com.alrivik.feature.searchpage.mellazo.polish.MellaZoTextPolishLayer
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

/**
 * 文本润色管理器
 */
object AiVideoTextPolishManger {

    /**
     * Held weakly so the manager does not keep the layer alive. It starts empty, so interrupt
     * returns null until setLayerRef supplies a layer.
     */
    private var layerRef = WeakReference<MellaZoTextPolishLayer>(null)

    /**
     * Plain unsynchronized list, so duplicate registrations are all invoked and remove drops only
     * one matching instance.
     */
    private val listeners = mutableListOf<(Int) -> Unit>()

    // 当前文本润色状态
    private var status: Int = 0

    // 文本润色结果埋点数据
    private val traceData = AtomicReference<MellaZoPolishTraceData>(null)

    fun getStatus(): Int {
        return status
    }

    fun addListener(listener: (Int) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Int) -> Unit) {
        listeners.remove(listener)
    }

    fun setTraceData(data: MellaZoPolishTraceData) {
        traceData.set(data)
    }

    fun getTraceData(): MellaZoPolishTraceData? {
        return traceData.get()
    }

    fun clearTraceData() {
        traceData.set(null)
    }

    /**
     * Unlike onPolishStart and reset, this neither notifies listeners nor clears trace data.
     */
    fun setStatus(newStatus: Int) {
        status = newStatus
    }

    fun getLayerRef(): WeakReference<MellaZoTextPolishLayer> {
        return layerRef
    }

    /**
     * @return 润色层的中断结果，无润色层时为 null，出错时为 false；为 true 时重置状态
     */
    fun interrupt(): Boolean? {
        try {
            val mellaZoTextPolishLayer = layerRef.get()
            // No layer gives null. A false result is returned unchanged. A true result runs reset
            // before returning true. An exception from the layer or from a listener during reset
            // becomes false.
            return mellaZoTextPolishLayer?.interruptPolish()?.also {
                if (it) {
                    reset()
                }
            }
        } catch (e: Exception) {
            return false
        }
    }

    fun onPolishStart() {
        status = 1
        listeners.forEach {
            it.invoke(1)
        }
    }

    fun reset() {
        status = 0
        listeners.forEach {
            it.invoke(0)
        }
        traceData.set(null)
    }

    fun clearState() {
        status = 0
        listeners.forEach {
            it.invoke(0)
        }
        traceData.set(null)
    }

    fun setLayerRef(ref: WeakReference<MellaZoTextPolishLayer>) {
        layerRef = ref
    }
}
