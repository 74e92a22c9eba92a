/*
 * Adapts a View to PositionHolder, which counts it as visible only in the VISIBLE state.
 */
package com.alrivik.chat.input.text

import android.view.View

class ViewPositionHolder(val view: View, override val gravity: Int) : PositionHolder {
    override val visible: Boolean
        get() {
            return view.visibility == View.VISIBLE
        }
}
