/*
 * Renders one selectable entry of a guidance list: an inflated layout holding either a single icon
 * or a folder icon grid, a name label, and a corner badge shown when the entry is selected.
 * initView builds the child views and three drawables once. setSelectedItem later swaps the
 * container background between the plain and the stroked rounded shape and shows or hides the
 * badge. setImageIcon and setFolderIcons toggle which icon view is visible, and setFolderIcons
 * also sets the flag that getIsFolder returns.
 */
package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;

public class NaviGuidanceItemView extends FrameLayout implements IThemeChangeable {

    /**
     * Checked at the start of each non-constructor method. When InstrumentAPI.support accepts that
     * method's id, surgeon$dispatch receives this and the arguments packed in an Object array, and
     * the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private FolderIconView mFolderIconView;
    private ImageView mIconView;
    private View mContainer;
    private TextView mNaviName;
    private ImageView mSelectedView;
    /**
     * Only setFolderIcons writes this, and it only ever sets true. An item that once received
     * folder icons keeps reporting a folder after a later setImageIcon.
     */
    private boolean mIsFolder = false;
    private Context mContext;

    private GradientDrawable mCustomBg;
    private GradientDrawable mSelectBg;
    private Drawable mSelectedSubscriptBg;
    private Drawable mSelectedIcon;

    static {
        ReportUtil.addClassCallTime(1713152121);
        ReportUtil.addClassCallTime(173597839);
    }

    public NaviGuidanceItemView(Context context) {
        this(context, null);
    }

    public NaviGuidanceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initView runs, because initView inflates through mContext.
        mContext = context;
        initView();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Inflated with a null parent and then added to this FrameLayout, so the root's layout_
        // attributes are not resolved against a parent during inflation.
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.dialog_navi_guidance_item, null);
        addView(mContainer);
        mIconView = mContainer.findViewById(R.id.navi_imageView);
        mFolderIconView = mContainer.findViewById(R.id.folderIconView);
        mNaviName = mContainer.findViewById(R.id.navi_name);
        mSelectedView = mContainer.findViewById(R.id.select_imageView);
        mNaviName.setTextColor(ResHelper.getColor("default_maintext_gray"));

        // The view, badge and background fields used by the setters are all assigned here, so the
        // setters depend on the constructor having run initView first.
        int radius = ResHelper.dpToPxI(12f);
        // Eight values, with the radius at positions 0-1 and 4-5 and zero at 2-3 and 6-7.
        // RoundRectDrawable uses them for the badge background, so only some corners of the badge
        // are rounded.
        float[] radiusSelect = new float[]{
                radius, radius,
                0, 0,
                radius, radius,
                0, 0
        };
        mCustomBg = new GradientDrawable();
        mCustomBg.setColor(ResHelper.getColor("default_button_gray"));
        mCustomBg.setCornerRadius(radius);
        // Same fill and 12dp radius as mCustomBg plus a 3dp stroke, so selecting an item changes
        // only the border.
        mSelectBg = new GradientDrawable();
        mSelectBg.setColor(ResHelper.getColor("default_button_gray"));
        mSelectBg.setCornerRadius(radius);
        mSelectBg.setStroke(ResHelper.convertDipToPixels(3f), ResHelper.getColor("default_purpleblue"));
        mSelectedIcon = ResHelper.getDrawable("selected_dialog_subscript.svg");
        mSelectedSubscriptBg = new RoundRectDrawable(radiusSelect, ResHelper.getColor("default_purpleblue"));
    }

    public boolean getIsFolder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return mIsFolder;
    }

    public void setFolderIcons(Drawable[] children) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, children});
            return;
        }
        // A null array leaves the item untouched, including the folder flag and which icon view is
        // showing.
        if (children == null) return;
        mIsFolder = true;
        mFolderIconView.setIcons(children);
        mFolderIconView.setVisibility(VISIBLE);
        // INVISIBLE keeps the single icon's space in the layout, while setImageIcon hides the
        // folder view with GONE.
        mIconView.setVisibility(INVISIBLE);
    }

    public void setImageIcon(Drawable icon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, icon});
            return;
        }
        // A null icon is ignored, so a folder item stays a folder.
        if (icon == null) return;
        mIconView.setImageDrawable(icon);
        mIconView.setVisibility(VISIBLE);
        mFolderIconView.setVisibility(GONE);
    }

    public void setNaviName(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, title});
            return;
        }
        mNaviName.setText(title);
    }

    public void setSelectedItem(boolean isSelected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isSelected});
            return;
        }
        // The badge background and icon are reassigned on every selection; deselecting only hides
        // the badge view and restores the plain background.
        if (isSelected) {
            mContainer.setBackground(mSelectBg);
            mSelectedView.setBackground(mSelectedSubscriptBg);
            mSelectedView.setImageDrawable(mSelectedIcon);
            mSelectedView.setVisibility(VISIBLE);
        } else {
            mContainer.setBackground(mCustomBg);
            mSelectedView.setVisibility(GONE);
        }
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }
}
