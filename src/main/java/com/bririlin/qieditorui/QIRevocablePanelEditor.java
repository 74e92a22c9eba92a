/*
 * Adds undo and redo to a mode editor, with counts of each and a listener for changes in those
 * counts.
 */
package com.bririlin.qieditorui;

import com.bririlin.qieditor.action.IActionCountChangeListener;
import com.bririlin.qieditorui.editing.QIModeEditor;

public interface QIRevocablePanelEditor extends QIModeEditor {
    boolean redo();

    boolean undo();

    void setActionCountChangeListener(IActionCountChangeListener listener);

    int getRedoCount();

    int getUndoCount();
}
