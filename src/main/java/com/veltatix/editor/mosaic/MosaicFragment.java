/*
 * Drives the mosaic brush menu: it wires the paint, eraser, close, complete, undo/redo and
 * seek-bar controls to the MosaicPresenter and reflects the presenter's callbacks for mode,
 * strength and undo/redo state back into the views. Seek-bar positions map to brush strength
 * through progressScale. Strength changes go on to a MosaicEventListener, which turns them into
 * brush-size and exit events. Touch strokes arrive as start, move and end calls in that order. The
 * start begins a presenter stroke and hides the controls, moves append points, and the end closes
 * and records the stroke and shows the controls again.
 */
package com.veltatix.editor.mosaic;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.impl.BottomEventListener;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.common.mvp.BaseMvpFragment;
import com.veltatix.editor.mosaic.presenter.MosaicPresenter;
import com.veltatix.editor.mosaic.view.IMosaicView;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.view.OperationLayout;
import com.veltatix.engine.bean.EffectPointF;
import com.bririlin.browser.R;

/**
 * Fragment for mosaic editing mode.
 */
public class MosaicFragment extends BaseMvpFragment<MosaicPresenter> implements IMosaicView {

    private OperationLayout operationLayout;
    private ImageView paintButton;
    private ImageView eraserButton;
    private ImageView closeButton;
    private ImageView completeButton;
    private LinearLayout eraserContainer;

    /**
     * Seek-bar range: with progressScale at 0.0018, the top position 100 gives a strength of 0.18.
     */
    private final int maxProgress = 100;
    private float progressScale;

    private MosaicEventListener eventListener;
    /**
     * Reused for every hit test, so isTouchInsideArea allocates nothing per touch event.
     */
    private final Rect hitRect = new Rect();

