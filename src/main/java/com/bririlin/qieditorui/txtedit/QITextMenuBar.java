/*
 * A menu bar view for text mode, made of a title row whose actions go to a
 * QIMenuBar.OnMenuActionListener and a colour row fed from copies of the shared COLORS palette.
 * The constructor inflates the layout, picks the default colour from the copies and forwards each
 * colour pick to the IOnMenuColorChangeListener. That listener is set later, and picks made before
 * it is set are dropped. Callers move the selection with setSelectColor, or back to the default
 * with resetDefaultColor.
 */
package com.bririlin.qieditorui.txtedit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.qieditorui.graffiti.ColorItem;
import com.bririlin.qieditorui.graffiti.ColorItemRecyclerView;
import com.bririlin.qieditorui.menu.IOnMenuColorChangeListener;
import com.bririlin.qieditorui.menu.QIColorMenuBar;
import com.bririlin.qieditorui.menu.QIMenuBar;
import com.bririlin.qieditorui.menu.QIMenuTitleUIHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class QITextMenuBar extends FrameLayout implements QIColorMenuBar {
    /**
     * Read at the start of each method. When InstrumentAPI.support accepts it for that method's
     * key, the arguments go to surgeon$dispatch, and that result replaces the method's own body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(679711489);
        ReportUtil.addClassCallTime(1692828953);
    }

    private IOnMenuColorChangeListener mColorChangeListener;
    private QIMenuBar.OnMenuActionListener mListener;
    private final QIMenuTitleUIHelper mTitleUIHelper;
    private final ColorItemRecyclerView mColorSelectView;
    private ColorItem mDefaultColor;
    /**
     * Shared by every instance, but the view is never given these objects, only the copies made by
     * copyColorItems.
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
    public static final int INIT_COLOR_INDEX = 0;

    static {
        // Marks only the entry at INIT_COLOR_INDEX as selected, so with index 0 the black entry is
        // the palette's starting selection.
        for (int i = 0; i < COLORS.size(); i++) {
            ColorItem colorItem = COLORS.get(i);
            colorItem.setSelected(i == INIT_COLOR_INDEX);
        }
    }

    public QITextMenuBar(@NonNull Context context) {
        super(context);
        // Inflated with no parent, so the layout root's own params are not applied. The explicit
        // MATCH_PARENT by WRAP_CONTENT params passed to addView below take their place.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_txt_menu, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleUIHelper = new QIMenuTitleUIHelper();
        mTitleUIHelper.bindTitle(rootView, getContext().getString(R.string.insert_text));
        mColorSelectView = rootView.findViewById(R.id.color_recycler_view);

        // The default is the last copy marked selected; with the static palette that is the first
        // entry.
        List<ColorItem> colorItems = copyColorItems(COLORS);
        for (ColorItem colorItem : colorItems) {
            if (colorItem.isSelected()) {
                mDefaultColor = colorItem;
            }
        }
        // Fallback when no copy is selected: the first one is selected and kept, since setSelected
        // returns the item. An empty list leaves mDefaultColor null.
        if (mDefaultColor == null && !colorItems.isEmpty()) {
            mDefaultColor = colorItems.get(0).setSelected(true);
        }

        mColorSelectView.setColorItems(colorItems);

        // Forwards label, position and item unchanged. The listener field is read at pick time, so
        // it may be set after construction.
        mColorSelectView.setOnColorSelectedListener((l, p, c) -> {
            if (mColorChangeListener != null) {
                mColorChangeListener.onColorChange(l, p, c);
            }
        });

        addView(rootView, layoutParams);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    private static List<ColorItem> copyColorItems(@NonNull List<ColorItem> colors) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<ColorItem>) surgeon.surgeon$dispatch("1", new Object[]{colors});
        }
        ArrayList<ColorItem> newColors = new ArrayList<>(colors.size());
        for (ColorItem color : colors) {
            if (color != null) {
                newColors.add(new ColorItem(color));
            }
        }
        return newColors;
    }

    /**
     * Null only when the palette copy was empty.
     */
    public ColorItem getDefaultColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ColorItem) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mDefaultColor;
    }

    /**
     * Reselects the default item with the "init" flag. That flag differs from "click", the only
     * label that QITextModeEditor reports as a colour pick.
     */
    public void resetDefaultColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        mColorSelectView.setSelectColor(mDefaultColor, "init");
    }

    @Override
    public void setColorChangeListener(IOnMenuColorChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, listener});
            return;
        }
        mColorChangeListener = listener;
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

    /**
     * Selects by colour value rather than by item, and passes the flag through to the colour view.
     */
    public void setSelectColor(int targetColor, @ColorItemRecyclerView.CHANGE_FLAG String flag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, targetColor, flag});
            return;
        }
        mColorSelectView.setSelectColor(targetColor, flag);
    }

    /**
     * Returns the bar itself, since it is the view to be shown.
     */
    @NonNull
    @Override
    public View getView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this;
    }
}
