/*
 * Provides a small rounded strip holding two icon buttons, add-to-navigation and close, that
 * forwards their clicks to one OnActionListener. The constructor adds the buttons left to right
 * and applies the tinted background. Both buttons share this view as their click listener, and
 * onClick tells them apart by reference. updateAddNaviBtnState swaps the first button's icon
 * between its added and not-added images without touching the listener.
 */
package com.alrivik.ui.widget.titlebar.actionbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;

public class RightTopActionBar extends LinearLayout implements IThemeChangeable, View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Kept so onClick can compare the clicked view by identity and so updateAddNaviBtnState can
     * swap its icon.
     */
    private ImageView mAddToNaviBtn;
    private ImageView mCloseBtn;

    /**
     * Stays null until setOnActionListener is called, and while it is null, clicks are silently
     * ignored.
     */
    private OnActionListener mOnActionListener;

    static {
        ReportUtil.addClassCallTime(654097817);
        ReportUtil.addClassCallTime(173597839);
    }

    public RightTopActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Insertion order sets the layout: the add-to-navigation button sits left of the close
        // button.
        mAddToNaviBtn = addBtn("actionbar_navi_add.svg");
        mCloseBtn = addBtn("actionbar_close.svg");
        onThemeChanged();
    }

    private ImageView addBtn(String iconName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ImageView) surgeon.surgeon$dispatch("1", new Object[]{this, iconName});
        }
        ImageView btn = createBtn(iconName);
        // Each button is a 36dp square. Padding of 6dp left and right and 4dp top and bottom
        // leaves an icon area of 24dp by 28dp.
        int size = ResHelper.dpToPx(36f);
        int spaceV = ResHelper.dpToPx(4f);
        int spaceH = ResHelper.dpToPx(6f);
        addView(btn, new LayoutParams(size, size));
        btn.setPadding(spaceH, spaceV, spaceH, spaceV);
        // Both buttons share this one listener, so onClick must route by view identity.
        btn.setOnClickListener(this);
        return btn;
    }

    private ImageView createBtn(String iconName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ImageView) surgeon.surgeon$dispatch("2", new Object[]{this, iconName});
        }
        ImageView btn = new ImageView(getContext());
        btn.setImageDrawable(ResHelper.getDrawable(iconName));
        return btn;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, v});
            return;
        }
        // Reading the field once means the null check and the call below use the same listener.
        OnActionListener listener = mOnActionListener;
        if (listener == null) {
            return;
        }
        // Reference comparison selects the callback, and a click from any other view triggers
        // nothing.
        if (v == mAddToNaviBtn) {
            listener.onClickAddToNaviBtn();
        } else if (v == mCloseBtn) {
            listener.onClickCloseBtn();
        }
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The strip has 8dp corners, and alpha 30 out of 255 makes the tab colour show at roughly
        // 12% opacity as a faint tint.
        int radius = ResHelper.dpToPx(8f);
        RoundRectDrawable background = new RoundRectDrawable(radius, ResHelper.getColor("title_bar_tab_normal_color"));
        background.setAlpha(30);
        setBackground(background);
    }

    public void setOnActionListener(OnActionListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        mOnActionListener = listener;
    }

    /**
     * isAdded is unboxed by the if below, so it must not be null.
     */
    public void updateAddNaviBtnState(Boolean isAdded) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, isAdded});
            return;
        }
        if (mAddToNaviBtn == null) {
            return;
        }
        // true shows the added icon and false restores the same add icon the constructor set.
        if (isAdded) {
            mAddToNaviBtn.setImageDrawable(ResHelper.getDrawable("actionbar_navi_added.svg"));
        } else {
            mAddToNaviBtn.setImageDrawable(ResHelper.getDrawable("actionbar_navi_add.svg"));
        }
    }

    /**
     * Receives at most one callback per click, chosen by which button was pressed.
     */
    public interface OnActionListener {
        void onClickAddToNaviBtn();

        void onClickCloseBtn();
    }
}
