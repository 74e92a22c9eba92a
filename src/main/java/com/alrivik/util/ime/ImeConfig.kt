package com.alrivik.util.ime

import com.alrivik.ui.ime.ImeStateListener

/**
 * What an ImeStateWindow's keyboard following is set up with: the listener that hears each step,
 * and the moved view's offsets above the keyboard (paddingTop) and when it is hidden (paddingBottom).
 */
class ImeConfig {
    var listener: ImeStateListener? = null
    var paddingTop: Float = 0f
    var paddingBottom: Float = 0f
}
