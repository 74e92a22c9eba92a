/*
 * A load-more footer for a list that shows one of three lazily inflated panels, or none, according
 * to its State: a loading animation, end-of-list text, or network-error text. init inflates the
 * base layout and resets to Normal. Callers then drive the footer through onLoading, onNoMore,
 * onComplete or setState, and all of these end in setState(State, boolean). Hint strings and the
 * hint colour are only stored by their setters and are read when a state change applies them.
 * Every method first checks the surgeon flag; when InstrumentAPI supports the method's id, the
 * call is forwarded and its own body is skipped.
 */
package com.aliyun.tongyi.widget.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.widget.recyclerview.interfaces.ILoadMoreFooter;
import com.aliyun.tongyi.widget.recyclerview.view.LoadingFooter;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecyclerViewFooter extends LoadingFooter implements ILoadMoreFooter {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Each panel reference stays null until its ViewStub is first inflated, and the null checks in
     * setState depend on that.
     */
    private View mLoadingView;
    private View mTheEndView;
    private View mNetworkErrorView;
    private TextView mNoMoreText;
    private TextView mNoNetWorkText;
    /**
     * Looked up inside the loading panel and may be null if that panel lacks the view, so every
     * use is guarded.
     */
    private LottieAnimationView mLoading;
    /**
     * Starts as Normal, which matches the initial layout, where no stub has been inflated and so
     * no panel is shown.
     */
    protected State mState = State.Normal;
    private String loadingHint;
    private String noMoreHint;
    private String noNetWorkHint;
    /**
     * A colour resource id, not a colour value: it is resolved with ContextCompat.getColor when
     * text is styled, so setHintTextColor must receive an R.color id.
     */
    private int hintColor = R.color.text_secondary;

    static {
        ReportUtil.addClassCallTime(1251632550);
        ReportUtil.addClassCallTime(874208585);
    }

    public RecyclerViewFooter(Context context) {
        super(context);
        init();
    }

    public RecyclerViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void stopRefreshAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        // Cancelling and rewinding to frame 0 leaves the animation stopped on its first frame;
        // nothing happens if the loading panel was never inflated.
        if (mLoading != null) {
            mLoading.cancelAnimation();
            mLoading.setFrame(0);
        }
    }

    @Override
    public State getState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (State) surgeon.surgeon$dispatch("7", new Object[]{this});
        }

        return mState;
    }

    @Override
    public View getFootView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (View) surgeon.surgeon$dispatch("13", new Object[]{this});
        }

        // The footer is itself the view handed to the list.
        return this;
    }

    @Override
    public void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // The panels live as ViewStubs inside this base layout.
        inflate(getContext(), R.layout.view_recyclerview_footer_layout, this);
        setOnClickListener(null);
        // On a fresh instance mState is already Normal, so this ends at the equality check in
        // setState without touching any view.
        onReset();
    }

    @Override
    public void onComplete() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }

        setState(State.Normal);
    }

    @Override
    public void onLoading() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }

        setState(ILoadMoreFooter.State.Loading);
    }

    @Override
    public void onNoMore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }

        setState(ILoadMoreFooter.State.NoMore);
    }

    @Override
    public void onReset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Resetting is the same as completing: both return to Normal, which hides every panel.
        onComplete();
    }

    @Override
    public void setHintTextColor(int textColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(textColor)});
            return;
        }

        // Takes effect the next time the NoMore or NetWorkError branch runs.
        this.hintColor = textColor;
    }

    @Override
    public void setLoadingHint(String hint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, hint});
            return;
        }

        this.loadingHint = hint;
    }

    @Override
    public void setNoMoreHint(String hint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, hint});
            return;
        }

        // A null or empty hint falls back to the srl_footer_nothing_new string. As with the other
        // hint setters, text already shown is only updated when the footer next enters NoMore.
        this.noMoreHint = hint;
    }

    @Override
    public void setNoNetWorkHint(String hint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, hint});
            return;
        }

        this.noNetWorkHint = hint;
    }

    @Override
    public void setState(State status) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, status});
            return;
        }

        // By default the panel for the new state is shown.
        setState(status, true);
    }

    @Override
    public void setState(State status, boolean showView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, status, Boolean.valueOf(showView)});
            return;
        }

        // Repeating the current state does nothing, even if only showView differs:
        // setState(Loading, false) right after setState(Loading) leaves the loading panel visible.
        if (mState == status) {
            return;
        }
        mState = status;
        switch (status) {
            case Normal:
                // Normal hides every panel that exists and stops the animation; panels never
                // inflated stay uninflated.
                setOnClickListener(null);
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (null != mTheEndView) {
                    mTheEndView.setVisibility(View.GONE);
                }
                if (null != mNetworkErrorView) {
                    mNetworkErrorView.setVisibility(View.GONE);
                }
                stopRefreshAnimation();
                break;
            case Loading:
                setOnClickListener(null);
                if (null != mTheEndView) {
                    mTheEndView.setVisibility(View.GONE);
                }
                if (null != mNetworkErrorView) {
                    mNetworkErrorView.setVisibility(View.GONE);
                }
                // A ViewStub removes itself from the hierarchy once inflated, so looking up its id
                // works only once; the cached mLoadingView prevents a second lookup that would
                // return null.
                if (mLoadingView == null) {
                    ViewStub viewStub = findViewById(R.id.loading_viewstub);
                    mLoadingView = viewStub.inflate();
                    mLoading = mLoadingView.findViewById(R.id.pull_to_refresh_image);
                }
                if (null != mLoading) {
                    mLoading.playAnimation();
                }
                // The animation is started even when showView is false, so the panel can be hidden
                // while it runs.
                mLoadingView.setVisibility(showView ? View.VISIBLE : View.GONE);
                break;
            case NoMore:
                setOnClickListener(null);
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (null != mNetworkErrorView) {
                    mNetworkErrorView.setVisibility(View.GONE);
                }
                stopRefreshAnimation();
                // On first use the stub is inflated and the text view is cached; later uses only
                // need the panel made visible again.
                if (null == mTheEndView) {
                    ViewStub viewStub = findViewById(R.id.end_viewstub);
                    mTheEndView = viewStub.inflate();
                    mNoMoreText = mTheEndView.findViewById(R.id.loading_end_text);
                    mNoMoreText.setVisibility(View.VISIBLE);
                } else {
                    mTheEndView.setVisibility(View.VISIBLE);
                }
                // showView decides the final visibility, overriding the VISIBLE set just above.
                mTheEndView.setVisibility(showView ? View.VISIBLE : View.GONE);
                // Text and colour are applied again on every entry into NoMore, so hints set while
                // in another state appear here.
                mNoMoreText.setText(TextUtils.isEmpty(noMoreHint) ? getResources().getString(R.string.srl_footer_nothing_new) : noMoreHint);
                mNoMoreText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
                break;
            case NetWorkError:
                // Unlike the other branches, this one leaves the click listener as it is, so a
                // listener the caller sets while in this state stays attached.
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (null != mTheEndView) {
                    mTheEndView.setVisibility(View.GONE);
                }

                stopRefreshAnimation();

                if (null == mNetworkErrorView) {
                    ViewStub viewStub = findViewById(R.id.network_error_viewstub);
                    mNetworkErrorView = viewStub.inflate();
                    mNoNetWorkText = mNetworkErrorView.findViewById(R.id.network_error_text);
                } else {
                    mNetworkErrorView.setVisibility(View.VISIBLE);
                }
                mNetworkErrorView.setVisibility(showView ? View.VISIBLE : View.GONE);
                // Uses the same fallback rule as NoMore, with the network_error string when no
                // hint is set.
                mNoNetWorkText.setText(TextUtils.isEmpty(noNetWorkHint) ? getResources().getString(R.string.network_error) : noNetWorkHint);
                mNoNetWorkText.setTextColor(ContextCompat.getColor(getContext(),hintColor));
                break;
        }
    }
}
