/*
 * Stacks the editing canvas, a container for the drawing panel, the selection box, an
 * original-image comparison view and a loading view as full-size children of one FrameLayout, and
 * routes selection, loading and touch events between them. When a layer is selected, listeners are
 * registered on it so the box follows the layer, and the box's drag gestures go to the supplied
 * matrix controller tagged "select_box". setupEditView must run before any selection, touch or
 * comparison call, since those use the edit view. Showing the original image hides the canvas, box
 * and panel and records their visibilities, which dismissal puts back.
 */
package com.bririlin.qieditorui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bririlin.qieditor.QIContext;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.editing.ILGLayerStateListener;
import com.bririlin.qieditor.editing.ILayerMatrixController;
import com.bririlin.qieditor.editing.ILayerUIBoundChangeListener;
import com.bririlin.qieditor.editing.ISelectBoxController;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.platform.android.canvas.IViewTouchListener;
import com.bririlin.qieditor.platform.android.canvas.QIView;
import com.bririlin.qieditor.utils.QILog;
import com.bririlin.qieditorui.editing.IDrawPanel;
import com.bririlin.qieditorui.editing.ILoadingController;
import com.bririlin.qieditorui.editing.selectbox.SelectingBox;
import com.bririlin.qieditorui.loading.LoadingView;
import com.bririlin.qieditorui.loading.ShowLoadingRunnable;
import com.bririlin.qieditorui.main.OriginCompareView;

/**
 * 主布局
 **/
public class MainLayout extends FrameLayout implements ISelectBoxController, ILoadingController, OriginCompareView.IOriginCompareImageListener, IViewTouchListener {

    /**
     * Host callbacks for the selection box. The three matrix methods default to returning false,
     * so an implementer need only supply the selection and click callbacks.
     */
    public interface ITouchLayerListener extends ILayerMatrixController {
        @Override
        default boolean changeLayerDisplayMatrix(@NonNull LGLayer layer, Object tag, Matrix currentMatrix,
                @NonNull Matrix startDisplayMatrix, @NonNull Matrix lastDisplayMatrix) {
            return false;
        }

        @Override
        default boolean finishChangeDisplayMatrix(LGLayer layer) {
            return false;
        }

        boolean onLayerCancelSelect(LGLayer layer);

        boolean onSelectBoxDeletedClick(LGLayer layer);

        boolean onSelectBoxEditClick(LGLayer layer);

        boolean onSelectBoxDoubleTap();

        /**
         * selectedLayer is the current selection when the click comes from the box, or null when
         * it comes through the view touch callback of this layout.
         */
        boolean onOutsideClick(LGLayer selectedLayer, float x, float y);

        @Override
        default boolean startChangeDisplayMatrix(LGLayer layer) {
            return false;
        }
    }

    /**
     * Handed to the comparison view through setOriginDisplayMatrixProvider.
     */
    public interface IOriginDisplayMatrixProvider {

        RectF getOriginImageRect();
        Matrix getOriginDisplayMatrix();
    }

    /**
     * Snapshot of child visibilities taken in onOriginImageShow and read back in
     * onOriginImageDismiss.
     */
    private static class ShowingStateRecord {
        int selectBoxVisibility;
        int editViewVisibility;
        int drawPanelVisibility;
    }

    /**
     * Null until the original image is first shown; each later show replaces it.
     */
    private ShowingStateRecord mShowingStateRecord;

    /**
     * Layer whose box is shown, or null when nothing is selected; the state and UI-bound listeners
     * are registered on this layer.
     */
    private LGLayer mSelectingLayer;
    private QIView mEView;
    private IDrawPanel mDrawPanel;
    private ITouchLayerListener mListener;
    /**
     * Kept so the same listener instance can be removed from the edit view when the selection
     * changes.
     */
    private ILayerUIBoundChangeListener mUIBoundChangeListener;
    private final SelectingBox mSelectingBox;
    private final FrameLayout mDrawLayer;
    private final LoadingView mLoadingView;
    private final OriginCompareView mCompareView;
    /**
     * The comparison view, loading view and selection box start hidden and are only created here;
     * setupEditView adds them to the layout.
     */
    public MainLayout(@NonNull Context context, QIContext qiContext) {
        super(context);
        mSelectingBox = new SelectingBox(context);
        mDrawLayer = new FrameLayout(context);
        mLoadingView = new LoadingView(context, 2);
        mCompareView = new OriginCompareView(context, qiContext);
        mCompareView.setListener(this);
        mCompareView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mSelectingBox.setVisibility(GONE);
        mShowLoadingRunnable = new ShowLoadingRunnable(mLoadingView);
    }

