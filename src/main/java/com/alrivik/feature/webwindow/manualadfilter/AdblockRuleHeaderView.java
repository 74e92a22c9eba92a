/*
 * Builds a rounded header view by inflating a layout into itself and keeping handles to its close
 * icon, title, subtitle and login button. The one- and two-argument constructors chain to the
 * three-argument one, which calls init. init inflates and attaches the layout, then calls
 * onThemeChanged once, so colours and backgrounds are set before first draw. Callers can call
 * onThemeChanged again to repaint after a theme switch. Click behaviour is supplied only through
 * the two listener setters.
 */
package com.alrivik.feature.webwindow.manualadfilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;

public class AdblockRuleHeaderView extends FrameLayout {
    private ImageView mCloseIcon;
    private TextView mLoginBtn;
    private View mRootView;
    private TextView mSubTitle;
    private TextView mTitle;

    public AdblockRuleHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public AdblockRuleHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdblockRuleHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns a new solid rounded rectangle with a 10 dp radius on every corner, filled with the
     * themed line-background colour. The eight array values are x/y radius pairs for the four
     * corners. The null inset rectangle and null inner radii make it a filled shape rather than a
     * ring.
     */
    private Drawable getBackgroundDrawable(Context context) {
        float anwser = ResHelper.dpToPx(context, 10.0f);
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{anwser, anwser, anwser, anwser, anwser, anwser, anwser, anwser}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(ResHelper.getColor("common_setting_line_bg"));
        shapeDrawable.getPaint().setAntiAlias(true);
        return shapeDrawable;
    }

    /**
     * Same shape as the view background, but with an 8 dp radius and the button colour key. A new
     * drawable is built on each call, so the button and the view never share one Drawable
     * instance.
     */
    private Drawable getButtonBackground(Context context) {
        float answer = ResHelper.dpToPx(context, 8.0f);
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{answer, answer, answer, answer, answer, answer, answer, answer}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(ResHelper.getColor("quark_blue"));
        shapeDrawable.getPaint().setAntiAlias(true);
        return shapeDrawable;
    }

    private void init() {
        // The layout is inflated with a null parent, so it is not attached yet. addView below
        // attaches it at full width, with its height taken from the header-height dimension.
        View inflate = View.inflate(getContext(), R.layout.layout_adblock_rule_header, null);
        this.mRootView = inflate;
        this.mCloseIcon = (ImageView) inflate.findViewById(R.id.item_left_icon);
        this.mTitle = (TextView) this.mRootView.findViewById(R.id.item_title);
        this.mSubTitle = (TextView) this.mRootView.findViewById(R.id.item_sub_title);
        this.mLoginBtn = (TextView) this.mRootView.findViewById(R.id.btn_login);
        addView(this.mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.getDimensionPixelSize(R.dimen.default_browser_header_height)));
        // This call must come after the findViewById calls above, because it dereferences all four
        // child views.
        onThemeChanged();
    }

    /**
     * Re-reads every themed colour and drawable and rebuilds both rounded backgrounds, so one call
     * refreshes the whole header. The button text is set to white whatever the theme.
     */
    public void onThemeChanged() {
        this.mCloseIcon.setImageDrawable(ResHelper.getDrawable("window-close.svg"));
        this.mTitle.setTextColor(ResHelper.getColor("default_maintext_gray"));
        this.mSubTitle.setTextColor(ResHelper.getColor("default_assisttext_gray"));
        this.mLoginBtn.setTextColor(Color.WHITE);
        this.mLoginBtn.setBackground(getButtonBackground(getContext()));
        setBackground(getBackgroundDrawable(getContext()));
    }

    /**
     * A null listener is ignored, so passing null leaves any earlier listener in place.
     */
    public void setCloseListener(OnClickListener listener) {
        if (listener != null) {
            this.mCloseIcon.setOnClickListener(listener);
        }
    }

    /**
     * As with the close icon, null is ignored rather than clearing the button's listener.
     */
    public void setLoginButtonListener(OnClickListener loginListener) {
        if (loginListener != null) {
            this.mLoginBtn.setOnClickListener(loginListener);
        }
    }
}
