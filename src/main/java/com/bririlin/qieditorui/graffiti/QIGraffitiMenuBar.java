/*
 * Builds the handwriting brush menu: it inflates a layout holding a title, a colour list and a
 * size slider, then passes user changes on to listeners. Colour picks from the list go to the
 * colour listener. Slider positions are clamped to 1..100 and turned into a 0.01..1 ratio. That
 * ratio goes to the size listener, typed DRAG while a touch is being tracked and SET otherwise. A
 * label meanwhile shows the size relative to the initial ratio. The palette is a shared static
 * list, and each bar works on its own copies of its items.
 */
package com.bririlin.qieditorui.graffiti;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.qieditorui.menu.IOnMenuColorChangeListener;
import com.bririlin.qieditorui.menu.IOnMenuSizeChangeListener;
import com.bririlin.qieditorui.menu.QIColorMenuBar;
import com.bririlin.qieditorui.menu.QIMenuBar;
import com.bririlin.qieditorui.menu.QIMenuTitleUIHelper;
import com.bririlin.qieditorui.menu.QISizeMenuBar;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QIGraffitiMenuBar extends FrameLayout implements QIColorMenuBar, QISizeMenuBar {
    // Hot-fix dispatch hook, filled in by the Surgeon runtime
    private static transient ISurgeon $surgeonFlag;
    /**
     * Index of the palette entry marked selected when the class loads, which is the black entry.
     */
    public static final int INIT_COLOR_INDEX = 0;
    /**
     * setMin only exists from API 26, so on older devices the slider can reach 0 and
     * onProgressChanged clamps it back up to this value.
     */
    private static final int MIN_SIZE_VALUE = 1;
    private static final int MAX_SIZE_VALUE = 100;
    private final ColorItemRecyclerView mColorRecyclerView;
    private final SeekBar mSizeSeekBar;

    static {
        ReportUtil.addClassCallTime(1607658287);
        ReportUtil.addClassCallTime(1692828953);
        ReportUtil.addClassCallTime(1092547066);
    }

    /**
     * A double-brace ArrayList, an anonymous subclass holding ten entries; it is public and
     * mutable, and it is shared by every bar.
     */
    public static final List<ColorItem> COLORS = new ArrayList<ColorItem>() {{
        add(new ColorItem(Color.BLACK, false, true));
        add(new ColorItem(Color.WHITE, true, false));
        add(new ColorItem(Color.parseColor("#FC3142"), false, true));
        add(new ColorItem(Color.parseColor("#FB9300"), false, true));
        add(new ColorItem(Color.parseColor("#FED030"), false, true));
        add(new ColorItem(Color.parseColor("#53D769"), false, true));
        add(new ColorItem(Color.parseColor("#157EFB"), false, true));
        add(new ColorItem(Color.parseColor("#8947CC"), false, true));
        add(new ColorItem(Color.parseColor("#C2BFB6"), false, true));
        add(new ColorItem(Color.parseColor("#80441B"), false, true));
    }};

    static {
        // Static initializers run in text order, so this loop sees the filled COLORS list and
        // leaves only INIT_COLOR_INDEX selected.
        for (int i = 0; i < COLORS.size(); i++) {
            COLORS.get(i).setSelected(i == INIT_COLOR_INDEX);
        }
    }

    private IOnMenuColorChangeListener mColorChangeListener;
    private IOnMenuSizeChangeListener mSizeChangeListener;
    private final TextView mProgressTextView;
    private final QIMenuTitleUIHelper mTitleUIHelper;
    /**
     * The reference ratio for the label: at the default 0.5 the slider sits at 50 and the label
     * for that position reads "x 1.0".
     */
    private float mInitProgress = 0.5f;

    public QIGraffitiMenuBar(@NonNull Context context) {
        super(context);
        // Inflating with a null root drops the layout's root params, so the explicit params built
        // next set match-parent width and wrap-content height when the view is added.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_graffiti_menu, null);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                             ViewGroup.LayoutParams.WRAP_CONTENT);
        mSizeSeekBar = view.findViewById(R.id.seek_bar);
        mSizeSeekBar.setMax(MAX_SIZE_VALUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mSizeSeekBar.setMin(MIN_SIZE_VALUE);
        }
        mProgressTextView = view.findViewById(R.id.tv_stroke_wd);
        // Runs before the change listener is attached, so the first slider position raises no size
        // callback and leaves the label text as the layout defines it.
        setInitSize(mInitProgress);
        mSizeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    private static transient ISurgeon $surgeonFlag;
                    // True between the start and the stop of touch tracking, which splits finger
                    // changes (DRAG) from programmatic setProgress calls (SET); the fromUser flag
                    // is not consulted.
                    private boolean mDragging;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, seekBar, progress, fromUser});
                            return;
                        }
                        // Example: a progress of 0, possible below API 26, becomes 1 and gives a
                        // ratio of 0.01; a progress of 73 gives 0.73.
                        int newProgress = Math.min(Math.max(MIN_SIZE_VALUE, progress),
                                                   MAX_SIZE_VALUE);
                        float ratio = newProgress / 100f;
                        QIGraffitiMenuBar.this.onProgressUpdate(
                                ratio,
                                mDragging ? IOnMenuSizeChangeListener.UpdateType.DRAG
                                          : IOnMenuSizeChangeListener.UpdateType.SET);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, seekBar});
                            return;
                        }
                        mDragging = true;
                        if (mSizeChangeListener != null) {
                            mSizeChangeListener.onMenuSizeStartTrackingTouch();
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            surgeon.surgeon$dispatch("3", new Object[]{this, seekBar});
                            return;
                        }
                        mDragging = false;
                        if (mSizeChangeListener != null) {
                            mSizeChangeListener.onMenuSizeStopTrackingTouch();
                        }
                    }
                });

        // The helper owns the title row and, through setOnActionListener, its action callbacks.
        mTitleUIHelper = new QIMenuTitleUIHelper();
        mTitleUIHelper.bindTitle(view, getContext().getString(R.string.handwrite));

        // Copies keep the selection changes made in this bar out of the shared static palette.
        mColorRecyclerView = view.findViewById(R.id.color_recycler_view);
        mColorRecyclerView.setColorItems(copyColorItems(COLORS));
        // The listener field is read on each event, so a listener set after construction still
        // gets the picks; until then the picks are dropped.
        mColorRecyclerView.setOnColorSelectedListener((colorItem, state, last) -> {
            if (mColorChangeListener != null) {
                mColorChangeListener.onColorChange(colorItem, state, last);
            }
        });
        addView(view, layoutParams);
    }

    @NonNull
    private static List<ColorItem> copyColorItems(@NonNull List<ColorItem> colorItems) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<ColorItem>) surgeon.surgeon$dispatch("1", new Object[]{colorItems});
        }
        // Null entries are skipped, so the result can be shorter than the input. Each remaining
        // item is rebuilt with the ColorItem copy constructor.
        List<ColorItem> list = new ArrayList<>(colorItems.size());
        for (ColorItem colorItem : colorItems) {
            if (colorItem == null) {
                continue;
            }
            list.add(new ColorItem(colorItem));
        }
        return list;
    }

    private void onProgressUpdate(@FloatRange(from = 0, to = 1) float progress,
                                  IOnMenuSizeChangeListener.UpdateType type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, progress, type});
            return;
        }
        // The label shows progress divided by the initial ratio, floored at 0.1. With an initial
        // 0.5, a progress of 0.73 gives 1.46 and shows "x 1.5", while 0.01 gives 0.02 and is
        // raised to 0.1.
        float ratio = Math.max(MIN_SIZE_VALUE / 10f, progress / mInitProgress);
        // Locale.CHINA fixes the decimal separator to a dot whatever the device locale is.
        mProgressTextView.setText(String.format(Locale.CHINA, "x %.1f", ratio));
        if (mSizeChangeListener != null) {
            // The listener gets the raw 0..1 slider ratio, not the relative value shown in the
            // label.
            mSizeChangeListener.onMenuSizeChange(progress, type);
        }
    }

    public int getCurrentColorIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return mColorRecyclerView.getCurrentColorIndex();
    }

    @Override
    public void setColorChangeListener(IOnMenuColorChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        mColorChangeListener = listener;
    }

    @Override
    public void setInitSize(float ratio) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, ratio});
            return;
        }
        // A zero ratio is ignored, which also keeps the division in onProgressUpdate from dividing
        // by zero; a negative ratio is not checked.
        if (ratio == 0) {
            return;
        }
        mInitProgress = ratio;
        // After construction the change listener is attached, so when this moves the slider it
        // reaches onProgressChanged and reports a SET update.
        updateSize(mInitProgress);
    }

    @Override
    public void setOnActionListener(QIMenuBar.OnMenuActionListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        mTitleUIHelper.setActionListener(listener);
    }

    @Override
    public void setOnMenuSizeChangeListener(IOnMenuSizeChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, listener});
            return;
        }
        mSizeChangeListener = listener;
    }

    public void setSelectColor(ColorItem colorItem,
                               @ColorItemRecyclerView.CHANGE_FLAG String reason) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, colorItem, reason});
            return;
        }
        // Selection is handled by the colour list, which takes the reason flag along with the
        // item.
        mColorRecyclerView.setSelectColor(colorItem, reason);
    }

    @Override
    public void updateSize(float progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, progress});
            return;
        }
        // The cast truncates, so 0.567 becomes 56; values outside 0..1 are held to the slider's
        // range by the SeekBar itself.
        mSizeSeekBar.setProgress((int) (progress * 100));
    }

    @NonNull
    @Override
    public View getView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // The bar is its own root view, so callers embed this object directly.
        return this;
    }
}