    /**
     * Call once. Children added later draw on top, so from bottom to top the order is canvas, draw
     * layer, select box, comparison view, loading view.
     */
    public void setupEditView(@NonNull QIView view) {
        mEView = view;
        mCompareView.setup(view);
        addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mDrawLayer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSelectingBox, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mCompareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The old panel's view is removed and onDismiss is called before the new panel is added and
     * gets onShow; passing null only clears the current panel.
     */
    public void setupDrawPanel(IDrawPanel panel) {
        IDrawPanel old = mDrawPanel;
        if (old != null) {
            View oldView = old.getDrawView();
            mDrawLayer.removeView(oldView);
            old.onDismiss();
        }
        mDrawPanel = panel;
        if (mDrawPanel != null) {
            mDrawLayer.addView(panel.getDrawView());
            mDrawPanel.onShow();
        }
    }

    /**
     * Only sets the panel view VISIBLE; no animation runs here.
     */
    public void animationShowDrawingPanel() {
        if (mDrawPanel != null) {
            mDrawPanel.getDrawView().setVisibility(VISIBLE);
        }
    }

    /**
     * INVISIBLE hides the panel but keeps its layout space, unlike GONE.
     */
    public void animationDismissDrawingPanel() {
        if (mDrawPanel != null) {
            mDrawPanel.getDrawView().setVisibility(INVISIBLE);
        }
    }

    /**
     * When the selected layer leaves its parent, the edit view leaves select state, the listeners
     * are removed and the selection is cleared, without calling onLayerCancelSelect.
     */
    private final ILGLayerStateListener mLayerStateListener = new ILGLayerStateListener() {
        @Override
        public void onRemoveFromParent() {
            mEView.existSelectState();
            releaseSelectedLayerCallback();
            mSelectingLayer = null;
        }

        @Override
        public void onAttachToParent() {
        }
    };

    /**
     * Must run while mSelectingLayer still refers to the layer the listeners were added to, which
     * is why callers call it before reassigning or clearing that field.
     */
    private void releaseSelectedLayerCallback() {
        if (mSelectingLayer != null) {
            mSelectingLayer.removeStateListener(mLayerStateListener);
            mEView.removeLayerUIBoundsChangeListener(mSelectingLayer, mUIBoundChangeListener);
        }
    }

    /**
     * Steps in order: drop the old layer's listeners, tell the host the old layer was deselected,
     * adopt the new layer, show the box at the given points, then register listeners so the box
     * tracks the layer and box gestures change its matrix. Always returns true.
     */
    @Override
    public boolean onSelected(ILayerMatrixController layerMatrixController, LGLayer sLayer, float[] box, final Matrix startDisplayMatrix, final Matrix lastDisplayMatrix) {
        releaseSelectedLayerCallback();
        if (mSelectingLayer != null) {
            mListener.onLayerCancelSelect(mSelectingLayer);
        }
        mSelectingLayer = sLayer;

        mSelectingBox.setVisibility(VISIBLE);
        mSelectingBox.showSelectBox(box);
        mUIBoundChangeListener = (layer, tag, points) -> {
            // Skip changes that the select box itself triggered
            if (tag == "select_box") {
                return;
            }
            // Copying the layer's matrix means the next box drag starts from where an outside
            // change left the layer, not from a stale matrix.
            lastDisplayMatrix.set(layer.getMatrix());
            mSelectingBox.updateSelectBox(points);
        };
        mSelectingLayer.addStateListener(mLayerStateListener);
        mEView.addLayerUIBoundsChangeListener(mSelectingLayer, mUIBoundChangeListener);
        // Matrix calls and delete use the captured sLayer, while edit and outside clicks read
        // mSelectingLayer when the click happens.
        mSelectingBox.setListener(new SelectingBox.OnSelectBoxActionListener() {
            @Override
            public void onStartChangeDisplayMatrix() {
                QILog.d("SelectBox", "start change display matrix");
                layerMatrixController.startChangeDisplayMatrix(sLayer);
            }

            @Override
            public void onDisplayMatrixChange(Matrix currentMatrix) {
                // The "select_box" tag lets the UI-bound listener above skip this change, so the
                // box is not moved twice; invalidate redraws the canvas.
                layerMatrixController.changeLayerDisplayMatrix(sLayer, "select_box", currentMatrix, startDisplayMatrix, lastDisplayMatrix);
                mEView.invalidate();
            }

            @Override
            public void onFinishChangeDisplayMatrix() {
                QILog.d("SelectBox", "finish change display matrix");
                layerMatrixController.finishChangeDisplayMatrix(sLayer);
            }

            @Override
            public void onSelectBoxDoubleTap() {
                if (mListener != null) {
                    mListener.onSelectBoxDoubleTap();
                }
            }

            @Override
            public void onSelectBoxEditClick() {
                if (mListener != null) {
                    mListener.onSelectBoxEditClick(mSelectingLayer);
                }
            }

            @Override
            public void onSelectBoxDeletedClick() {
                if (mListener != null) {
                    mListener.onSelectBoxDeletedClick(sLayer);
                }
            }

            @Override
            public void onSelectBoxOutsideClick(float x, float y) {
                if (mListener != null) {
                    mListener.onOutsideClick(mSelectingLayer, x, y);
                }
            }
        });
        return true;
    }

    /**
     * The box is made INVISIBLE rather than GONE. Listeners are released and the host told only
     * when a layer was selected.
     */
    @Override
    public void exitSelectState() {
        mSelectingBox.setVisibility(INVISIBLE);
        if (mSelectingLayer != null) {
            releaseSelectedLayerCallback();
            mListener.onLayerCancelSelect(mSelectingLayer);
        }
        mSelectingLayer = null;
    }

    @Override
    public LGLayer getSelectLayer() {
        return mSelectingLayer;
    }

    public void setListener(ITouchLayerListener listener) {
        this.mListener = listener;
    }

    private final ShowLoadingRunnable mShowLoadingRunnable;

    /**
     * Cancels a pending show, stores the text and tag, and schedules the show after delay
     * milliseconds. Example: with delay 300 and dismissLoading called at 100 ms, the runnable is
     * removed and the loading view never appears.
     */
    @Override
    public boolean delayShowLoading(String text, Object dialogTag, long delay) {
        removeCallbacks(mShowLoadingRunnable);
        mShowLoadingRunnable.setData(text, dialogTag);
        postDelayed(mShowLoadingRunnable, delay);
        return false;
    }

    /**
     * Posting instead of showing directly makes the show run later on the UI thread, and removing
     * first keeps at most one pending show.
     */
    @Override
    public boolean showLoading(String text, Object dialogTag) {
        removeCallbacks(mShowLoadingRunnable);
        mShowLoadingRunnable.setData(text, dialogTag);
        post(mShowLoadingRunnable);
        return true;
    }

    /**
     * Cancels any pending show and clears its data, then posts the hide so it runs on the UI
     * thread.
     */
    @Override
    public void dismissLoading(Object dialogTag) {
        removeCallbacks(mShowLoadingRunnable);
        mShowLoadingRunnable.clear();
        post(() -> {
            mLoadingView.setTag(null);
            mLoadingView.dismissLoading();
        });
    }

    /**
     * Touches not consumed by a child go to the edit view, and its result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mEView.dispatchTouchEvent(event);
    }

    public void showOriginImage() {
        mCompareView.showOriginImage();
    }

    public void dismissOriginImage() {
        mCompareView.dismissOriginImage();
    }

    public void setOriginDisplayMatrixProvider(IOriginDisplayMatrixProvider mMatrixProvider) {
        mCompareView.setMatrixProvider(mMatrixProvider);
    }

    public void setOriginSource(LocalSource source) {
        mCompareView.setOriginSource(source);
    }

    /**
     * Visibilities are recorded before hiding. drawPanelVisibility is set only when a panel
     * exists; otherwise it keeps the int default 0, which is VISIBLE, so a panel set before
     * dismissal is shown on restore.
     */
    @Override
    public void onOriginImageShow() {
        mShowingStateRecord = new ShowingStateRecord();
        mShowingStateRecord.selectBoxVisibility = mSelectingBox.getVisibility();
        mShowingStateRecord.selectBoxVisibility = mSelectingBox.getVisibility();
        mShowingStateRecord.editViewVisibility = mEView.getVisibility();
        mEView.setVisibility(INVISIBLE);
        mSelectingBox.setVisibility(INVISIBLE);
        if (mDrawPanel != null) {
            mShowingStateRecord.drawPanelVisibility = mDrawPanel.getDrawView().getVisibility();
            mDrawPanel.getDrawView().setVisibility(INVISIBLE);
        }
    }

    /**
     * The record is kept after use, so a repeated dismiss applies the same values again.
     */
    @Override
    public void onOriginImageDismiss() {
        if (mShowingStateRecord != null) {
            mEView.setVisibility(mShowingStateRecord.editViewVisibility);
            mSelectingBox.setVisibility(mShowingStateRecord.selectBoxVisibility);
            if (mDrawPanel != null) {
                mDrawPanel.getDrawView().setVisibility(mShowingStateRecord.drawPanelVisibility);
            }
        }
    }

    /**
     * Outside click reported by the view touch callback, passed on with no layer; returns false
     * when no listener is set.
     */
    @Override
    public boolean onOutsideClick(float x, float y) {
        if (mListener != null) {
            return mListener.onOutsideClick(null, x, y);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Intercepts only when a panel is set and allows pinch-to-zoom. An intercepted gesture leaves
     * the panel and reaches onTouchEvent, which forwards it to the edit view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDrawPanel == null) {
            return false;
        }
        if (!mDrawPanel.enablePinchToZoom()) {
            return false;
        }
        // For events other than a second pointer going down, the default FrameLayout decision
        // stands.
        boolean nIntercept = super.onInterceptTouchEvent(ev);
        int action = ev.getAction();
        int event = action & ev.getActionMasked();
        // A second finger going down starts a pinch, so take over the gesture
        if (event == MotionEvent.ACTION_POINTER_DOWN) {
            return true;
        }

        return nIntercept;
    }
}
