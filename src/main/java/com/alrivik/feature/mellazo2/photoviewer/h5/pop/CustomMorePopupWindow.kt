/*
 * Wraps a PopupWindow bound to one anchor view: call create(anchor), then setContent, then
 * showAsDropDown, which places the content below the anchor shifted by the given offsets. A
 * PhotoViewMoreView content is given a dismiss lambda so its own rows can close the popup.
 */
package com.alrivik.feature.mellazo2.photoviewer.h5.pop

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A popup under an anchor view holding a menu; a PhotoViewMoreView content gets the popup's dismiss. */
class CustomMorePopupWindow private constructor(private val anchor: View) {
    private val popup = PopupWindow(anchor.context).apply {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable and outside-touchable lets a tap outside the popup close it.
        isFocusable = true
        isOutsideTouchable = true
    }

    fun setContent(content: View): CustomMorePopupWindow {
        popup.contentView = content
        if (content is PhotoViewMoreView) {
            content.dismissImpl = { popup.dismiss() }
        }
        return this
    }

    fun showAsDropDown(xOffset: Int, yOffset: Int) {
        popup.showAsDropDown(anchor, xOffset, yOffset)
    }

    companion object {
        @JvmStatic
        fun create(anchor: View): CustomMorePopupWindow = CustomMorePopupWindow(anchor)
    }
}
