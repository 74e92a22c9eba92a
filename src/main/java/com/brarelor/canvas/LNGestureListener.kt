/*
 * Declares gesture callbacks whose bodies do nothing by default or return false, so an implementer
 * overrides only the events it needs. onTouchEventBefore and onTouchEventAfter take a raw
 * MotionEvent and pass on only its boundary actions: a down goes to onTouchBeg, and an up or
 * cancel goes to onTouchEnd. Every other action is ignored by these two methods. Each higher-level
 * callback takes a singlePointer flag.
 */
package com.brarelor.canvas

import android.view.MotionEvent

interface LNGestureListener {
    fun onTouchEventBefore(e: MotionEvent) {
        // actionMasked strips the pointer index, so only the first finger's down counts here, not
        // a later pointer going down.
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            onTouchBeg(e)
        }
    }

    fun onTouchEventAfter(e: MotionEvent) {
        // Cancel is treated like up, so onTouchEnd still runs when the system aborts the touch
        // stream.
        if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) {
            onTouchEnd(e)
        }
    }

    fun onTouchBeg(e: MotionEvent) {
    }

    fun onTouchEnd(e: MotionEvent) {
    }

    fun onSlide(left: Boolean, up: Boolean, right: Boolean, down: Boolean) {
    }

    fun onClick(x: Float, y: Float) {
    }

    fun onDoubleClick(x: Float, y: Float) {
    }

    fun onLongPress(x: Float, y: Float) {
    }

    fun onLongPressUp(x: Float, y: Float) {
    }

    fun onLongClick(x: Float, y: Float) {
    }

    fun onDragStart(event: MotionEvent, x0: Float, y0: Float, x1: Float, y1: Float, singlePointer: Boolean) {
    }

    fun onDrag(event: MotionEvent, x: Float, y: Float, dx: Float, dy: Float, sumDx: Float, sumDy: Float, singlePointer: Boolean) {
    }

    /**
     * By default this returns false.
     */
    fun onDragEnd(event: MotionEvent, sumDx: Float, sumDy: Float, velocityX: Int, velocityY: Int, singlePointer: Boolean): Boolean {
        return false
    }

    fun onFling(dx: Float, dy: Float, singlePointer: Boolean): Boolean {
        return false
    }

    fun onFlingEnd(singlePointer: Boolean) {
    }

    fun onScaleStart(singlePointer: Boolean) {
    }

    fun onScale(cx: Float, cy: Float, deltaScale: Float, singlePointer: Boolean) {
    }

    fun onScaleEnd(cx: Float, cy: Float, singlePointer: Boolean) {
    }

    fun onRotateStart(singlePointer: Boolean) {
    }

    fun onRotate(cx: Float, cy: Float, deltaDegrees: Float, singlePointer: Boolean) {
    }

    fun onRotateEnd(singlePointer: Boolean) {
    }
}
