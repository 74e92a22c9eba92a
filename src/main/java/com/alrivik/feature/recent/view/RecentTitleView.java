/*
 * Draws a section header row holding a title and a "more" icon area, inflated into this
 * FrameLayout with full width and a fixed 24dp height. A tap anywhere on the row goes to the
 * single OnClickListener, if one is set. onThemeChanged runs once during construction and colors
 * both the title text and the tinted icon. It can be called again to pick up new theme colors.
 * setMoreIconVisible switches the icon area between VISIBLE and GONE, so the title can take the
 * freed space.
 */
package com.alrivik.feature.recent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

public class RecentTitleView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    private RelativeLayout mRootView;
    private TextView mTvTitle;
    private RelativeLayout mRelMore;
    private ImageView mIvMore;
    /**
     * Read at click time, so it can be set or replaced after construction. A null value turns
     * clicks into no-ops.
     */
    private OnClickListener mListener;

    static {
        ReportUtil.addClassCallTime(459267572);
    }

    /**
     * Takes no arguments. The owner supplies its own context, as RecentSectionView does by passing
     * its current section item.
     */
    public interface OnClickListener {
        void onItemClick();
    }

    public RecentTitleView(@NonNull Context context) {
        this(context, null);
    }

    public RecentTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        initView();
        onThemeChanged();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The cast assumes the layout's root element is a RelativeLayout. Otherwise a
        // ClassCastException is thrown during construction.
        mRootView = (RelativeLayout) View.inflate(getContext(), R.layout.layout_recent_title_view, null);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mRelMore = mRootView.findViewById(R.id.rel_more);
        // Centers the icon inside its container, whatever size the XML gives that container.
        mRelMore.setGravity(Gravity.CENTER);
        mIvMore = mRootView.findViewById(R.id.iv_more);
        // The listener sits on the whole root, not just the icon, so the entire header row is the
        // tap target.
        mRootView.setOnClickListener((v) -> {
            if(mListener != null){
                mListener.onItemClick();
            }
        });
        // Full width, with a fixed height from ResHelper.dpToPxI(24).
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(24));
        mRootView.setGravity(Gravity.CENTER_VERTICAL);
        mRootView.setLayoutParams(params);
        addView(mRootView);
    }

    /**
     * Both GONE and INVISIBLE report false. Only VISIBLE counts as shown.
     */
    public boolean isMoreIconVisible(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return mRelMore.getVisibility() == View.VISIBLE;
    }

    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        mTvTitle.setTextColor(ResHelper.getColor("text_black"));
        // Uses the same "text_black" color as the title, so the icon and text change together with
        // the theme.
        mIvMore.setImageDrawable(ResHelper.getTintedDrawable("recent_title_more.png", "text_black"));
    }

    public void setListener(OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        this.mListener = listener;
    }

    public void setMoreIconVisible(boolean visible){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, visible});
            return;
        }
        // The null check guards calls made before initView has assigned the icon area.
        if(mRelMore != null){
            mRelMore.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, title});
            return;
        }
        // Only changes the text. Color comes from onThemeChanged.
        mTvTitle.setText(title);
    }

}
