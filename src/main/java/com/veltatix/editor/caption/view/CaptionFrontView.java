/*
 * Builds the caption toolbar fragment: add, edit and delete controls, plus an operation bar with
 * undo, redo and a hold-to-compare action. Taps go to an externally set OnOperateClickListener and
 * then to the presenter. The presenter reports back through canEdit and
 * onUndoRedoVisibilityChanged, which enable or dim the controls. Edit and delete start dimmed and
 * unclickable, and only canEdit(true) restores them. initViews must run before any presenter
 * callback, because those callbacks use the views it looks up.
 */
package com.veltatix.editor.caption.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.veltatix.editor.caption.intef.CaptionFrontContract;
import com.veltatix.editor.caption.presenter.CaptionFrontPresenter;
import com.veltatix.editor.common.mvp.BaseMvpFragment;
import com.veltatix.editor.view.OperationLayout;
import com.bririlin.browser.R;

public class CaptionFrontView extends BaseMvpFragment<CaptionFrontPresenter> implements CaptionFrontContract.CaptionFrontView, View.OnClickListener {

    private View addIcon;
    private View editIcon;
    private View deleteIcon;
    private View addLabel;
    private View editLabel;
    private View deleteLabel;
    private OperationLayout operationLayout;
    /**
     * Alpha given to the edit and delete controls while they are disabled; canEdit(true) puts them
     * back to 1.0.
     */
    private float disabledAlpha = 0.6f;
    private OnOperateClickListener operateClickListener;
    /**
     * Reused by isTouchInOperateLayout so that checking a touch event does not allocate a new
     * Rect.
     */
    private final Rect hitRect = new Rect();

    /**
     * Only the edit and delete views are touched here, so the add controls stay at full alpha and
     * clickable in every state.
     */
    private void setViewsAlpha(float alpha) {
        editLabel.setAlpha(alpha);
        editIcon.setAlpha(alpha);
        deleteLabel.setAlpha(alpha);
        deleteIcon.setAlpha(alpha);
    }

    private void setViewsClickable(boolean click) {
        editLabel.setClickable(click);
        editIcon.setClickable(click);
        deleteLabel.setClickable(click);
        deleteIcon.setClickable(click);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_caption_front;
    }

    @Override
    public void canEdit(boolean isEdit) {
        if (isEdit) {
            setViewsAlpha(1.0f);
            setViewsClickable(true);
        } else {
            setViewsAlpha(disabledAlpha);
            setViewsClickable(false);
        }
    }

    @Override
    protected void initViews(View rootView) {
        addIcon = rootView.findViewById(R.id.iv_add);
        addLabel = rootView.findViewById(R.id.tv_add);
        editIcon = rootView.findViewById(R.id.iv_edit);
        editLabel = rootView.findViewById(R.id.tv_edit);
        deleteIcon = rootView.findViewById(R.id.iv_delete);
        deleteLabel = rootView.findViewById(R.id.tv_delete);
        operationLayout = rootView.findViewById(R.id.operate_layout);
        operationLayout.setIsInnerEdit(false);
        operationLayout.setSeekBarVisible(false);
        operationLayout.setOperationEvent(new OperationLayout.OperationEvent() {
            @Override
            public void onUndo() {
                presenter.undoRecords();
                if (operateClickListener != null) {
                    operateClickListener.onStateChanged();
                }
                canEdit(false);
            }

            @Override
            public void onRedo() {
                presenter.redoRecords();
                if (operateClickListener != null) {
                    operateClickListener.onStateChanged();
                }
                canEdit(false);
            }

            @Override
            public void onStartContrast() {
                presenter.onContrastClick();
                operateClickListener.onStateChanged();
                operateClickListener.onStartContrast();
            }

            @Override
            public void onEndContrast() {
                // The presenter resyncs its inner-edit state before the listener hears that the
                // compare has ended.
                presenter.syncInnerEdit();
                operateClickListener.onEndContrast();

            }
        });
        addIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        addLabel.setOnClickListener(this);
        editLabel.setOnClickListener(this);
        deleteLabel.setOnClickListener(this);
        // Starts disabled; initData's updateEditState is what later lets the presenter call
        // canEdit(true).
        setViewsAlpha(disabledAlpha);
        setViewsClickable(false);
    }

    @Override
    protected void onFragmentReady() {
    }

    @Override
    protected void initData() {
        // Sets up the presenter for text editing outside inner-edit mode, then queries it so it
        // can push the undo, redo and edit state back into this view.
        presenter.setIsInnerEdit(false);
        presenter.setEditorType("text");
        presenter.checkUndoRedoState();
        presenter.updateEditState();
    }

    public void notifyPresenterChanged() {
        presenter.updateEditState();
    }

    @Override
    public void onClick(View view) {
        if (view == addIcon || view == addLabel) {
            if (operateClickListener != null) {
                operateClickListener.onAdd();
            }
            notifyPresenterChanged();
        } else if (view == editIcon || view == editLabel) {
            if (operateClickListener != null) {
                operateClickListener.onEdit();
            }
            notifyPresenterChanged();
        } else if (view == deleteIcon || view == deleteLabel) {
            if (operateClickListener != null) {
                operateClickListener.onDelete();
            }
            canEdit(false);
        }
    }


    @Override
    public void onUndoRedoVisibilityChanged(boolean undoVisibility, boolean redoVisibility) {
        operationLayout.setRedoEnable(redoVisibility);
        operationLayout.setUndoEnable(undoVisibility);
        operationLayout.setContrastVisible(redoVisibility || undoVisibility);
    }

    public void refreshUndoRedoState() {
        // The presenter can be null before the fragment is set up, and then the call is skipped.
        if (presenter != null) {
            presenter.checkUndoRedoState();
        }
    }

    public void setOperateClickListener(OnOperateClickListener listener) {
        operateClickListener = listener;
    }

    /**
     * Decides whether a touch belongs to the operation bar. A null layout gives false, and an
     * INVISIBLE bar gives true. Inside its hit rect the bar's touchTransparentRegion decides, and
     * outside it the result is false. The hit rect is in the parent's coordinates, so the event's
     * x and y must be in that same space.
     */
    public boolean isTouchInOperateLayout(MotionEvent ev) {
        if (null == operationLayout) {
            return false;
        }
        if (operationLayout.getVisibility() == View.INVISIBLE) {
            return true;
        }
        operationLayout.getHitRect(hitRect);
        if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
            return operationLayout.touchTransparentRegion(ev);
        }
        return false;
    }

    @Override
    public void updateState() {
    }

    public interface OnOperateClickListener {
        /**
         * Add Caption Click listener
         */
        void onAdd();

        /**
         * Edit caption click listener
         */
        void onEdit();

        /**
         * Delete caption
         */
        void onDelete();

        /**
         * A single clip starts to compare callback
         */
        void onStartContrast();

        /**
         * The callback of the single clip is compared to the end
         */
        void onEndContrast();

        /**
         * State change callback
         */
        void onStateChanged();
    }
}
