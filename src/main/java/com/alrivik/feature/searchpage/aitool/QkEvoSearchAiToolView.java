/*
 * Hosts the AI tool bar component's view at the bottom of a full-width frame and adapts it to
 * search page events: theme changes, show and hide requests, enter and leave, and staged page
 * transitions that fade it in and out. The constructor wires a layer context and tool bar config
 * into the component, adds its view and applies the theme. setPresenter then binds the presenter's
 * model and registers the presenter for item clicks and tool changes. Most methods first ask
 * InstrumentAPI.support whether the static $surgeonFlag hook handles their string key; if so, the
 * call and its arguments go to surgeon$dispatch and the local body is skipped. Touch dispatch
 * separately consumes vertical swipes and hides the keyboard.
 */
package com.alrivik.feature.searchpage.aitool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.brarelor.aitool.AiToolBarComponent;
import com.alrivik.brarelor.aitool.AiToolBarConfig;
import com.alrivik.brarelor.layer.BrareLorLayerContext;
import com.alrivik.brarelor.layer.AiLayerEventDispatcherImpl;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.searchpage.util.SearchPageUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.SystemUtil;

import org.jetbrains.annotations.NotNull;

public class QkEvoSearchAiToolView extends FrameLayout implements QkEvoSearchAiToolContract.View {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set only by setPresenter. Until then canShow reports false, so showSelf returns before it
     * would call onViewShow on a null presenter.
     */
    protected QkEvoSearchAiToolContract.Presenter mPresenter;

    /**
     * Coordinates of the last ACTION_DOWN, used as the fixed origin when each ACTION_MOVE is
     * classified.
     */
    private float mDownX;
    private float mDownY;
    /**
     * True when the latest move is more vertical than horizontal relative to the down point. It is
     * cleared on each down and after a swipe is consumed.
     */
    private boolean mIsTouchVerticalMove;
    /**
     * Built once in the constructor from a fresh layer context; its view is the child that
     * initViews adds to this frame.
     */
    private final AiToolBarComponent mComponent;

    static {
        ReportUtil.addClassCallTime(1365374305);
        ReportUtil.addClassCallTime(1554435812);
    }

    public QkEvoSearchAiToolView(Context context) {
        super(context);
        // The component needs a layer context carrying an event dispatcher and a tool bar config,
        // so both are set up before the component is created.
        BrareLorLayerContext brareLorLayerContext = new BrareLorLayerContext(getContext(), new AiLayerEventDispatcherImpl());
        brareLorLayerContext.setToolBarConfig(new AiToolBarConfig());
        mComponent = new AiToolBarComponent(brareLorLayerContext);
        // initViews must follow component creation because it adds mComponent's view.
        // onThemeChanged runs last so the first background and component colours match the current
        // theme.
        initViews();
        onThemeChanged();
    }

