/*
 * Slides one pop web view's content vertically inside a FrameLayout, by code, by drag or by page
 * over-scroll, and tells registered listeners of each move. Three packed specs (top, middle,
 * bottom) are turned into pixel translations against the layer's current height by stateY, so they
 * are re-read after every layout. A move goes through setThreshold, which notifies listeners that
 * it has begun, animates or jumps, and then settles. Touch drags are taken over in
 * onInterceptTouchEvent, follow the finger in onTouchEvent, and on release snap to the nearest
 * state through setThreshold with force.
 */
package com.alrivik.popwebview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer that slides a pop web view up and down between its three states (0 bottom, 1 middle,
 * 2 top): set by code or dragged. Each state's place is a translate spec (makeTranslateSpec): mode
 * 2 puts the view's top that many dp below the layer's top, mode 1 leaves that many dp of it
 * showing at the bottom.
 */
public class PopWebViewLayer extends FrameLayout {
    private static final int ANIM_DURATION_MS = 250;
    private static final int MODE_FROM_TOP = 2;
    private static final int MODE_FROM_BOTTOM = 1;

    /** Told when a state change has settled, with the state. */
    public interface ThresholdFinishListener {
        void onFinish(int state);
    }

    private final List<PopWebViewTouchHandler.ITranslationChangeListener> mListeners = new ArrayList<>();
    private final List<Runnable> mAfterConfigChange = new ArrayList<>();
    private final int mTouchSlop;
    private IPopWebView mPopView;
    /**
     * Stored top, middle, bottom, the reverse of the state numbers. With density 2 and a height of
     * 1600 px, the defaults give top 0, middle 600 and bottom 1600 - 120 = 1480.
     */
    private int[] mSpecs = {makeTranslateSpec(MODE_FROM_TOP, 0), makeTranslateSpec(MODE_FROM_TOP, 300),
            makeTranslateSpec(MODE_FROM_BOTTOM, 60)};
    private boolean mConfigPending;
    private int mState = PopWebViewTouchHandler.STATE_TOP;
    private boolean mDragEnable = true;
    private ValueAnimator mAnimator;
    private float mDownY;
    private float mDownTranslation;
    private boolean mDragging;

