/*
 * Hosts the picture-adjust menu as an MVP fragment. Four option rows (sharpen, contrast,
 * brightness, saturation) each carry an AdjustInfo tag. Tapping a row hands its tag to the
 * AdjustPresenter, which drives the shared seek bar in OperationLayout. Seek bar drags, undo, redo
 * and contrast presses go to the presenter, which reports back through the
 * AdjustContract.AdjustView callbacks that re-range the bar, move its progress and set each row's
 * dot and dimming. The mode argument and the optional initial AdjustInfo come from newInstance,
 * and nearly every method first offers its call to $surgeonFlag and returns early when
 * InstrumentAPI reports support for that method's key.
 */
package com.veltatix.editor.adjust.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.adjust.bean.AdjustInfo;
import com.veltatix.editor.adjust.interf.AdjustContract;
import com.veltatix.editor.adjust.presenter.AdjustPresenter;
import com.veltatix.editor.common.mvp.BaseMvpFragment;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.view.OperationLayout;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustMenuView extends BaseMvpFragment<AdjustPresenter>
        implements AdjustContract.AdjustView, View.OnClickListener {
    /**
     * Hook checked by InstrumentAPI.support at the top of each instrumented method; when support
     * is reported, the call goes to surgeon$dispatch with that method's key string and the local
     * body does not run.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Seek bar maximum for the BasicImageAdjust parameters, which updateSeekBarRange pairs with a
     * middle of 100 so the bar's centre is the neutral point.
     */
    public static final int MAX_VALUE_200 = 200;
    /**
     * Seek bar maximum for Sharpen, paired with a middle of 0; it also serves as the middle of the
     * 200-wide range.
     */
    public static final int MAX_VALUE_100 = 100;

    private static final String TAG = "AdjustMenuView";
    /**
     * Bundle key under which newInstance stores mode and getLayoutId reads it back.
     */
    private static final String MODE_KEY = "mode";

    private OperationLayout operationLayout;
    private LinearLayout brightnessLayout;
    private LinearLayout contrastLayout;
    private LinearLayout saturationLayout;
    private LinearLayout sharpenLayout;
    /**
     * Rows in the order sharpen, contrast, brightness, saturation; filled once in initData and
     * walked by each refresh callback to find the row whose tag matches by fxName and paramKey.
     */
    private final List<View> adjustViews = new ArrayList<>();

    private OnEventChangedListener listener;
    /**
     * Defaults to 1 and is overwritten only in getLayoutId; 2 selects the layout without confirm
     * controls and makes inner edit false for both the layout and the presenter.
     */
    private int mode = 1;
    /**
     * Set only by newInstance as a plain field rather than through the Bundle, and read only in
     * initData to preselect a row.
     */
    private AdjustInfo initialInfo;
    /**
     * Reused by isTouchInside so that a hit test does not allocate a Rect per event.
     */
    private final Rect hitRect = new Rect();

    static {
        // Registers class call times with ReportUtil when the class is loaded.
        ReportUtil.addClassCallTime(40246675);
        ReportUtil.addClassCallTime(713521183);
    }

    /**
     * Receives the cancel or confirm outcome after the presenter has been told through
     * confirm(false) or confirm(true).
     */
    public interface OnEventChangedListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 确定
         */
        void onConfirm();
    }

    @Override
    protected int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (int) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // mode is read from the arguments only here, so initViews and initData see the bundled
        // value only after this has run; before that they see the default 1.
        Bundle extras = getArguments();
        if (extras != null) {
            mode = extras.getInt(MODE_KEY);
        }
        // Mode 2 inflates the variant without confirm controls; any other value, including a
        // missing argument for which getInt returns 0, uses the full layout.
        if (mode == 2) {
            return R.layout.view_adjust_menu_no_confirm;
        }
        return R.layout.view_adjust_menu;
    }

    @Override
    protected void initViews(View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, rootView});
            return;
        }
        operationLayout = rootView.findViewById(R.id.adjust_operation_layout);
        // Returning true consumes every touch on the edit container, so those touches do not reach
        // views behind it.
        rootView.findViewById(R.id.cl_edit_layout).setOnTouchListener((v, event) -> consumeTouchEvent(v, event));
        brightnessLayout = rootView.findViewById(R.id.ll_brightness);
        contrastLayout = rootView.findViewById(R.id.ll_contras);
        saturationLayout = rootView.findViewById(R.id.ll_saturation);
        sharpenLayout = rootView.findViewById(R.id.ll_sharpen);
        // The seek bar starts hidden and is shown by refreshItems or by the initial-selection path
        // in initData.
        operationLayout.setSeekBarVisible(false);
        operationLayout.setIsInnerEdit(mode != 2);
        operationLayout.setEditorType("adjust");
        // Runs after the four rows are looked up, since setupListeners registers click handlers on
        // them directly.
        setupListeners(rootView);
    }

    @Override
    protected void onPostInit() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
    }

    @Override
    protected void initData() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // The presenter gets the same inner-edit flag and editor type as the layout, and
        // clearRecords runs before any tag is built or value applied.
        presenter.setIsInnerEdit(mode != 2);
        presenter.setEditorType("adjust");
        presenter.clearRecords();
        // Each row's tag names an effect and parameter and holds the presenter's current value for
        // it; the three BasicImageAdjust rows differ only by paramKey, so every later lookup
        // compares both fields.
        AdjustInfo sharpenInfo = new AdjustInfo();
        sharpenInfo.fxName = "Sharpen";
        sharpenInfo.paramKey = "Amount";
        sharpenInfo.paramValue = presenter.getEffectValue(sharpenInfo);
        sharpenLayout.setTag(sharpenInfo);
        AdjustInfo contrastInfo = new AdjustInfo();
        contrastInfo.fxName = "BasicImageAdjust";
        contrastInfo.paramKey = "Contrast";
        contrastInfo.paramValue = presenter.getEffectValue(contrastInfo);
        contrastLayout.setTag(contrastInfo);
        AdjustInfo brightnessInfo = new AdjustInfo();
        brightnessInfo.fxName = "BasicImageAdjust";
        brightnessInfo.paramKey = "Brightness";
        brightnessInfo.paramValue = presenter.getEffectValue(brightnessInfo);
        brightnessLayout.setTag(brightnessInfo);
        AdjustInfo saturationInfo = new AdjustInfo();
        saturationInfo.fxName = "BasicImageAdjust";
        saturationInfo.paramKey = "Saturation";
        saturationInfo.paramValue = presenter.getEffectValue(saturationInfo);
        saturationLayout.setTag(saturationInfo);
        adjustViews.add(sharpenLayout);
        adjustViews.add(contrastLayout);
        adjustViews.add(brightnessLayout);
        adjustViews.add(saturationLayout);
        // The row matching initialInfo by fxName and paramKey takes its value and full opacity,
        // and the others are dimmed to half; e.g. initialInfo {BasicImageAdjust, Contrast, 30}
        // sets the contrast tag to 30 and highlights only that row.
        if (initialInfo != null) {
            AdjustInfo selectedInfo = null;
            for (View child : adjustViews) {
                AdjustInfo info = (AdjustInfo) child.getTag();
                float value;
                if (TextUtils.equals(info.fxName, initialInfo.fxName) && TextUtils.equals(info.paramKey, initialInfo.paramKey)) {
                    selectedInfo = info;
                    value = info.paramValue = initialInfo.paramValue;
                    child.setAlpha(1f);
                } else {
                    value = presenter.getEffectValue((AdjustInfo) child.getTag());
                    child.setAlpha(0.5f);
                }
                // A row's dot shows only when its value is above -1000 and is hidden otherwise.
                child.findViewById(R.id.point).setVisibility(value > -1000.0F ? View.VISIBLE : View.INVISIBLE);
            }
            // Without a match nothing is preselected and the bar stays hidden. With one, the
            // presenter takes the info without notifying and the value is applied with the false
            // flag. The range is set before valueToProgress runs, so the progress lands on this
            // effect's scale.
            if (selectedInfo != null) {
                presenter.setInfoAndNotify(selectedInfo, false);
                float currentValue = selectedInfo.paramValue = initialInfo.paramValue;
                presenter.updateValue(currentValue, false);
                updateSeekBarRange();
                operationLayout.setSeekBarVisible(true);
                operationLayout.setSeekBarProgress(presenter.valueToProgress(selectedInfo.paramValue), true);
            }
        } else {
            // Without an initial selection every row is dimmed, and brightness becomes the
            // presenter's info through setInfo; the bar's visibility from initViews is left as it
            // was.
            for (View child : adjustViews) {
                child.setAlpha(0.5f);
                float value = presenter.getEffectValue((AdjustInfo) child.getTag());
                child.findViewById(R.id.point).setVisibility(value > -1000.0F ? View.VISIBLE : View.INVISIBLE);
            }
            AdjustInfo info = (AdjustInfo) brightnessLayout.getTag();
            presenter.setInfo(info);
            operationLayout.setSeekBarProgress(presenter.valueToProgress(info.paramValue), true);
        }
    }

    @Override
    public void onAdjustOptionsChanged(AdjustInfo adjustInfo) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, adjustInfo});
            return;
        }
        // Re-ranges first so that valueToProgress in refreshItems maps onto the newly selected
        // effect's scale.
        updateSeekBarRange();
        refreshItems(adjustInfo, true);
    }

    /**
     * Shows the bar, moves it to the presenter's value for adjustInfo and refreshes each row's
     * dot. With setAlpha true the matching row is made opaque and the rest dimmed; with false
     * opacity is untouched. A null adjustInfo does nothing.
     */
    private void refreshItems(AdjustInfo adjustInfo, boolean setAlpha) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, adjustInfo, setAlpha});
            return;
        }
        if (adjustInfo == null) {
            return;
        }
        operationLayout.setSeekBarVisible(true);
        // Read once and reused for the matching row, so the bar and that row's dot agree.
        float selectedValue = presenter.getEffectValue(adjustInfo);
        operationLayout.setSeekBarProgress(presenter.valueToProgress(selectedValue));
        for (View child : adjustViews) {
            Object tag = child.getTag();
            // Rows without an AdjustInfo tag are skipped rather than cast.
            if (!(tag instanceof AdjustInfo)) {
                continue;
            }
            AdjustInfo info = (AdjustInfo) tag;
            float value;
            if (TextUtils.equals(adjustInfo.fxName, info.fxName) && TextUtils.equals(adjustInfo.paramKey, info.paramKey)) {
                value = selectedValue;
                if (setAlpha) {
                    child.setAlpha(1f);
                }
            } else {
                value = presenter.getEffectValue(info);
                if (setAlpha) {
                    child.setAlpha(0.5f);
                }
            }
            child.findViewById(R.id.point)
                  .setVisibility(value > -1000.0F ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Sets the bar to max 100 with middle 0 for Sharpen and to max 200 with middle 100 for any
     * other effect; e.g. moving from Sharpen to Contrast sets 200 and 100. Because the current max
     * is checked first, moving between two 200-wide effects changes nothing. With no current info
     * the method returns early.
     */
    private void updateSeekBarRange() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        AdjustInfo info = presenter.getCurrentInfo();
        if (info == null) {
            return;
        }
        int currentMax = operationLayout.getMaxProgress();
        if (TextUtils.equals(info.fxName, "Sharpen")) {
            if (currentMax != MAX_VALUE_100) {
                operationLayout.setSeekBarMax(MAX_VALUE_100);
                operationLayout.setSeekBarMiddle(0);
            }
        } else {
            if (currentMax != MAX_VALUE_200) {
                operationLayout.setSeekBarMax(MAX_VALUE_200);
                operationLayout.setSeekBarMiddle(MAX_VALUE_100);
            }
        }
    }

    @Override
    public void onAdjustValeChanged(AdjustInfo adjustInfo) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, adjustInfo});
            return;
        }
        if (adjustInfo == null) {
            return;
        }
        for (View child : adjustViews) {
            Object tag = child.getTag();
            if (!(tag instanceof AdjustInfo)) {
                continue;
            }
            AdjustInfo info = (AdjustInfo) tag;
            if (TextUtils.equals(adjustInfo.fxName, info.fxName) && TextUtils.equals(adjustInfo.paramKey, info.paramKey)) {
                child.findViewById(R.id.point)
                      .setVisibility(adjustInfo.paramValue > -1000.0F ? View.VISIBLE : View.INVISIBLE);
                return;
            }
        }
    }

    @Override
    public void onCheckAdjustOptions(AdjustInfo newInfo, AdjustInfo oldInfo) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, newInfo, oldInfo});
            return;
        }
        if (newInfo == null || oldInfo == null) {
            return;
        }
        // The bar moves only when both infos share a paramKey; e.g. an old and a new Contrast
        // entry move it to the new value, while a Brightness entry following a Contrast one leaves
        // it alone.
        if (TextUtils.equals(newInfo.paramKey, oldInfo.paramKey)) {
            operationLayout.setSeekBarProgress(presenter.valueToProgress(newInfo.paramValue));
        }
        for (View child : adjustViews) {
            Object tag = child.getTag();
            if (!(tag instanceof AdjustInfo)) {
                continue;
            }
            AdjustInfo info = (AdjustInfo) tag;
            if (TextUtils.equals(newInfo.fxName, info.fxName) && TextUtils.equals(newInfo.paramKey, info.paramKey)) {
                View point = child.findViewById(R.id.point);
                // The first matching row's tag takes the new value, so later reads of that tag see
                // it, and its dot is refreshed from that value.
                float value = info.paramValue = newInfo.paramValue;
                point.setVisibility(value > -1000.0F ? View.VISIBLE : View.INVISIBLE);
                return;
            }
        }
    }

    @Override
    public void onCheckAllAdjustOptions(AdjustInfo adjustInfo) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, adjustInfo});
            return;
        }
        // Same refresh as onAdjustOptionsChanged, but without re-ranging the bar or changing row
        // opacity.
        refreshItems(adjustInfo, false);
    }

    /**
     * Ignores both arguments and reports every touch as handled.
     */
    private static boolean consumeTouchEvent(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, v});
            return;
        }
        // Back and complete call presenter.confirm with false or true before the listener is told,
        // then log a click. Complete also sends an adjust_save stat whose adjust_type is the
        // presenter's operate name, or "" when that is null or empty.
        int id = v.getId();
        if (id == R.id.iv_back) {
            presenter.confirm(false);
            if (listener != null) {
                listener.onCancel();
            }
            BuriedPointToolUtils.trackActionClick("adjust", "cancel");
        } else if (id == R.id.iv_complete) {
            presenter.confirm(true);
            if (listener != null) {
                listener.onConfirm();
            }
            Map<String, String> params = new HashMap<>();
            String operateName = presenter.getOperateName();
            params.put("adjust_type", TextUtils.isEmpty(operateName) ? "" : operateName);
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(), BuriedPointToolUtils.buildSpm(".adjust.save"), "adjust_save", params);
            BuriedPointToolUtils.trackActionClick("adjust", "confirm");
        } else if (id == R.id.ll_brightness) {
            AdjustInfo info = (AdjustInfo) brightnessLayout.getTag();
            presenter.setInfo(info);
        } else if (id == R.id.ll_contras) {
            AdjustInfo info = (AdjustInfo) contrastLayout.getTag();
            presenter.setInfo(info);
        } else if (id == R.id.ll_saturation) {
            AdjustInfo info = (AdjustInfo) saturationLayout.getTag();
            presenter.setInfo(info);
        } else if (id == R.id.ll_sharpen) {
            AdjustInfo info = (AdjustInfo) sharpenLayout.getTag();
            presenter.setInfo(info);
        }
    }

    @Override
    public void onUndoRedoVisibilityChanged(boolean undoEnable, boolean redoEnable) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, undoEnable, redoEnable});
            return;
        }
        // Undo and redo follow their flags, and the contrast control shows when either one is
        // enabled.
        operationLayout.setUndoEnable(undoEnable);
        operationLayout.setRedoEnable(redoEnable);
        operationLayout.setContrastVisible(redoEnable || undoEnable);
    }

    public void refreshUndoRedo() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // Asks the presenter to re-evaluate the undo and redo state.
        presenter.checkUndoRedoState();
    }

    public void updateState() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        // Calls presenter.onRecordApplied with null.
        presenter.onRecordApplied(null);
    }

    public static AdjustMenuView newInstance(AdjustInfo initialInfo, int mode) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (AdjustMenuView) $surgeonFlag.surgeon$dispatch("2", new Object[]{initialInfo, mode});
        }
        // mode goes into the arguments while initialInfo goes straight into a field; a null
        // initialInfo makes initData preselect brightness instead.
        AdjustMenuView fragment = new AdjustMenuView();
        fragment.initialInfo = initialInfo;
        Bundle bundle = new Bundle();
        bundle.putInt(MODE_KEY, mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnEventChangedListener(OnEventChangedListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    private void setupListeners(View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, rootView});
            return;
        }
        // Back and complete are looked up with null checks, so a layout lacking them still binds;
        // the four rows and operationLayout are used without checks and must exist in both
        // layouts.
        View back = rootView.findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        View complete = rootView.findViewById(R.id.iv_complete);
        if (complete != null) {
            complete.setOnClickListener(this);
        }
        brightnessLayout.setOnClickListener(this);
        contrastLayout.setOnClickListener(this);
        saturationLayout.setOnClickListener(this);
        sharpenLayout.setOnClickListener(this);
        operationLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The anonymous listener has its own hook, with keys starting again at "1".
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, seekBar, progress, fromUser});
                    return;
                }
                // Changes where fromUser is false are ignored; each drag step converts progress to
                // a value and applies it with the false flag.
                if (fromUser) {
                    float value = presenter.progressToValue(progress);
                    presenter.updateValue(value, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, seekBar});
                    return;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, seekBar});
                    return;
                }
                // On release the final position is applied again, this time with the true flag,
                // and usage is reported once per drag.
                int progress = seekBar.getProgress();
                float value = presenter.progressToValue(progress);
                presenter.updateValue(value, true);
                presenter.reportAdjustUsage();
            }
        });
        // Undo, redo and the press and release of the contrast control are each forwarded to one
        // presenter method.
        operationLayout.setOperationEvent(new OperationLayout.OperationEvent() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUndo() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                presenter.undoRecords();
            }

            @Override
            public void onRedo() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                presenter.redoRecords();
            }

            @Override
            public void onStartContrast() {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                    return;
                }
                presenter.onContrastClick();
            }

            @Override
            public void onEndContrast() {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                    return;
                }
                presenter.syncInnerEdit();
            }
        });
    }

    public boolean isTouchInside(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("18", new Object[]{this, event});
        }
        // Returns false before views exist, true whenever operationLayout is INVISIBLE (GONE goes
        // on to the hit test), and otherwise true only when the event's coordinates, truncated to
        // ints, lie in the layout's hit rect and touchTransparentRegion also accepts the event.
        if (operationLayout == null) {
            return false;
        }
        if (operationLayout.getVisibility() == View.INVISIBLE) {
            return true;
        }
        operationLayout.getHitRect(hitRect);
        return hitRect.contains(((int) event.getX()), ((int) event.getY())) && operationLayout.touchTransparentRegion(event);
    }

    /** The splice menu's call, in its form. */
    public void refreshUndoRedoState() {
        // Goes through refreshUndoRedo, so that method's hook check and presenter call both apply.
        refreshUndoRedo();
    }
}
