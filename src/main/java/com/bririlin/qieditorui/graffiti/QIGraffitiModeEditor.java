/*
 * Connects a freehand drawing panel and a graffiti menu bar to a GraffitiEditor obtained from the
 * view. Touch callbacks from the drawing view forward each stroke's start, moves and finish to the
 * editor, while the menu bar's size slider and color picker set line width and color, and cancel
 * or complete close the editor through the view and notify the action listener. onStart creates
 * the editor, so it must run before any drawing or menu callback. setMenuTopBarController must be
 * called before onStart, because onStart uses that controller without a null check.
 */
package com.bririlin.qieditorui.graffiti;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.bririlin.qieditor.editing.graffiti.GraffitiEditor;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditorui.QIEditUIMode;
import com.bririlin.qieditorui.business.asset.AsseEditContext;
import com.bririlin.qieditorui.editing.IDrawPanel;
import com.bririlin.qieditorui.editing.IMenuTopBarController;
import com.bririlin.qieditorui.editing.QICustomPanelEditor;
import com.bririlin.qieditorui.editing.QIModeEditor;
import com.bririlin.qieditorui.menu.IOnMenuSizeChangeListener;
import com.bririlin.qieditorui.menu.QIMenuBar;

public class QIGraffitiModeEditor implements QICustomPanelEditor {

    private final GraffitiDrawingView drawingView;
    private final QIGraffitiMenuBar menuBar;

    /**
     * Assigned only in onStart. The drawing and cancel callbacks use it without a null check, so
     * they rely on onStart having run.
     */
    private GraffitiEditor graffitiEditor;
    private final GraffitiEditorContext editorContext;

    private final QIView view;

    private IMenuTopBarController menuTopBarController;

    private QIModeEditor.IEditorActionListener actionListener;
    private final AsseEditContext assetEditContext;

    public QIGraffitiModeEditor(Context context, QIView view, AsseEditContext assetEditContext, GraffitiEditorContext editorContext) {
        this.assetEditContext = assetEditContext;
        this.view = view;
        this.editorContext = editorContext;

        drawingView = new GraffitiDrawingView(context);
        drawingView.setListener(new GraffitiDrawingView.IGraffitiActionListener() {
            @Override
            public void onPathStart(float sx, float sy) {
                graffitiEditor.startPath(sx, sy);
            }

            @Override
            public void onPathMove(float sx, float sy, float ex, float ey) {
                graffitiEditor.moveLastSegment(sx, sy, ex, ey);
            }

            @Override
            public void onPathFinish(float ex, float ey) {
                // The stroke is reported with the currently selected color index before the editor
                // finishes the path.
                GraffitiStatHelper.reportBrushAnnotations(assetEditContext, view.getMainSource(), menuBar.getCurrentColorIndex());
                graffitiEditor.finishPath(ex, ey);
            }
        });

        menuBar = new QIGraffitiMenuBar(context);
        menuBar.setOnActionListener(new QIMenuBar.OnMenuActionListener() {
            @Override
            public void onCancel() {
                // Cancel first passes finishOnCancel to commitAction, so the editor is finished
                // and the listener told only from that callback, not right away.
                graffitiEditor.commitAction(this::finishOnCancel);
            }

            // The Boolean handed back by commitAction is not consulted; the editor is finished
            // whatever its value.
            private void finishOnCancel(Boolean aBoolean) {
                view.finishEditor(graffitiEditor);
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }

            @Override
            public void onComplete() {
                GraffitiStatHelper.reportBrushOk(assetEditContext, view.getMainSource());

                // Unlike cancel, complete finishes the editor directly, with no commitAction step.
                view.finishEditor(graffitiEditor);
                if (actionListener != null) {
                    actionListener.onComplete();
                }
            }
        });
    }

    /**
     * The color is applied for every event name, but only "click" events are counted in the
     * statistics.
     */
    private void handleColorChange(String eventName, int index, ColorItem colorItem) {
        if (TextUtils.equals("click", eventName)) {
            GraffitiStatHelper.reportBrushColour(assetEditContext, view.getMainSource(), index);
        }

        if (graffitiEditor != null) {
            graffitiEditor.setColor(colorItem.getColor());
        }
    }

    @Override
    public IDrawPanel getDrawPanel() {
        return drawingView;
    }

    @Override
    public QIMenuBar getMenuBar() {
        return menuBar;
    }

    @Override
    public QIEditUIMode getModeType() {
        return QIEditUIMode.GRAFFITI;
    }

    @Override
    public void onDisplayMatrixChange(Matrix displayMatrix) {

    }

    @Override
    public void onStart(LGLayer targetLayer) {
        graffitiEditor = view.startGraffitiEditor(null);

        this.menuBar.setOnMenuSizeChangeListener(new IOnMenuSizeChangeListener() {
            @Override
            public void onMenuSizeChange(float curPercent, UpdateType updateType) {
                // The slider fraction is scaled up to the maximum paint size, and the int cast
                // below truncates, so a product of 12.9 sets a width of 12.
                float size = curPercent * GraffitiEditorContext.MAX_PAINT_SIZE;
                if (graffitiEditor != null) {
                    graffitiEditor.setLineWidth((int) size);

                    // 画笔预览
                    if (updateType == UpdateType.DRAG) {
                        // The preview appears only while dragging and only for a positive width,
                        // so a fraction of 0 changes the width without showing anything.
                        if (graffitiEditor.getLineWidth() > 0) {
                            menuTopBarController.showPaintPreviewSize(graffitiEditor.getLineWidth(), 0);
                        }
                    }
                }
            }

            @Override
            public void onMenuSizeStopTrackingTouch() {
                menuTopBarController.dismissPaintPreviewSize(true);
            }
        });

        // The starting fraction is the saved paint size divided by the maximum, which is the
        // inverse of the scaling in the size listener.
        this.menuBar.setInitSize(editorContext.getPaintSize() / GraffitiEditorContext.MAX_PAINT_SIZE);
        this.menuBar.updateSize(editorContext.getPaintSize() / GraffitiEditorContext.MAX_PAINT_SIZE);
        //编辑初始展示
        menuTopBarController.showPaintPreviewSize(graffitiEditor.getLineWidth(), 1000);

        this.menuBar.setSelectColor(editorContext.getColorItem(), "init");

        // This listener is registered after the initial color selection above.
        this.menuBar.setColorChangeListener((eventName, index, colorItem) -> handleColorChange(eventName, index, colorItem));
    }

    @Override
    public void setActionListener(QIModeEditor.IEditorActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setMenuTopBarController(IMenuTopBarController menuTopBarController) {
        this.menuTopBarController = menuTopBarController;
    }

    @Override
    public void onExist() {

    }
}
