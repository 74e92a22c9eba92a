/*
 * Fragment for the blur tool, letting the user pick line or circle blur, move a slider, and undo,
 * redo, compare, cancel or confirm. initView finds the views, selects circle blur and then wires
 * the listeners. Undo, redo and compare go to the presenter, while mode, slider, cancel and
 * confirm events go to the host's OnEventChangedListener. When the presenter applies a record,
 * updateState reads the current mask model from NvMaskHelper, redraws the mode and slider from it
 * and passes it on to the listener. isTouchInRegion lets the host tell whether a touch falls on
 * the operation layout.
 */
package com.veltatix.editor.virtual.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.common.interf.IBaseEventChangedListener;
import com.veltatix.editor.common.mvp.BaseMvpFragment;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.view.OperationLayout;
import com.veltatix.editor.virtual.interf.BlurContract;
import com.veltatix.editor.virtual.presenter.BlurPresenter;
import com.veltatix.engine.core.data.maskRegionInfo.NvMaskModel;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class BlurMenuView extends BaseMvpFragment<BlurPresenter>
        implements View.OnClickListener, BlurContract.BlurView {

    /**
     * Static hook checked first in each method; a key it supports sends the call to its dispatch
     * and skips the body.
     */
    private static transient ISurgeon $surgeonFlag;
    private View lineBlurIcon;
    private View circleBlurIcon;
    private View lineBlurText;
    private View circleBlurText;
    private OperationLayout operationLayout;
    /**
     * Host callbacks; this may be null, so every use checks it first, and events raised before
     * setEventListener are dropped.
     */
    private OnEventChangedListener listener;
    private View linePoint;
    private View graphPoint;
    private View rootView;
    private View hintView;
    /**
     * Reused by isTouchInRegion so that no Rect is allocated per touch event.
     */
    private final Rect hitRect = new Rect();

    static {
        ReportUtil.addClassCallTime(600516941);
        ReportUtil.addClassCallTime(935059903);
    }

    /**
     * Creates the fragment with no arguments; its views and their state are built later in
     * initView.
     */
    public static BlurMenuView newInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (BlurMenuView) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return new BlurMenuView();
    }

    private int progressToFeather(float progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Integer) surgeon.surgeon$dispatch("14", new Object[]{this, progress});
        }
        // Maps the value linearly so 50 becomes 0, 100 becomes 100 and 0 becomes -100; for example
        // 75 gives (75 - 50) / 50 * 100 = 50, and the int cast truncates toward zero, so 50.9
        // gives 1.
        return (int) ((progress - 50f) / 50f * 100f);
    }

    private void bindListeners(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, view});
            return;
        }
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.iv_complete).setOnClickListener(this);
        view.findViewById(R.id.ll_line_blur).setOnClickListener(this);
        view.findViewById(R.id.ll_graph_blur).setOnClickListener(this);
        // Undo, redo and starting a comparison go straight to the presenter; ending the comparison
        // calls syncInnerEdit on it.
        operationLayout.setOperationEvent(new OperationLayout.OperationEvent() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUndo() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                presenter.undoRecords();
            }

            @Override
            public void onRedo() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                presenter.redoRecords();
            }

            @Override
            public void onStartContrast() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this});
                    return;
                }
                presenter.onContrastClick();
            }

            @Override
            public void onEndContrast() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this});
                    return;
                }
                presenter.syncInnerEdit();
            }
        });
        operationLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, seekBar, progress, fromUser});
                    return;
                }
                // fromUser is not checked, so any progress change reaches the listener, scaled to
                // a proportion: progress 50 gives 0.5.
                if (listener != null) {
                    listener.onBlurSizeChanged(seekBar.getProgress() / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, seekBar});
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, seekBar});
                    return;
                }
                // Sent once when the drag ends, after the stream of onBlurSizeChanged calls.
                if (listener != null) {
                    listener.onBlurSizeChangedFinished();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return R.layout.view_blur_menu;
    }

    @Override
    protected void initView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, view});
            return;
        }
        // Kept so that getMenuHeight can measure the whole menu.
        rootView = view;
        lineBlurIcon = view.findViewById(R.id.iv_line_blur);
        circleBlurIcon = view.findViewById(R.id.iv_circle_blur);
        lineBlurText = view.findViewById(R.id.tv_line_blur);
        circleBlurText = view.findViewById(R.id.tv_circle_blur);
        operationLayout = view.findViewById(R.id.ll_operation_layout);
        graphPoint = view.findViewById(R.id.point_graph);
        linePoint = view.findViewById(R.id.point_line);
        hintView = view.findViewById(R.id.tv_hint);
        operationLayout.setEditorType("blurry");
        operationLayout.showTextEnable(false);
        // The slider starts at 50, which onProgressChanged reports as a proportion of 0.5.
        operationLayout.setSeekBarProgress(50, true);
        // 默认选中圆形模糊
        lineBlurIcon.setAlpha(0.3f);
        lineBlurText.setAlpha(0.3f);
        linePoint.setVisibility(View.INVISIBLE);
        circleBlurIcon.setAlpha(1f);
        circleBlurText.setAlpha(1f);
        graphPoint.setVisibility(View.VISIBLE);
        // bindListeners runs last because it installs listeners on operationLayout, which must
        // already be assigned above.
        bindListeners(view);
    }

    @Override
    protected void loadData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // Has no body of its own; only a hook that accepts key 4 does any work here.
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    @Override
    protected void initData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // History is cleared before checkUndoRedoState, so the undo and redo state is computed
        // from an empty record list.
        presenter.clearRecords();
        presenter.checkUndoRedoState();
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        // Cancel and confirm each end the presenter's session through confirm before the host is
        // notified and the click event is sent.
        if (id == R.id.iv_back) {
            presenter.confirm(false);
            if (listener != null) {
                listener.onCancel();
            }
            BuriedPointToolUtils.trackActionClick("blurry", "cancel");
        } else if (id == R.id.iv_complete) {
            presenter.confirm(true);
            if (listener != null) {
                listener.onConfirm();
            }
            Map<String, String> exposureExtstring = new HashMap<>();
            // The blurry_type entry is added only when a mask model exists; mask type 3 is
            // reported as circle and any other type as linear.
            if (NvMaskHelper.getMaskModel() != null) {
                exposureExtstring.put("blurry_type",
                        NvMaskHelper.getMaskModel().maskType == 3 ? "circle" : "linear");
            }
            PictureEditorHostService.getInstance().clickStat(
                    BuriedPointToolUtils.getPageName(),
                    BuriedPointToolUtils.buildSpm(".blurry.save"),
                    "blurry_save", exposureExtstring);
            BuriedPointToolUtils.trackActionClick("blurry", "confirm");
        } else if (id == R.id.ll_line_blur) {
            if (listener != null) {
                listener.onlineBlurClicked();
            }
            lineBlurIcon.setAlpha(1f);
            lineBlurText.setAlpha(1f);
            circleBlurIcon.setAlpha(0.3f);
            circleBlurText.setAlpha(0.3f);
            graphPoint.setVisibility(View.INVISIBLE);
            linePoint.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_graph_blur) {
            if (listener != null) {
                listener.onGraphBlurClicked();
            }
            lineBlurIcon.setAlpha(0.3f);
            lineBlurText.setAlpha(0.3f);
            circleBlurIcon.setAlpha(1f);
            circleBlurText.setAlpha(1f);
            graphPoint.setVisibility(View.VISIBLE);
            linePoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUndoRedoVisibilityChanged(boolean undoVisibility, boolean redoVisibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, undoVisibility, redoVisibility});
            return;
        }
        // The presenter's undo and redo availability is mapped onto the operation layout's
        // buttons.
        operationLayout.setUndoEnable(undoVisibility);
        operationLayout.setRedoEnable(redoVisibility);
    }

    public int getMenuHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // rootView is assigned in initView; before the view has been laid out, getHeight returns
        // 0.
        return rootView.getHeight();
    }

    public void hideHint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        hintView.setVisibility(View.GONE);
    }

    /**
     * 保存记录到相应的列表
     */
    public void saveRecord() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // Storing the record is left entirely to the presenter's saveMenuRecord.
        presenter.saveMenuRecord();
    }

    public void setEventListener(OnEventChangedListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public void updateState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Runs when the presenter applies a record; the same model goes to updateMaskView and to
        // the listener, so a null model leaves the menu unchanged but still reaches
        // onStateChanged.
        NvMaskModel maskModel = NvMaskHelper.getMaskModel();
        updateMaskView(maskModel);
        if (listener != null) {
            listener.onStateChanged(maskModel);
        }
    }

    /**
     * 展示提示View
     */
    public void showHint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        hintView.setVisibility(View.VISIBLE);
    }

    public boolean isTouchInRegion(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, event});
        }
        // Before initView has run there is no layout to test, so no touch counts as inside.
        if (operationLayout == null) {
            return false;
        }
        // getHitRect gives the layout's bounds in its parent's coordinates, so the event's x and y
        // are taken in that same space; the touch must also pass the layout's own
        // touchTransparentRegion test.
        operationLayout.getHitRect(hitRect);
        return hitRect.contains((int) event.getX(), (int) event.getY())
                && operationLayout.touchTransparentRegion(event);
    }

    /**
     * 更新当前页面mask属性
     * @param model 属性
     */
    public void updateMaskView(NvMaskModel model) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, model});
            return;
        }
        if (model == null) {
            return;
        }
        // Type 3 is shown as circle blur and every other type as line blur, matching the labels
        // sent on confirm.
        if (model.maskType == 3) {
            lineBlurIcon.setAlpha(0.3f);
            lineBlurText.setAlpha(0.3f);
            circleBlurIcon.setAlpha(1f);
            circleBlurText.setAlpha(1f);
            linePoint.setVisibility(View.INVISIBLE);
            graphPoint.setVisibility(View.VISIBLE);
        } else {
            lineBlurIcon.setAlpha(1f);
            lineBlurText.setAlpha(1f);
            circleBlurIcon.setAlpha(0.3f);
            circleBlurText.setAlpha(0.3f);
            linePoint.setVisibility(View.VISIBLE);
            graphPoint.setVisibility(View.INVISIBLE);
        }
        // The slider position is derived from the model's feather through progressToFeather; for
        // example, a feather of 75 sets the progress to 50.
        operationLayout.setSeekBarProgress(progressToFeather(model.feather));
    }

    /**
     * Callbacks to the host; each one is sent only while a listener is set.
     */
    public interface OnEventChangedListener extends IBaseEventChangedListener {
        /**
         * callback of line blur is clicked
         */
        void onlineBlurClicked();

        /**
         * callback of circle blur is clicked
         */
        void onGraphBlurClicked();

        /**
         * blur size changed while sliding the seek bar
         * @param proportion proportion
         */
        void onBlurSizeChanged(float proportion);

        /**
         * sliding the seek bar stopped
         */
        void onBlurSizeChangedFinished();

        /**
         * callback when the mask state is updated
         * @param model new model
         */
        void onStateChanged(NvMaskModel model);
    }

    /** The touch is taken by the menu (its operation layout). */
    public boolean consumeTouch(MotionEvent event) {
        // Gives the same result as isTouchInRegion, including false before the view exists.
        return isTouchInRegion(event);
    }
}
