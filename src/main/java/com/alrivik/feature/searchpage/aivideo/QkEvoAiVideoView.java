/*
 * Builds a panel pinned to the bottom of this frame: a vertical holder wraps a nested scroll view
 * whose inner column stacks a horizontal feature list, a 32dp-high horizontal clarity list 16dp
 * below it, and a 20dp spacer. The view creates no adapters and exposes both lists through getters
 * for the presenter to fill. The presenter arrives only through setPresenter after construction,
 * so the theme pass in the constructor recolors just the background. Later theme changes also
 * reach the presenter. isOpening needs setPresenter to have run first.
 */
package com.alrivik.feature.searchpage.aivideo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig;
import com.alrivik.ui.resource.ResHelper;

public class QkEvoAiVideoView extends FrameLayout implements View.OnClickListener, QkEvoAiVideoContract.View {
    private RecyclerView mFeatureView;
    private RecyclerView mClarityView;
    private NestedScrollView mNestedScrollView;
    private LinearLayout mLayout;
    private LinearLayout mNestedContainer;

    /**
     * Null until setPresenter is called; canShowDefault and onThemeChanged check for that,
     * isOpening does not.
     */
    protected QkEvoAiVideoContract.Presenter mPresenter;

    public QkEvoAiVideoView(Context context) {
        super(context);
        // initViews must run first because onThemeChanged reads mLayout, which initViews assigns.
        initViews();
        onThemeChanged();
    }

    protected void initViews() {
        LinearLayout holder = new LinearLayout(getContext());
        holder.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Bottom gravity keeps the panel at the bottom of the frame, whatever height its wrapped
        // content takes.
        layoutParams.gravity = Gravity.BOTTOM;
        addView(holder, layoutParams);

        mNestedScrollView = new NestedScrollView(getContext());
        mLayout = holder;
        // Registering a listener makes the holder clickable, so it consumes taps even though
        // onClick does nothing.
        holder.setOnClickListener(this);

        LayoutParams btmLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        btmLayoutParams.gravity = Gravity.BOTTOM;
        holder.addView(mNestedScrollView, btmLayoutParams);

        LinearLayout nestedContainer = new LinearLayout(getContext());
        mNestedContainer = nestedContainer;
        nestedContainer.setOrientation(LinearLayout.VERTICAL);
        mNestedScrollView.addView(nestedContainer);

        setOnClickListener(this);

        mFeatureView = new RecyclerView(getContext());
        mFeatureView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions, so
        // it skips re-measuring itself.
        mFeatureView.setHasFixedSize(true);
        nestedContainer.addView(mFeatureView);

        LinearLayout.LayoutParams rvLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ResHelper.dpToPxI(32.0f));

        mClarityView = new RecyclerView(getContext());
        mClarityView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mClarityView.setHasFixedSize(true);
        // This margin applies only to the clarity list, because rvLp is passed only when that list
        // is added.
        rvLp.topMargin = ResHelper.dpToPxI(16.f);

        // Zero durations and no change animations make clarity items update instantly, without
        // fading or sliding.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mClarityView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
            itemAnimator.setAddDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
            itemAnimator.setSupportsChangeAnimations(false);
        }

        nestedContainer.addView(mClarityView, rvLp);

        Space spacing = new Space(getContext());
        LinearLayout.LayoutParams feLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ResHelper.dpToPxI(20.0f));

        nestedContainer.addView(spacing, feLp);
    }

    @Override
    public RecyclerView getFeatureRv() {
        return mFeatureView;
    }

    @Override
    public RecyclerView getClarityRv() {
        return mClarityView;
    }

    @Override
    public void contentSwipeToTop() {
        // The 50ms delay lets a pending layout update the container's measured height.
        // NestedScrollView clamps the target, so scrolling to that height lands at the scrollable
        // end.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.smoothScrollTo(0, mNestedContainer.getMeasuredHeight());
            }
        }, 50);
    }

    @Override
    public boolean canShowDefault() {
        // Returns false while no presenter is attached.
        return mPresenter != null && mPresenter.shouldShowDefault();
    }

    public boolean isOpening() {
        return mPresenter.isOpening();
    }

    @Override
    public void onThemeChanged() {
        mLayout.setBackgroundColor(ResHelper.getColor("OnPage_Bg_White"));
        if (mPresenter != null) {
            mPresenter.onThemeChanged();
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Any presenter that is not a QkEvoAiVideoContract.Presenter makes this cast throw
        // ClassCastException.
        this.mPresenter = (QkEvoAiVideoContract.Presenter) presenter;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onAiViewShowingChange() {
    }

    public QkEvoSearchAiConfig getAiConfig() {
        return QkEvoSearchAiConfig.AI_VIDEO;
    }

    @Override
    public String getToolId() {
        return "ai_video";
    }
}
