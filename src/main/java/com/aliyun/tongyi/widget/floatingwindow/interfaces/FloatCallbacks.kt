package com.aliyun.tongyi.widget.floatingwindow.interfaces

import android.view.MotionEvent
import android.view.View

/**
 * Holds the listeners set through registerListener. Any listener that was never set stays null.
 */
class FloatCallbacks {

    /**
     * touchEvent and createdResult have no setter here, so they can only be assigned directly,
     * from inside this module.
     */
    inner class Builder {
        /**
         * The show listener.
         */
        internal var show: ((view: View) -> Unit)? = null

        /**
         * The hide listener.
         */
        internal var hide: ((view: View) -> Unit)? = null

        /**
         * The dismiss listener.
         */
        internal var dismiss: (() -> Unit)? = null

        /**
         * The touch event listener.
         */
        internal var touchEvent: ((view: View, event: MotionEvent) -> Unit)? = null

        /**
         * The drag listener.
         */
        internal var drag: ((view: View, event: MotionEvent) -> Unit)? = null

        /**
         * The result listener.
         */
        internal var createdResult: ((isCreated: Boolean, msg: String, view: View?) -> Unit)? = null

        /**
         * The floating content
         */
        internal var setFloatingContent: ((view: View, running: Boolean, msg: String) -> Unit)? = null

        /**
         * The floating translate
         */
        internal var setFloatingTranslate: ((view: View, running: Boolean, msg: String) -> Unit)? = null


        /**
         * Sets show listener.
         *
         * @param action the listener
         */
        fun show(action: (view: View) -> Unit) {
            this.show = action
        }

        /**
         * Sets hide listener.
         *
         * @param action the listener
         */
        fun hide(action: (view: View) -> Unit) {
            this.hide = action
        }

        /**
         * Sets dismiss listener.
         *
         * @param action the listener
         */
        fun dismiss(action: () -> Unit) {
            this.dismiss = action
        }
        /**
         * Sets floating content.
         *
         * @param action the listener
         */
        fun setFloatingContent(action: (view: View, force: Boolean, msg: String) -> Unit) {
            this.setFloatingContent = action
        }
        /**
         * Sets floating translate.
         *
         * @param action the listener
         */
        fun setFloatingTranslate(action: (view: View, force: Boolean, msg: String) -> Unit) {
            this.setFloatingTranslate = action
        }


        /**
         * Sets drag listener.
         *
         * @param action the listener
         */
        fun drag(action: (view: View, event: MotionEvent) -> Unit) {
            this.drag = action
        }

    }

    /**
     * Reading this before registerListener has run throws UninitializedPropertyAccessException.
     */
    lateinit var builder: Builder

    /**
     * Register listener call backs.
     *
     * @param builder the on build
     */
    fun registerListener(builder: Builder.() -> Unit) {
        // Each call builds a fresh Builder and replaces the old one. Listeners set in an earlier
        // call are dropped, not merged.
        this.builder = Builder().apply(builder)
    }

}
