/*
 * Tracks one component for exposure handling by holding its view handler only weakly, with five
 * Long fields for attach, detach, visible, invisible and stay time that reset sets back to 0.
 */
package com.taobao.android.nanocompose.runtime.exposure

import androidx.annotation.Keep
import com.taobao.android.nanocompose.viewhandler.NCComponentViewHandler
import java.lang.ref.WeakReference

@Keep
class ExposureItem(
    viewHandler: NCComponentViewHandler
) {

    val viewHandlerRef: WeakReference<NCComponentViewHandler> = WeakReference(viewHandler)

    /**
     * Null once the handler has been garbage-collected; addTrackStayTime and removeTrackStayTime
     * then do nothing for this item.
     */
    val viewHandler: NCComponentViewHandler?
        get() {
            return viewHandlerRef.get()
        }

    var attachNodePtr: Long = 0

    var detachNodePtr: Long = 0

    var visibleNodePtr: Long = 0

    var invisibleNodePtr: Long = 0

    var stayTimeNodePtr: Long = 0

    fun reset() {
        attachNodePtr = 0
        detachNodePtr = 0
        visibleNodePtr = 0
        invisibleNodePtr = 0
        stayTimeNodePtr = 0
    }
}
