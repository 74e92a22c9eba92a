/*
 * Builds a one-line tip bar entirely in code: a rounded background spanning the width, the tip
 * text on its left, and copy, confirm and close icons on its right. switchQueryStatus and
 * switchUrlStatus set the mode in mType and decide whether the copy icon shows, and each listener
 * callback carries that mode. showSelf and hideSelf toggle visibility and report only real
 * changes. The search bar hooks hide the tip when the bar loses focus or is hidden. Icon clicks go
 * to the single OnQueryTipClickListener, if one is set.
 */
package com.alrivik.brarelor.component.querytip;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

public class QueryTipView extends RelativeLayout implements View.OnClickListener {
    /**
     * Every method here reads this field first. When InstrumentAPI.support accepts it for the
     * method's key string, surgeon$dispatch receives the arguments, this first, and the method's
     * own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The two values mType can take; the listener gets them back so it can tell a query tip from a
     * URL tip.
     */
    public static final String TYPE_QUERY = "query";
    public static final String TYPE_URL = "url";
    private View mBgView;
    /**
     * Holds copy and confirm, so the text can anchor LEFT_OF a single view whether or not the copy
     * icon is shown.
     */
    private LinearLayout mBtnContainer;
    private OnQueryTipClickListener mClickListener;
    private ImageView mCloseBtn;
    private ImageView mConfirmBtn;
    private ImageView mCopyBtn;
    private TextView mTextView;
    /**
     * Null until switchQueryStatus or switchUrlStatus runs, so callbacks fired before then pass a
     * null type.
     */
    private String mType;

    static {
        ReportUtil.addClassCallTime(1062019424);
    }

    /**
     * Click callbacks fire only from onClick. onQueryTipShown and onQueryTipHide fire only when
     * showSelf or hideSelf actually changes visibility.
     */
    public interface OnQueryTipClickListener {
        void onClickQueryTipCloseBtn(String type);

        void onClickQueryTipConfirmBtn(String text, String type);

        void onClickQueryTipCopyBtn(String text, String type);

        void onQueryTipHide();

        void onQueryTipShown(String type);
    }

    /**
     * Every constructor ends in init, which builds, themes and wires the child views.
     */
    public QueryTipView(Context context) {
        super(context);
        init();
    }

