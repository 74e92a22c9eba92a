/*
 * A fragment menu with three sliders for the corner radius, outer margin and inner padding of a
 * photo frame. Each user drag turns its 0 to 100 slider position into a value against that
 * slider's maximum, sends it to the presenter and an optional listener, and saves a record when
 * the drag ends. The presenter calls back through onUpdateProgress with current totals and values,
 * which set the maxima and slider positions, and through onUndoRedoVisibilityChanged to enable
 * undo, redo and contrast buttons. The slider fields are assigned in initView, which runs before
 * initData starts the presenter.
 */
package com.veltatix.editor.splice;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.veltatix.editor.common.mvp.BaseMvpFragment;
import com.veltatix.editor.splice.intef.PhotoFrameContract;
import com.veltatix.editor.splice.presenter.PhotoFramePresenter;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.view.MagicProgress;
import com.veltatix.editor.view.OperationLayout;
import com.bririlin.browser.R;

/**
 * 图片边框编辑
 */
public class PhotoFrameMenu extends BaseMvpFragment<PhotoFramePresenter>
        implements PhotoFrameContract.PhotoFrameView {

    private OperationLayout operationLayout;
    private MagicProgress cornerSeekBar;
    private MagicProgress outerSeekBar;
    private MagicProgress innerSeekBar;
    /**
     * Maxima start at 100, so slider percent maps one to one onto values until onUpdateProgress
     * supplies real totals.
     */
    private int cornerMax = 100;
    private int outerMax = 100;
    private int innerMax = 100;

    private OnEventChangeListener eventChangeListener;

    private void setListeners() {
        operationLayout.setOperationEvent(new OperationLayout.OperationEvent() {
            @Override
            public void onUndo() {
                // Undo, redo and contrast taps in the operation bar are forwarded straight to the
                // presenter.
                presenter.undoRecords();
            }

            @Override
            public void onRedo() {
                presenter.redoRecords();
            }

            @Override
            public void onEndContrast() {
                presenter.syncInnerEdit();
            }

            @Override
            public void onStartContrast() {
                presenter.onContrastClick();
            }
        });
        cornerSeekBar.setOnProgressChangeListener(new MagicProgress.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int progress, boolean isUserChange) {
                // Changes not made by the user, such as the setProgress calls in onUpdateProgress,
                // are ignored so presenter values are not sent back to it.
                if (!isUserChange) {
                    return;
                }
                // The 0 to 100 slider position scales to the maximum and is truncated, e.g.
                // progress 33 with cornerMax 10 gives 3.3, stored as 3.
                int value = (int) (progress / 100f * cornerMax);
                presenter.setCornerRadius2(value);
                if (eventChangeListener != null) {
                    eventChangeListener.onCornerChanged(value);
                }
                BuriedPointToolUtils.addEditorType("frame");
            }

            @Override
            public void onProgressChangeFinish() {
                // A record is saved only when the drag finishes, not on each progress change.
                presenter.saveMenuRecord();
            }
        });
        outerSeekBar.setOnProgressChangeListener(new MagicProgress.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int progress, boolean isUserChange) {
                if (!isUserChange) {
                    return;
                }
                int value = (int) (progress / 100f * outerMax);
                presenter.setMargin2(value);
                if (eventChangeListener != null) {
                    eventChangeListener.onOuterChanged(value);
                }
                BuriedPointToolUtils.addEditorType("frame");
            }

            @Override
            public void onProgressChangeFinish() {
                presenter.saveMenuRecord();
            }
        });
        innerSeekBar.setOnProgressChangeListener(new MagicProgress.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int progress, boolean isUserChange) {
                if (!isUserChange) {
                    return;
                }
                int value = (int) (progress / 100f * innerMax);
                presenter.setPadding2(value);
                if (eventChangeListener != null) {
                    eventChangeListener.onInnerChanged(value);
                }
                BuriedPointToolUtils.addEditorType("frame");
            }

            @Override
            public void onProgressChangeFinish() {
                presenter.saveMenuRecord();
            }
        });
    }

    /**
     * Reused for every touch check instead of allocating a new rectangle each time.
     */
    private final Rect hitRect = new Rect();

    /**
     * Returns false before initView has run, true whenever the operation bar is INVISIBLE, and
     * otherwise true only when the event point lies inside the bar's hit rectangle and the bar's
     * touchTransparentRegion check also passes.
     */
    public boolean isTouchInMenu(MotionEvent motionEvent) {
        if (operationLayout == null) {
            return false;
        }
        int visible = operationLayout.getVisibility();
        if (visible == View.INVISIBLE) {
            return true;
        }
        operationLayout.getHitRect(hitRect);
        return hitRect.contains((int) motionEvent.getX(), (int) motionEvent.getY()) &&
                operationLayout.touchTransparentRegion(motionEvent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_frame_menu;
    }

    @Override
    protected void initView(View view) {
        cornerSeekBar = (MagicProgress) view.findViewById(R.id.corner_seek_bar);
        outerSeekBar = (MagicProgress) view.findViewById(R.id.outer_seek_bar);
        innerSeekBar = (MagicProgress) view.findViewById(R.id.inner_seek_bar);
        operationLayout = (OperationLayout) view.findViewById(R.id.operate_layout);
        // This menu works in outer-edit mode and keeps the operation bar's own seek bar hidden,
        // because the frame sliders are separate.
        operationLayout.setIsInnerEdit(false);
        operationLayout.setSeekBarVisible(false);
        setListeners();
    }

    @Override
    protected void onLazyLoad() {}

    @Override
    protected void initData() {
        // Mode and editor type are set before initPhotoFrame, and undo and redo state is checked
        // last.
        presenter.setIsInnerEdit(false);
        presenter.setEditorType("frame");
        presenter.initPhotoFrame();
        presenter.checkUndoRedoState();
    }

    @Override
    public void onUndoRedoVisibilityChanged(boolean isUndoAble, boolean isRedoAble) {
        operationLayout.setUndoEnable(isUndoAble);
        operationLayout.setRedoEnable(isRedoAble);
        // The contrast button appears whenever there is any history in either direction.
        operationLayout.setContrastVisible(isUndoAble || isRedoAble);
    }

    @Override
    public void onUpdateProgress(int outerTotal, int outerProgress, int innerTotal, int innerProgress, int cornerTotal, int cornerProgress) {
        // Totals are stored first because both these slider positions and later user changes scale
        // by them, e.g. outerProgress 20 with outerTotal 40 sets the outer slider to 50.
        this.cornerMax = cornerTotal;
        this.outerMax = outerTotal;
        this.innerMax = innerTotal;
        outerSeekBar.setProgress((int) (outerProgress * 1.0f / outerMax * 100f));
        innerSeekBar.setProgress((int) (innerProgress * 1.0f / innerMax * 100f));
        cornerSeekBar.setProgress((int) (cornerProgress * 1.0f / cornerMax * 100f));
    }

    public void refreshUndoRedo() {
        presenter.checkUndoRedoState();
    }

    public void setEventChangeListener(OnEventChangeListener listener) {
        this.eventChangeListener = listener;
    }

    public interface OnEventChangeListener {
        void onOuterChanged(int progress);
        void onInnerChanged(int progress);
        void onCornerChanged(int progress);
    }

    /** The splice menu's call, in its form. */
    public void refreshUndoRedoState() {
        // Another name for refreshUndoRedo, which asks the presenter to recompute undo and redo
        // state.
        refreshUndoRedo();
    }
}