    /**
     * Applies the same alpha to the frame and to the component view. Because the component view is
     * a child, Android multiplies the two: adjustAlpha(0.5f) renders the bar at about 0.25, while
     * 0 and 1 stay exact.
     */
    private void adjustAlpha(float alpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, alpha});
            return;
        }
        setAlpha(alpha);
        mComponent.getView().setAlpha(alpha);
    }

    /**
     * Restores the resting state after a transition ends or is cancelled. The page background
     * replaces the transparency set in onPageTransitionPrepare, and both alphas return to 1.
     */
    private void resetTransition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        setBackgroundColor(SearchPageUtil.INSTANCE.getPageBackgroundColor());
        adjustAlpha(1.0f);
    }

    @Override
    public boolean canShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return mPresenter != null && mPresenter.canShow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouchVerticalMove = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move is measured against the down point, so only the last move before UP
                // decides. Example: down at (100, 100), then a move to (110, 160): |dy| 60 > |dx|
                // 10, so the gesture counts as vertical.
                mIsTouchVerticalMove = Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX);
                break;
            case MotionEvent.ACTION_UP:
                // A vertical swipe ends here and is consumed instead of reaching the children
                if (mIsTouchVerticalMove) {
                    // Hides the soft keyboard for a vertical swipe and clears the flag so the next
                    // gesture starts fresh.
                    SystemUtil.hideInputMethod(getContext(), QkEvoSearchAiToolView.this);
                    mIsTouchVerticalMove = false;
                    return true;
                }
        }
        // Every other event, and an UP after a tap or horizontal gesture, takes normal dispatch to
        // the children.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void hideSelf() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Hiding an already-gone view returns early, so repeated hides change nothing.
        if (getVisibility() == GONE) {
            return;
        }
        setVisibility(GONE);
    }

    protected void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Full width and content height, pinned to the bottom with a 12dp gap beneath the tool
        // bar.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.setMargins(0,0,0, ResHelper.dpToPx(12));
        addView(mComponent.getView(),params);
    }

    @Override
    public void onEnter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Entering and leaving both reset the component.
        mComponent.reset();
    }

    @Override
    public void onLeave() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        mComponent.reset();
    }

    @Override
    public void onPageTransition(@NotNull String phase, float progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, phase, progress});
            return;
        }
        // Alpha follows progress directly: progress 0.3 gives alpha 0.3.
        if (TextUtils.equals(phase, "home_searchbar")) {
            adjustAlpha(progress);
        } else if (TextUtils.equals(phase, "home_voice") && progress >= 0.5f) {
            adjustAlpha((progress - 0.5f) * 2.0f);
        } else if (TextUtils.equals(phase, "home_no_keyboard_back") && progress <= 0.5f) {
            adjustAlpha(1.0f - progress * 2.0f);
        }
    }

    @Override
    public void onPageTransitionCancel(@NotNull String phase) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, phase});
            return;
        }
        // Cancel and end both restore the same resting state.
        resetTransition();
    }

    @Override
    public void onPageTransitionEnd(@NotNull String phase) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, phase});
            return;
        }
        resetTransition();
    }

    @Override
    public void onPageTransitionPrepare(@NotNull String phase) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, phase});
            return;
        }
        // A null or empty phase leaves the view untouched.
        if (TextUtils.isEmpty(phase)) {
            return;
        }
        // Any non-empty phase makes the background transparent for the transition. Only the listed
        // phases also hide the bar by zeroing alpha; other phases keep the current alpha.
        setBackgroundColor(Color.TRANSPARENT);
        if (TextUtils.equals(phase, "home_searchbar") || TextUtils.equals(phase, "home_voice")) {
            setBackgroundColor(Color.TRANSPARENT);
            adjustAlpha(0f);
        } else if (TextUtils.equals(phase, "home_searchbar_back")) {
            adjustAlpha(0f);
        }
    }

    @Override
    public void onPageTransitionStart(@NotNull String phase) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            // There is no local body; the call is only forwarded to the hook.
            surgeon.surgeon$dispatch("14", new Object[]{this, phase});
        }
    }

    @Override
    public boolean onShowing() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // The view counts as showing only when it is visible and fully opaque, so a bar that is
        // partly faded mid-transition reports false.
        return getVisibility() == VISIBLE &&
                getAlpha() == 1.0f;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Repaints the page background, then lets the component apply the theme to its own views.
        setBackgroundColor(SearchPageUtil.INSTANCE.getPageBackgroundColor());
        mComponent.onThemeChanged();
    }

    @Override
    public void resetSelectedItem(String aiToolName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, aiToolName});
            return;
        }
        // Passes the tool name with the flag true to the component's tool state update.
        mComponent.updateToolState(aiToolName, true);
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, presenter});
            return;
        }
        // The presenter must be a QkEvoSearchAiToolContract.Presenter, or the cast throws
        // ClassCastException. It becomes the component's model source and a listener on the
        // component's layer context.
        mPresenter = (QkEvoSearchAiToolContract.Presenter) presenter;
        mComponent.bindModel(mPresenter.getAiToolModel());
        mComponent.getLayerContext().addAiToolItemClickListener(mPresenter);
        mComponent.getLayerContext().addAiToolChangeListener(mPresenter);
    }

    @Override
    public void showSelf() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        boolean canShow = canShow();
        // Returns early if the view is already showing (the same test as onShowing) or the
        // presenter disallows it. Otherwise it becomes visible and the presenter is notified. Only
        // this frame's alpha is reset to 1; the component view's alpha is left as it is.
        if ((getVisibility() == VISIBLE &&
                getAlpha() == 1.0f) || !canShow) {
            return;
        }
        setVisibility(VISIBLE);
        setAlpha(1.0f);
        mPresenter.onViewShow();
    }

    @NotNull
    @Override
    public View getTransitionView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (View) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this;
    }
}
