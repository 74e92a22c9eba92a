/*
 * Runs the brush menu of a picture editor. It finds its views and wires taps, slider drags and
 * color choices to a PaintPresenter that holds stroke color, width, erase mode and undo records,
 * and it reports menu events outward through a PaintEventListener. initData uses views found in
 * initViews, so initViews must run first. Strokes arrive as start, move and finish calls: the
 * tools hide during a stroke, and strokeInProgress lets a finish commit only a stroke that
 * started. Most methods first ask InstrumentAPI whether $surgeonFlag supports their key and, if
 * so, hand the call to surgeon$dispatch instead of running their own body.
 */
package com.veltatix.editor.paint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.impl.BottomEventListener;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.common.mvp.BaseMvpFragment;
import com.veltatix.editor.common.view.colorpick.ColorMultiSelectLayout;
import com.veltatix.editor.common.view.colorpick.ColorPanelLayout;
import com.veltatix.editor.paint.presenter.PaintPresenter;
import com.veltatix.editor.paint.view.IPaintMenuView;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.veltatix.editor.view.OperationLayout;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.EffectPointF;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PaintMenuFragment extends BaseMvpFragment<PaintPresenter> implements IPaintMenuView {
    /**
     * Class-wide dispatch target: when InstrumentAPI.support reports a method's key for it, the
     * call goes to surgeon$dispatch and the local body is skipped. Each anonymous listener below
     * keeps its own flag of the same name, so its keys "1", "2" and so on are separate from the
     * outer class's.
     */
    private static transient ISurgeon $surgeonFlag = null;

    private LinearLayout eraserContainer;
    private ImageView paintButton;
    private ImageView eraserButton;
    private OperationLayout operationLayout;
    private ImageView closeButton;
    private ImageView completeButton;
    private ColorMultiSelectLayout colorSelectLayout;
    private PaintEventListener eventListener;
    private ColorPanelLayout colorPanelLayout;
    private final int MAX_PROGRESS = 100;
    private int MODE_PRESET = 0;
    private int MODE_PICKER = 1;
    private int MODE_PANEL = 2;
    /**
     * Records which color source is current: MODE_PRESET, MODE_PICKER or MODE_PANEL. It stays -1
     * until initData sets MODE_PRESET, and while it is -1 or MODE_PANEL, syncColorSelection
     * changes nothing.
     */
    private int colorMode = -1;
    /**
     * Reused on every touch check, so isTouchOnOperationLayout allocates nothing per MotionEvent.
     */
    private final Rect hitRect = new Rect();
    /**
     * Stroke width per slider step: width = sizeScale * progress, and onChangePaintMode divides by
     * it to go back to a step. It is 0 until initData sets it.
     */
    private float sizeScale;
    /**
     * True from onStrokeStart until onStrokeFinish. It keeps a finish with no matching start, or a
     * second finish, from committing a stroke.
     */
    private boolean strokeInProgress;

    static {
        // Runs once when the class loads, passing two fixed ids to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1125071766);
        ReportUtil.addClassCallTime(795634346);
    }

    /**
     * Shows or hides the eraser row and the operation bar together; a stroke hides them on start
     * and brings them back on finish. The null checks let it run before initViews has found the
     * views.
     */
    private void setToolsVisible(boolean visible) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, new Boolean(visible)});
        } else if (visible) {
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

    /**
     * Acts only if the picker is selected: it deselects the picker and tells the listener
     * onPickerToggled(true). Repeated calls therefore send no repeat events. It reads
     * colorSelectLayout without a null check, so it needs initViews to have run.
     */
    private void dismissColorPicker() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else if (colorSelectLayout.colorPickerViewSelected()) {
            colorSelectLayout.selectColorPickerView(false);
            if (eventListener != null) {
                eventListener.onPickerToggled(true);
            }
        }
    }

    /**
     * Redraws the color row for paint or erase. In picker mode the picker swatch is highlighted
     * only while painting. In preset mode the preset matching the presenter's stroke color is
     * selected, or none while erasing.
     */
    private void syncColorSelection(boolean erasing) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, new Boolean(erasing)});
        } else if (colorMode == MODE_PICKER) {
            colorSelectLayout.setSelectPicker(!erasing);
        } else if (colorMode == MODE_PRESET) {
            colorSelectLayout.setSelect(erasing ? null : presenter.getStrokeColor());
        }
    }

    /**
     * Wires the buttons, the slider, undo/redo and the color row to the presenter and listener. It
     * dereferences every view found in initViews, which is why initViews calls it last.
     */
    private void bindClickListeners() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Cancel calls finishPaint(false), then onVisibilityChanged(false), which
                // PaintEventListener turns into onExit(true), a reset.
                presenter.finishPaint(false);
                if (eventListener != null) {
                    eventListener.onPickerToggled(true);
                    eventListener.onVisibilityChanged(false);
                }

                BuriedPointToolUtils.trackActionClick("brush", "cancel");
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Save calls finishPaint(true), then onVisibilityChanged(true), which reaches the
                // page as onExit(false), so nothing is reset.
                presenter.finishPaint(true);
                if (eventListener != null) {
                    eventListener.onPickerToggled(true);
                    eventListener.onVisibilityChanged(true);
                }
                // 保存按钮点击埋点
                PictureEditorHostService.getInstance().clickStat(
                        BuriedPointToolUtils.getPageName(),
                        BuriedPointToolUtils.buildSpm(".brush.save"),
                        "brush_save",
                        null
                );
                BuriedPointToolUtils.trackActionClick("brush", "confirm");
            }
        });
        paintButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Switching back to paint leaves the picker state alone, unlike the eraser button,
                // which closes the picker first.
                presenter.setEraseMode(false);
                syncColorSelection(false);
            }
        });
        eraserButton.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // The picker is closed before erase mode is set, so its onPickerToggled(true)
                // event comes before the row update.
                dismissColorPicker();
                presenter.setEraseMode(true);
                syncColorSelection(true);
                BuriedPointToolUtils.trackActionClick("brush", "eraser");
            }
        });
        operationLayout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, seekBar, new Integer(progress), new Boolean(fromUser)});
                } else if (fromUser) {
                    // Progress 0 or 1 snaps back to 1 and the width is set for progress 1, so the
                    // smallest width set from here is sizeScale.
                    if (progress <= 1) {
                        seekBar.setProgress(1);
                        progress = 1;
                    }
                    // For example, progress 50 gives 50 * 0.00080000004, about 0.04, and the top
                    // step 100 gives about 0.08. The drag reports the width with commit false; the
                    // release below reports it with commit true.
                    float size = sizeScale * progress;
                    presenter.setStrokeWidth(size);
                    if (eventListener != null) {
                        eventListener.onSizeChanged(size, false);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, seekBar});
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, seekBar});
                    return;
                }
                // Releasing the slider closes the picker and reports the width read back from the
                // presenter, not the last size computed during the drag.
                dismissColorPicker();
                if (eventListener != null) {
                    eventListener.onSizeChanged(presenter.getStrokeWidth(), true);
                }
            }
        });
        operationLayout.setOperationEvent(new OperationLayout.OperationEvent() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUndo() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Undo and redo act on the presenter's records. The buttons' enabled state is set
                // only through onUndoRedoVisibilityChanged.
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
                // initViews hides the contrast control, and these two callbacks do nothing beyond
                // the dispatch check.
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                }
            }

            @Override
            public void onEndContrast() {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                }
            }
        });
        colorSelectLayout.setOnEventChangedListener(new ColorMultiSelectLayout.OnEventChangedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onColorSelected(float alpha, float red, float green, float blue, boolean picker) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, new Float(alpha), new Float(red), new Float(green), new Float(blue), new Boolean(picker)});
                    return;
                }
                // The callback gives channels as alpha, red, green, blue, while EffectColor takes
                // red, green, blue, alpha, so they are reordered here.
                EffectColor effectColor = new EffectColor(red, green, blue, alpha);
                presenter.setStrokeColor(effectColor);
                // A picker swatch tap records MODE_PICKER and a preset tap records MODE_PRESET;
                // syncColorSelection later branches on this.
                if (picker) {
                    colorMode = MODE_PICKER;
                } else {
                    colorMode = MODE_PRESET;
                }
                // Clears any panel highlight so only one color source shows as selected.
                if (colorPanelLayout != null) {
                    colorPanelLayout.selectColor(null);
                }
                dismissColorPicker();
                // Choosing a color switches back to painting. isEraseMode is checked first, so
                // setEraseMode is called only when the mode actually changes.
                if (presenter.isEraseMode()) {
                    presenter.setEraseMode(false);
                }
            }

            @Override
            public void onPickerSelected(boolean selected) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, new Boolean(selected)});
                    return;
                }
                // Forwards the picker's new state; unlike dismissColorPicker, this path can report
                // false.
                if (eventListener != null) {
                    eventListener.onPickerToggled(selected);
                }
                if (presenter.isEraseMode()) {
                    presenter.setEraseMode(false);
                }
            }

            @Override
            public void onColorPanelSelected() {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                    return;
                }
                // The panel dialog opens first, and the inline picker is closed after it.
                showColorPanelDialog();
                dismissColorPicker();
                if (presenter.isEraseMode()) {
                    presenter.setEraseMode(false);
                }
            }
        });
    }

    /**
     * Opens the full color panel in a new AlertDialog on each call, while the ColorPanelLayout is
     * built once and reused. showDialogWithView detaches the panel on dismiss so the next dialog
     * can take it.
     */
    private void showColorPanelDialog() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        AlertDialog colorPanelDialog = new AlertDialog.Builder(getContext()).create();
        if (colorPanelLayout == null) {
            colorPanelLayout = new ColorPanelLayout(getContext());
            colorPanelLayout.setOnEventChangedListener(new ColorPanelLayout.OnEventChangedListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override // com.veltatix.editor.common.view.colorpick.ColorPanelLayout.OnEventChangedListener
                public void onAddColor(float alpha, float red, float green, float blue) {
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, new Float(alpha), new Float(red), new Float(green), new Float(blue)});
                        return;
                    }
                    // Panel colors record MODE_PANEL, clear the preset selection and show the
                    // color in the picker swatch. Afterwards syncColorSelection leaves the row
                    // untouched.
                    EffectColor effectColor = new EffectColor(red, green, blue, alpha);
                    presenter.setStrokeColor(effectColor);
                    colorMode = MODE_PANEL;
                    colorPanelLayout.selectColor(effectColor);
                    colorSelectLayout.setSelect(null);
                    colorSelectLayout.showPickerColorView();
                    colorSelectLayout.updatePickerColor(effectColor);
                }

                @Override // com.veltatix.editor.common.view.colorpick.ColorPanelLayout.OnEventChangedListener
                public void onColorChanged(float alpha, float red, float green, float blue) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, new Float(alpha), new Float(red), new Float(green), new Float(blue)});
                        return;
                    }
                    // Same steps as onAddColor, except the panel's own highlight is not moved.
                    EffectColor effectColor = new EffectColor(red, green, blue, alpha);
                    presenter.setStrokeColor(effectColor);
                    colorMode = MODE_PANEL;
                    colorSelectLayout.setSelect(null);
                    colorSelectLayout.showPickerColorView();
                    colorSelectLayout.updatePickerColor(effectColor);
                }

                @Override // com.veltatix.editor.common.view.colorpick.ColorPanelLayout.OnEventChangedListener
                public void onColorPanelChanged(float alpha, float red, float green, float blue) {
                    if (InstrumentAPI.support($surgeonFlag, "3")) {
                        $surgeonFlag.surgeon$dispatch("3", new Object[]{this, new Float(alpha), new Float(red), new Float(green), new Float(blue)});
                    } else {
                        // A panel change is handled exactly as an added color, including moving
                        // the panel highlight.
                        onAddColor(alpha, red, green, blue);
                    }
                }

                @Override // com.veltatix.editor.common.view.colorpick.ColorPanelLayout.OnEventChangedListener
                public void onColorPanelChangedFinish() {
                    if (InstrumentAPI.support($surgeonFlag, "4")) {
                        $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                    }
                }
            });
        }
        showDialogWithView(colorPanelDialog, colorPanelLayout);
    }

    /**
     * Unlike onStrokeFinish, this does not consult strokeInProgress: points go to the presenter
     * whenever one exists.
     */
    public void onStrokeMove(EffectPointF point) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, point});
        } else if (presenter != null) {
            presenter.addPoint(point);
        }
    }

    /**
     * commitPaint and then endStroke run only when a stroke is in progress and a presenter exists.
     * The flag is cleared even without a presenter. The tools and onDrawStateChanged(true) follow
     * even when there was no stroke.
     */
    public void onStrokeFinish() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        if (strokeInProgress) {
            if (presenter != null) {
                presenter.commitPaint();
                presenter.endStroke();
            }
            strokeInProgress = false;
        }
        setToolsVisible(true);
        if (eventListener != null) {
            eventListener.onDrawStateChanged(true);
        }
    }

    /**
     * Sets strokeInProgress first. It then calls updatePaintParams before setStartPoint, and
     * finally hides the tools and reports onDrawStateChanged(false).
     */
    public void onStrokeStart(EffectPointF startPoint) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, startPoint});
            return;
        }
        strokeInProgress = true;
        if (presenter != null) {
            presenter.updatePaintParams();
            presenter.setStartPoint(startPoint);
        }
        setToolsVisible(false);
        if (eventListener != null) {
            eventListener.onDrawStateChanged(false);
        }
    }

    /**
     * Deselects the picker without sending onPickerToggled, unlike dismissColorPicker.
     */
    public void clearColorPickerSelection() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        } else if (colorSelectLayout != null) {
            colorSelectLayout.selectColorPickerView(false);
        }
    }

    /**
     * The listener stays null until set; every use in this class checks for null first.
     */
    public void setEventListener(PaintEventListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, listener});
        } else {
            this.eventListener = listener;
        }
    }

    /**
     * Shows dialog at the bottom of the screen, full width, with view as its whole content,
     * closing on an outside touch.
     */
    protected void showDialogWithView(final AlertDialog dialog, View view) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, dialog, view});
            return;
        }
        Animation anim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        anim.setDuration(300);
        anim.setFillAfter(false);
        // show comes before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, dialogInterface});
                } else {
                    // On dismiss the content is swapped for an empty View, which removes view from
                    // this dialog. A View can have only one parent, and the reused color panel
                    // must be free to join the next dialog.
                    dialog.setContentView(new View(getContext()));
                }
            }
        });
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Full width, content height.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Replaces every window flag with FLAG_DIM_BEHIND; with dimAmount 0 the content behind
        // is not visibly dimmed.
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        attributes.dimAmount = 0.0f;
        // Edits to attributes take effect only once they are passed back through setAttributes.
        dialog.getWindow().setAttributes(attributes);
        // The translucent background leaves only the content view's own drawing visible around the
        // panel.
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);
        dialog.getWindow().setWindowAnimations(R.style.fx_dlg_style);
    }

    /**
     * Returns true when the touch lies inside operationLayout's bounds and touchTransparentRegion
     * also accepts it. getHitRect gives parent coordinates, so event must be in that same space.
     * The result is false before initViews.
     */
    public boolean isTouchOnOperationLayout(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, event})).booleanValue();
        }
        if (operationLayout == null) {
            return false;
        }
        operationLayout.getHitRect(hitRect);
        return hitRect.contains((int) event.getX(), (int) event.getY()) && operationLayout.touchTransparentRegion(event);
    }

    /**
     * Sets a color chosen outside the menu as the picker color. colorMode becomes MODE_PICKER only
     * when a presenter exists, while the swatch updates whenever the row exists.
     */
    public void setCurrentColor(EffectColor effectColor) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, effectColor});
            return;
        }
        if (presenter != null) {
            colorMode = MODE_PICKER;
            presenter.setStrokeColor(effectColor);
        }
        if (colorSelectLayout != null) {
            colorSelectLayout.updatePickerColor(effectColor);
        }
    }

    @Override
    protected int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return R.layout.fragment_paint_menu;
    }

    @Override
    protected void initViews(View container) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, container});
            return;
        }
        // The eraser row and the bottom panel get backgrounds built in code, both filled with
        // color_ff222222. The panel's background gets two 20dp corner radii and two zero ones.
        eraserContainer = container.findViewById(R.id.ll_paint_eraser_container);
        eraserContainer.setBackground(CommonUtils.getStrokeBackground(1, getResources().getColor(R.color.white_20), SizeUtils.dp2px(8.0f), getResources().getColor(R.color.color_ff222222)));
        paintButton = container.findViewById(R.id.iv_paint);
        eraserButton = container.findViewById(R.id.iv_eraser);
        operationLayout = container.findViewById(R.id.ll_operation_layout);
        operationLayout.setContrastVisible(false);
        // 设置编辑器类型
        operationLayout.setEditorType("brush");
        FrameLayout layout = container.findViewById(R.id.fl_bottom_layout);
        int radius = SizeUtils.dp2px(20.0f);
        layout.setBackground(CommonUtils.getCornersDrawable(radius, radius, 0, 0, getResources().getColor(R.color.color_ff222222)));
        closeButton = container.findViewById(R.id.iv_close);
        completeButton = container.findViewById(R.id.iv_complete);
        colorSelectLayout = container.findViewById(R.id.rv_color_select);
        bindClickListeners();
    }

    @Override
    protected void onViewsReady() {
        // Does no set-up of its own beyond the dispatch check.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    protected void initData() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Resets the undo records first, then fixes the width scale and slider range before
        // initState and checkUndoRedoState, and finally selects the presenter's color as a preset.
        presenter.clearRecords();
        // Must be set before any onChangePaintMode call, which divides by it. While it is 0, that
        // division gives infinity or NaN before the int cast.
        sizeScale = 0.00080000004f;
        operationLayout.setSeekBarMax(100);
        presenter.initState();
        presenter.checkUndoRedoState();
        colorSelectLayout.setSelect(presenter.getStrokeColor());
        colorMode = MODE_PRESET;
    }

    @Override
    public void onChangePaintMode(boolean isErase, float size, boolean fromUser) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, new Boolean(isErase), new Float(size), new Boolean(fromUser)});
            return;
        }
        // For example, a size of 0.04 maps to about step 50. The int cast truncates, so float
        // rounding can land one step lower.
        operationLayout.setSeekBarProgress((int) (size / sizeScale), fromUser);
        // The active tool is drawn at full alpha and the other at half alpha.
        if (isErase) {
            paintButton.setAlpha(0.5f);
            eraserButton.setAlpha(1.0f);
            return;
        }
        paintButton.setAlpha(1.0f);
        eraserButton.setAlpha(0.5f);
    }

    @Override
    public void onUndoRedoVisibilityChanged(boolean undoEnabled, boolean redoEnabled) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, new Boolean(undoEnabled), new Boolean(redoEnabled)});
            return;
        }
        // Mirrors the presenter's undo and redo availability on the two buttons.
        operationLayout.setUndoEnable(undoEnabled);
        operationLayout.setRedoEnable(redoEnabled);
    }

    /**
     * Base listener whose hooks do nothing by default; a page overrides them. The fragment reaches
     * onExit and onBrushSizeChanged through onSizeChanged and onVisibilityChanged.
     */
    public static class PaintEventListener extends BottomEventListener {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(356712636);
        }

        public void onSizeChanged(float value, boolean commit) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, new Float(value), new Boolean(commit)});
                return;
            }
            // onSizeChanged's commit flag arrives here as onBrushSizeChanged's released flag.
            onBrushSizeChanged(value, commit);
        }

        /** The menu closes: saved with true, cancelled (reset) with false. */
        @Override
        public void onVisibilityChanged(boolean visible) {
            onExit(!visible);
        }

        // The page's listener takes the events under these names: the ones above hand on to them.

        public void onExit(boolean reset) {
        }

        public void onBrushSizeChanged(float size, boolean released) {
        }

        /** A stroke began (false) or was finished (true). */
        public void onDrawStateChanged(boolean drawFinish) {
        }

        /**
         * By default does nothing beyond the dispatch check. The fragment sends true after close,
         * save and any picker dismissal.
         */
        public void onPickerToggled(boolean visible) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, new Boolean(visible)});
            }
        }
    }

    // The page's and its gesture helper's calls, in their form.

    public boolean consumeTouch(MotionEvent event) {
        // A touch is consumed only when it hits the operation bar, as tested in
        // isTouchOnOperationLayout.
        return isTouchOnOperationLayout(event);
    }

    public void addStrokePoint(EffectPointF point) {
        // Goes through onStrokeMove, so a point is added whenever a presenter exists.
        onStrokeMove(point);
    }

    public void onStrokeEnd() {
        // Goes through onStrokeFinish, so the tools reappear even without a started stroke.
        onStrokeFinish();
    }
}