    /**
     * True between enterContrast and exitContrast, so that exitContrast ends and records a stroke
     * only when one was started.
     */
    private boolean contrastActive;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mosaic_menu;
    }

    @Override
    protected void initViews(View view) {
        eraserContainer = view.findViewById(R.id.ll_eraser_container);
        eraserContainer.setBackground(CommonUtils.getStrokeBackground(1, getResources().getColor(R.color.white_20), SizeUtils.dp2px(8.0F), getResources().getColor(R.color.color_ff222222)));
        paintButton = view.findViewById(R.id.iv_paint);
        eraserButton = view.findViewById(R.id.iv_eraser);

        operationLayout = view.findViewById(R.id.ll_operation_layout);
        operationLayout.setContrastVisible(false);
        operationLayout.setEditorType("mosaic");
        FrameLayout bottomLayout = view.findViewById(R.id.fl_bottom_layout);
        bottomLayout.setBackground(CommonUtils.getCornersDrawable(SizeUtils.dp2px(20.0F), SizeUtils.dp2px(20.0F), 0, 0, getResources().getColor(R.color.color_ff222222)));
        closeButton = view.findViewById(R.id.iv_close);
        completeButton = view.findViewById(R.id.iv_complete);
        bindListeners();
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void initData() {
        // Reset state
        presenter.clearRecords();
        // Strength per seek-bar step: progress 50 gives 50 × 0.0018 = 0.09.
        progressScale = 0.0018f;

        operationLayout.setSeekBarMax(maxProgress);
        presenter.prepareEditing();
        // Runs after clearRecords, so the undo/redo state is checked against the emptied history.
        presenter.checkUndoRedoState();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuriedPointToolUtils.trackActionClick("mosaic", "cancel");
                //执行取消的操作
                presenter.finishEditing(false);
                if (eventListener != null) {
                    eventListener.onVisibilityChanged(false);
                }
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit is finished with true before the listener hears of it; the listener's
                // true becomes onExit(false), and only then is the save reported to the stats
                // calls.
                presenter.finishEditing(true);
                if (eventListener != null) {
                    eventListener.onVisibilityChanged(true);
                }
                PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(),BuriedPointToolUtils.buildSpm(".mosaic.save"),"mosaic_save",null);
                BuriedPointToolUtils.trackActionClick("mosaic", "confirm");

            }
        });

        paintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In changeMosaicMode, false selects the paint brush and true selects the eraser.
                presenter.changeMosaicMode(false);
            }
        });
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.changeMosaicMode(true);
                BuriedPointToolUtils.trackActionClick("mosaic", "eraser");
            }
        });
        operationLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled, so programmatic setProgress calls, including the
                // snap below, cause no brush update.
                if (fromUser) {
                    // Progress 0 and 1 snap to 1 and update the brush with that value. The setProgress call
                    // re-enters with fromUser false, so it is ignored here.
                    if (progress <= 1) {
                        seekBar.setProgress(1);
                        progress = 1;
                    }
                    // Example: progress 1 gives 0.0018 and progress 100 gives 0.18. While
                    // dragging, the listener is told applyToAll true and commit false.
                    float newStrength = progress * progressScale;
                    presenter.setPaintWidth(newStrength, false);
                    if (eventListener != null) {
                        eventListener.onMosaicProgress(newStrength, true, false);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (eventListener != null) {
                    // On release the final progress is sent once, as a commit.
                    float newStrength = seekBar.getProgress() * progressScale;
                    eventListener.onMosaicProgress(newStrength, true, true);
                }
            }
        });
        operationLayout.setOperationEvent(new OperationLayout.OperationEvent() {
            @Override
            public void onUndo() {
                presenter.undoRecords();
            }

            @Override
            public void onRedo() {
                presenter.redoRecords();
            }

            @Override
            public void onStartContrast() {
            }

            @Override
            public void onEndContrast() {
            }
        });
    }

    @Override
    public void onChangeMosaicMode(boolean isEraser, float strength, boolean applyToPhoto) {
        // This reverses the seek-bar mapping: a strength of 0.09 / 0.0018 gives position 50. The
        // int cast truncates, so 0.0899 lands on 49. The listener gets applyToAll false and commit
        // false.
        operationLayout.setSeekBarProgress((int) (strength / progressScale), applyToPhoto);
        if (eventListener != null) {
            eventListener.onMosaicProgress(strength, false, false);
        }
        // The selected tool's button is drawn at full opacity and the other one at half.
        if (isEraser) {
            paintButton.setAlpha(0.5f);
            eraserButton.setAlpha(1f);
        } else {
            paintButton.setAlpha(1f);
            eraserButton.setAlpha(0.5f);
        }
    }

    @Override
    public void onUndoRedoVisibilityChanged(boolean isUndoEnable, boolean isRedoEnable) {
        operationLayout.setUndoEnable(isUndoEnable);
        operationLayout.setRedoEnable(isRedoEnable);
    }

    public void onTouchPoint(EffectPointF extraPoint) {
        if (presenter != null) {
            presenter.appendPoint(extraPoint);
        }
    }

    public void exitContrast() {
        // A stroke is ended and recorded only if enterContrast started one, so a stray end call
        // records nothing; the controls are shown again either way.
        if (contrastActive) {
            if (presenter != null) {
                presenter.endStroke(null);
                presenter.recordEdit();
            }
            contrastActive = false;
        }
        setControlsVisible(true);
    }

    public void enterContrast(EffectPointF startPoint) {
        contrastActive = true;
        if (presenter != null) {
            // The stroke begins at the touch-down point, and the menu controls stay hidden while
            // drawing.
            presenter.startStroke(startPoint);
        }
        setControlsVisible(false);
    }

    public void setEventListener(MosaicEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isTouchInsideArea(MotionEvent event) {
        if (operationLayout == null) {
            return false;
        }
        operationLayout.getHitRect(hitRect);
        // The touch counts as inside only if the event's x and y fall within the layout's hit
        // rectangle, which is given in its parent's coordinates, and touchTransparentRegion also
        // returns true for the event.
        return hitRect.contains((int) event.getX(), (int) event.getY()) && operationLayout.touchTransparentRegion(event);
    }

    private void setControlsVisible(boolean visible) {
        // The null checks let this run before initViews has bound the views.
        if (visible) {
            if (eraserContainer != null) {
                eraserContainer.setVisibility(View.VISIBLE);
            }
            if (operationLayout != null) {
                operationLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (eraserContainer != null) {
                eraserContainer.setVisibility(View.GONE);
            }
            if (operationLayout != null) {
                operationLayout.setVisibility(View.GONE);
            }
        }
    }

    // The page's and its gesture helper's calls, in their form.

    public boolean consumeTouch(MotionEvent event) {
        return isTouchInsideArea(event);
    }

    /**
     * The expected order is onStrokeStart, any number of onStrokeMove calls, then onStrokeEnd.
     * Moves outside that pair are still appended to the presenter, because onTouchPoint does not
     * check contrastActive.
     */
    public void onStrokeStart(EffectPointF startPoint) {
        enterContrast(startPoint);
    }

    public void onStrokeMove(EffectPointF point) {
        onTouchPoint(point);
    }

    public void onStrokeEnd() {
        exitContrast();
    }

    /**
     * Listener for mosaic tab events.
     */
    public static class MosaicEventListener extends BottomEventListener {
        public void onMosaicProgress(float progress, boolean applyToAll, boolean isCommit) {
            // unShow is true only for a live, uncommitted change applied to all. A drag (true,
            // false) becomes (s, true, false), a release (true, true) becomes (s, false, true),
            // and a mode change (false, false) becomes (s, false, false).
            onBrushSizeChanged(progress, applyToAll && !isCommit, isCommit);
        }

        /** The menu closes: saved with true, cancelled (reset) with false. */
        @Override
        public void onVisibilityChanged(boolean visible) {
            onExit(!visible);
        }

        // The page's listener takes the events under these names: the ones above hand on to them.

        public void onExit(boolean reset) {
        }

        /** The brush size changes: while dragging (unShow), and once released (show). */
        public void onBrushSizeChanged(float size, boolean unShow, boolean show) {
        }

        public void onStepChanged(int step) {
        }

        public void onIntensityChanged(int intensity) {
        }
    }
}
