package com.aliyun.tongyi.kit.keyboard

/**
 * Told by [KeyboardVisibilityHelper] when the soft keyboard of the page it is registered on shows
 * or hides, and while it slides.
 */
interface IKeyboardVisibilityListener {
    /** The keyboard is shown, [keyboardHeight] px tall (above the navigation bar). */
    fun onKeyboardShow(keyboardHeight: Int)

    fun onKeyboardDismiss()

    /**
     * The keyboard is sliding: [height] is its current height, [fraction] how far the slide has
     * gone (0 to 1), from height [from] to height [to].
     */
    fun onKeyboardSlide(height: Int, fraction: Float, from: Int, to: Int) {
    }
}