    public QueryTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QueryTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public QueryTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // initViews has to run first: onThemeChanged and initListeners dereference the views it
        // creates and would throw NullPointerException otherwise.
        initViews();
        onThemeChanged();
        initListeners();
    }

    private void initListeners() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // All three icons share this view as their listener; onClick tells them apart by
        // reference.
        this.mCopyBtn.setOnClickListener(this);
        this.mConfirmBtn.setOnClickListener(this);
        this.mCloseBtn.setOnClickListener(this);
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        View view = new View(getContext());
        this.mBgView = view;
        // The id has to be set before the rules below read it through getId; otherwise getId
        // returns View.NO_ID and those rules would not point at the background.
        view.setId(View.generateViewId());
        // The background fills the width, less the side margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = ResHelper.dpToPxI(16.0f);
        layoutParams.rightMargin = ResHelper.dpToPxI(16.0f);
        addView(this.mBgView, layoutParams);
        ImageView imageView = new ImageView(getContext());
        this.mCloseBtn = imageView;
        imageView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ResHelper.dpToPxI(24.0f), ResHelper.dpToPxI(24.0f));
        // ALIGN_RIGHT puts the close button's right edge on the background's right edge, inset by
        // the right margin.
        layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, this.mBgView.getId());
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        // The background already sits 16dp in from the right, so the close icon ends 28dp from
        // this view's right edge.
        layoutParams2.rightMargin = ResHelper.dpToPxI(12.0f);
        addView(this.mCloseBtn, layoutParams2);
        LinearLayout linearLayout = new LinearLayout(getContext());
        this.mBtnContainer = linearLayout;
        // Horizontal container. LEFT_OF chains right to left: close button, then this
        // container, then the text.
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.mBtnContainer.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.LEFT_OF, this.mCloseBtn.getId());
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        // Leaves a 16dp gap between the confirm icon and the close icon.
        layoutParams3.rightMargin = ResHelper.dpToPxI(16.0f);
        addView(this.mBtnContainer, layoutParams3);
        ImageView imageView2 = new ImageView(getContext());
        this.mCopyBtn = imageView2;
        imageView2.setId(View.generateViewId());
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ResHelper.dpToPxI(24.0f), ResHelper.dpToPxI(24.0f));
        // This margin separates copy from confirm. While copy is GONE, the LinearLayout skips the
        // view and its margin.
        layoutParams4.rightMargin = ResHelper.dpToPxI(16.0f);
        this.mBtnContainer.addView(this.mCopyBtn, layoutParams4);
        ImageView imageView3 = new ImageView(getContext());
        this.mConfirmBtn = imageView3;
        imageView3.setId(View.generateViewId());
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ResHelper.dpToPxI(24.0f), ResHelper.dpToPxI(24.0f));
        this.mBtnContainer.addView(this.mConfirmBtn, layoutParams5);
        // Text starts at the background's left edge (ALIGN_LEFT) and ends left of the buttons.
        TextView textView = new TextView(getContext());
        this.mTextView = textView;
        // The unit is pixels, so the ResHelper.g value is used as a pixel size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(12.0f));
        // One line with an end ellipsis keeps the bar's height fixed however long the tip is; long
        // text is cut, not wrapped.
        this.mTextView.setSingleLine();
        this.mTextView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams6.addRule(RelativeLayout.ALIGN_LEFT, this.mBgView.getId());
        layoutParams6.addRule(RelativeLayout.LEFT_OF, this.mBtnContainer.getId());
        layoutParams6.addRule(RelativeLayout.CENTER_VERTICAL);
        // With the background 16dp in, the text starts 26dp from this view's left edge and stops
        // 9dp short of the button container.
        layoutParams6.leftMargin = ResHelper.dpToPxI(10.0f);
        layoutParams6.rightMargin = ResHelper.dpToPxI(9.0f);
        addView(this.mTextView, layoutParams6);
    }

    /** The search bar lost its focus: the tip goes with it. */
    public void onSearchBarFocusChange(boolean hasFocus) {
        // Gaining focus never shows the tip; only showSelf does.
        if (!hasFocus) {
            hideSelf();
        }
    }

    /** The search bar was hidden: so is the tip. */
    public void onSearchBarVisibilityChange(boolean isShowing) {
        // As with the focus hook, a true value leaves the tip as it is.
        if (!isShowing) {
            hideSelf();
        }
    }

    public void hideSelf() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Returning early keeps onQueryTipHide from firing on repeat calls. An
        // INVISIBLE view still passes through and fires it.
        if (getVisibility() == View.GONE) {
            return;
        }
        // Visibility is set before the listener runs, so onQueryTipHide already sees the view
        // gone.
        setVisibility(View.GONE);
        OnQueryTipClickListener onQueryTipClickListener = this.mClickListener;
        if (onQueryTipClickListener != null) {
            onQueryTipClickListener.onQueryTipHide();
        }
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, view});
            return;
        }
        OnQueryTipClickListener onQueryTipClickListener = this.mClickListener;
        // With no listener set, every icon click is dropped.
        if (onQueryTipClickListener == null) {
            return;
        }
        // Copy and confirm pass the text currently in the TextView, which is whatever setTipText
        // last set; close passes only the type.
        if (view == this.mCopyBtn) {
            onQueryTipClickListener.onClickQueryTipCopyBtn((String) this.mTextView.getText(), this.mType);
        } else if (view == this.mConfirmBtn) {
            onQueryTipClickListener.onClickQueryTipConfirmBtn((String) this.mTextView.getText(), this.mType);
        } else if (view == this.mCloseBtn) {
            onQueryTipClickListener.onClickQueryTipCloseBtn(this.mType);
        }
    }

    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Colors and drawables are looked up by resource name on each call, so calling this again
        // after a theme switch refreshes the background, the text color and all three icons. The
        // background has 8dp rounded corners.
        this.mBgView.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(8.0f), ResHelper.getColor("OnPage_Bg_Grey1")));
        this.mTextView.setTextColor(ResHelper.getColor("Text_Grey1"));
        this.mCopyBtn.setImageDrawable(ResHelper.getTintedDrawable("query_tip_copy.png", "Text_Grey2"));
        this.mConfirmBtn.setImageDrawable(ResHelper.getTintedDrawable("query_tip_confirm.png", "Text_Grey2"));
        this.mCloseBtn.setImageDrawable(ResHelper.getTintedDrawable("query_tip_delete.png", "Text_Grey2"));
    }

    public void setQueryTipClickListener(OnQueryTipClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, listener});
            return;
        }
        // Null is allowed: onClick, showSelf and hideSelf each check the listener before using it,
        // so passing null silences all callbacks.
        this.mClickListener = listener;
    }

    public void setTipText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, text});
            return;
        }
        // Neither visibility nor mType changes here; the text set now is what later copy and
        // confirm clicks report.
        this.mTextView.setText(text);
    }

    public void showSelf() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Only a change from GONE or INVISIBLE reports onQueryTipShown.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        // Visibility is set before onQueryTipShown runs, in the same order as hideSelf.
        setVisibility(View.VISIBLE);
        OnQueryTipClickListener onQueryTipClickListener = this.mClickListener;
        if (onQueryTipClickListener != null) {
            onQueryTipClickListener.onQueryTipShown(this.mType);
        }
    }

    public void switchQueryStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        this.mType = TYPE_QUERY;
        // With copy GONE the container loses its 24dp width and 16dp margin, so the text area
        // widens by 40dp.
        this.mCopyBtn.setVisibility(View.GONE);
    }

    public void switchUrlStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        this.mType = TYPE_URL;
        // Showing copy again takes those 40dp back from the text area.
        this.mCopyBtn.setVisibility(View.VISIBLE);
    }
}
