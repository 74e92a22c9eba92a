/*
 * Routes the top bar's undo, redo and compare actions to the active panel editor, or to the canvas
 * view when no editor is set. It also forwards redo and undo count changes from whichever of the
 * two is active to one listener, so the bar's button state follows the current target. setEditor
 * switches the target and pushes the new target's counts at once.
 */
package com.bririlin.qieditorui.business.asset;

import com.bririlin.qieditor.action.IActionCountChangeListener;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditorui.MainLayout;
import com.bririlin.qieditorui.QIRevocablePanelEditor;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MenuTopBarHandler implements QIMenuTopBar.IMenuTopBarActionHandler{
    static {
        ReportUtil.addClassCallTime(579782444);
        ReportUtil.addClassCallTime(136832940);
    }


    private final QIView view;
    private QIRevocablePanelEditor editor;
    private final MainLayout mainLayout;
    private IActionCountChangeListener changeListener;

    public MenuTopBarHandler(QIView view, MainLayout mainLayout) {
        this.view = view;
        this.mainLayout = mainLayout;
        // Registered once for the life of this handler; counts from the view are dropped while an
        // editor is active, see onViewCountChange.
        view.setActionCountChangeListener((redo, undo) -> onViewCountChange(redo, undo));
    }

    /**
     * Ignores view counts while an editor is set, so the listener only sees the active target's
     * counts.
     */
    private void onViewCountChange(int redo, int undo) {
        if (editor != null) {
            return;
        }
        if (changeListener != null) {
            changeListener.onDoCountChange(redo, undo);
        }
    }

    private void onEditorCountChange(int redo, int undo) {
        if (changeListener != null) {
            changeListener.onDoCountChange(redo, undo);
        }
    }

    public void setChangeListener(IActionCountChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Detaches the listener from the earlier editor first, so it can no longer push counts.
     * Passing null falls back to the view and reports its counts; for example, view redo 0 and
     * undo 3 gives onDoCountChange(0, 3).
     */
    public void setEditor(QIRevocablePanelEditor editor) {
        if (this.editor != null) {
            this.editor.setActionCountChangeListener(null);
        }
        this.editor = editor;
        if (editor != null) {
            if (changeListener != null) {
                changeListener.onDoCountChange(editor.getRedoCount(), this.editor.getUndoCount());
            }
            this.editor.setActionCountChangeListener((redo, undo) -> onEditorCountChange(redo, undo));
        } else {
            if (changeListener != null) {
                changeListener.onDoCountChange(view.getRedoCount(), view.getUndoCount());
            }
        }

    }

    /**
     * Uses the same editor-else-view choice as onRedo and onUndo, so the counts match what the
     * buttons will act on.
     */
    @Override
    public int getRedoCount() {
        if (editor != null) {
            return editor.getRedoCount();
        }
        return view.getRedoCount();
    }

    @Override
    public int getUndoCount() {
        if (editor != null) {
            return editor.getUndoCount();
        }
        return view.getUndoCount();
    }

    @Override
    public void onCompareFinish() {
        mainLayout.dismissOriginImage();
    }

    @Override
    public void onCompareStart() {
        mainLayout.showOriginImage();
    }

    @Override
    public void onRedo() {
        if (editor != null) {
            editor.redo();
        } else {
            view.redo();
        }
    }

    @Override
    public void onUndo() {
        if (editor != null) {
            editor.undo();
        } else {
            view.undo();
        }
    }
}