    public PopWebViewLayer(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A state's place: the mode (2 from the top, 1 showing at the bottom) and its dp. */
    public static int makeTranslateSpec(int mode, int valueDp) {
        // The mode takes the top 4 bits and the dp the low 28. makeTranslateSpec(2, 300) is
        // 0x2000012C.
        return (mode << 28) | (valueDp & 0x0FFFFFFF);
    }

    private static int specMode(int spec) {
        // Unsigned shift, so a mode of 8 or more would not come back negative.
        return spec >>> 28;
    }

    private static int specValue(int spec) {
        // Shifting left then arithmetically right sign-extends the 28-bit value, so a negative dp
        // survives the packing.
        return (spec << 4) >> 4;
    }

    public void configPopView(IPopWebView popView, LayoutParams params) {
        mPopView = popView;
        View view = popView.getContentView();
        // A view that already has a parent is not re-added, yet it still becomes the slid view.
        if (view.getParent() == null) {
            addView(view, params);
        }
    }

    public void setInitState(@PopWebViewTouchHandler.ThresholdState int state) {
        mState = state;
        // No animation and no listener calls. Before the first layout a bottom-mode state is
        // computed against height 0.
        applyTranslation(stateY(state));
    }

    public void addTranslationChangeListener(PopWebViewTouchHandler.ITranslationChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setDragEnable(boolean enable) {
        mDragEnable = enable;
    }

    /** The specs of the top, middle and bottom states; they take effect once the layer has a height. */
    public void setPopViewTranslateConfig(int topSpec, int midSpec, int bottomSpec) {
        mSpecs = new int[]{topSpec, midSpec, bottomSpec};
        // Marks the specs as not yet applied, so doAfterConfigChange queues its actions until
        // applyConfig runs here or in onLayout.
        mConfigPending = true;
        if (getHeight() > 0) {
            applyConfig();
        } else {
            requestLayout();
        }
    }

    /** Runs the action once the last translate config has taken effect (at once when it has). */
    public void doAfterConfigChange(Runnable action) {
        if (mConfigPending) {
            mAfterConfigChange.add(action);
        } else {
            action.run();
        }
    }

    private void applyConfig() {
        mConfigPending = false;
        // A running animation is left to finish at the target it computed from the old specs.
        if (mAnimator == null || !mAnimator.isRunning()) {
            applyTranslation(stateY(mState));
        }
        // Copies and clears the queue before running it, so an action that queues more work or
        // sets a new config does not change the list being iterated.
        List<Runnable> actions = new ArrayList<>(mAfterConfigChange);
        mAfterConfigChange.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A changed layout can change the height that bottom-mode specs are measured from, so the
        // translation is recomputed.
        if (mConfigPending || changed) {
            applyConfig();
        }
    }

    /** The translation of a state (0 bottom, 1 middle, 2 top), in pixels. */
    private int stateY(int state) {
        // Clamping sends an out-of-range state to the nearest end. State 2 reads mSpecs[0] and
        // state 0 reads mSpecs[2].
        int spec = mSpecs[2 - Math.max(0, Math.min(2, state))];
        int px = Math.round(specValue(spec) * getResources().getDisplayMetrics().density);
        // A bottom mode of 60 dp at density 2 in a 1600 px layer gives 1600 - 120 = 1480.
        return specMode(spec) == MODE_FROM_BOTTOM ? getHeight() - px : px;
    }

    private PopWebViewTouchHandler.State[] states() {
        return new PopWebViewTouchHandler.State[]{new PopWebViewTouchHandler.State(stateY(0)),
                new PopWebViewTouchHandler.State(stateY(1)), new PopWebViewTouchHandler.State(stateY(2))};
    }

    private View popView() {
        return mPopView == null ? null : mPopView.getContentView();
    }

    private float translation() {
        View view = popView();
        return view == null ? 0 : view.getTranslationY();
    }

    private void applyTranslation(float y) {
        View view = popView();
        if (view != null) {
            view.setTranslationY(y);
        }
    }

    public PopWebViewTouchHandler.StateResult getCurrentState() {
        PopWebViewTouchHandler.StateResult result = new PopWebViewTouchHandler.StateResult();
        result.positionY = translation();
        result.state = mState;
        // The bottom translation minus the top one, which is positive when bottom lies lower, as
        // with the defaults (1480).
        result.interval = stateY(0) - stateY(2);
        result.stateList = states();
        return result;
    }

    /** Moves the pop view to the state; force moves it even when it is there already. */
    public void setThreshold(@PopWebViewTouchHandler.ThresholdState int state, boolean withAnimation, boolean force,
                             ThresholdFinishListener listener) {
        // The view has to sit exactly at the state's pixel value as well, so a view left between
        // states by a drag still moves.
        if (!force && state == mState && translation() == stateY(state)) {
            if (listener != null) {
                listener.onFinish(state);
            }
            return;
        }
        // Cancelling delivers onAnimationCancel before onAnimationEnd, so the old animation's flag
        // keeps it from settling at its old target.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        PopWebViewTouchHandler.State[] states = states();
        // Listeners are walked over a copy, so one that adds a listener during the call does not
        // break the loop.
        for (PopWebViewTouchHandler.ITranslationChangeListener l : new ArrayList<>(mListeners)) {
            l.onThresholdChangeBegin(states, state);
        }
        // Set before the move finishes, so getCurrentState and notifyTranslation report the target
        // state while the animation runs.
        mState = state;
        float from = translation();
        float to = stateY(state);
        if (!withAnimation || from == to) {
            settle(states, to, state, listener);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(ANIM_DURATION_MS);
        mAnimator.addUpdateListener(animation -> {
            float y = (float) animation.getAnimatedValue();
            applyTranslation(y);
            notifyTranslation(states, y, false);
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Belongs to this animation alone, so a newer animation's run cannot clear it.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!mCancelled) {
                    settle(states, to, state, listener);
                }
            }
        });
        mAnimator.start();
    }

    private void settle(PopWebViewTouchHandler.State[] states, float y, int state, ThresholdFinishListener listener) {
        applyTranslation(y);
        notifyTranslation(states, y, true);
        for (PopWebViewTouchHandler.ITranslationChangeListener l : new ArrayList<>(mListeners)) {
            l.onThresholdChangeEnd(states, y, state);
        }
        if (listener != null) {
            listener.onFinish(state);
        }
    }

    private void notifyTranslation(PopWebViewTouchHandler.State[] states, float y, boolean done) {
        // The same span as getCurrentState's interval, taken from the snapshot the move started
        // with.
        int interval = states[0].getValue() - states[2].getValue();
        for (PopWebViewTouchHandler.ITranslationChangeListener l : new ArrayList<>(mListeners)) {
            l.onTranslationChange(states, y, interval, mState, done);
        }
    }

    /** The page over-scrolled: pulled down past its top, an unfolded view folds to the middle. */
    public void doWebViewOverScroll(int deltaX, int deltaY) {
        if (mDragEnable && deltaY < 0 && mState == PopWebViewTouchHandler.STATE_TOP) {
            setThreshold(PopWebViewTouchHandler.STATE_MIDDLE, true, false, null);
        }
    }

    public boolean showPopWebView() {
        View view = popView();
        if (view == null) {
            return false;
        }
        view.setVisibility(VISIBLE);
        return true;
    }

    public boolean dismissPopWebView() {
        View view = popView();
        if (view == null) {
            return false;
        }
        view.setVisibility(GONE);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mDragEnable || mPopView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                // A drag moves the view relative to where it was at the down event, not to an
                // absolute finger position.
                mDownTranslation = translation();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - mDownY;
                boolean pageAtTop = mPopView.getWebViewPageScrollY(event) <= 0;
                // Past the slop, any state but top drags at once. At top, only a downward pull on
                // a page scrolled to its top drags, so the page keeps its own scrolling.
                if (Math.abs(dy) > mTouchSlop && (mState != PopWebViewTouchHandler.STATE_TOP || (dy > 0 && pageAtTop))) {
                    mDragging = true;
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        // stateY(2) is the smallest translation and stateY(0) the largest, so the view cannot be
        // dragged above top or below bottom.
        float y = Math.max(stateY(2), Math.min(stateY(0), mDownTranslation + event.getRawY() - mDownY));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                applyTranslation(y);
                notifyTranslation(states(), y, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                int nearest = 0;
                // Strict less-than means a tie goes to the lower state number. With states at 0,
                // 600 and 1480, a release at 300 snaps to state 1.
                for (int state = 1; state <= 2; state++) {
                    if (Math.abs(stateY(state) - y) < Math.abs(stateY(nearest) - y)) {
                        nearest = state;
                    }
                }
                applyTranslation(y);
                // Force is needed because mState may already equal the nearest state while the
                // view sits elsewhere.
                setThreshold(nearest, true, true, null);
                return true;
            default:
                return true;
        }
    }
}
