/*
 * Callback that receives the current do and undo counts together.
 */
package com.bririlin.qieditor.action;

public interface IActionCountChangeListener {
    void onDoCountChange(int doCount, int undoCount);
}
