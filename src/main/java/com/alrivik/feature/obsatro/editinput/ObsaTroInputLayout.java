/*
 * Builds a full-size frame whose bottom-aligned column holds a tip line and an
 * ObsaTroInputTextBox, and moves that column by animating its bottom margin as the keyboard shows
 * or hides. showInputSoftWindow focuses an invisible one-pixel EditText and fakes a tap on it to
 * raise the keyboard. Callers then report keyboard changes through onKeybroadShow and
 * onKeybroadDismiss, and both go through translateSearchPage. mKeybroadShow, mTransAnimator and
 * mDelayCallBack are shared among these: a show that arrives while a show animation runs is queued
 * and replayed when that animation ends, and a background tap hides the keyboard only while no
 * animation runs. Submitted text is passed on to mOnUploadListener, and the end of a hide
 * animation calls onExitInputListener.
 */
package com.alrivik.feature.obsatro.editinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.feature.study.main.paint.widget.paint.helper.NoDoubleClickListener;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.LayoutHelper;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * Hosts a tip line and a ObsaTroInputTextBox in a bottom-aligned column, and slides that column up
 * and down by animating its bottom margin as the keyboard shows and hides.
 */
public class ObsaTroInputLayout extends FrameLayout {

    /**
     * The input box; each submission is forwarded to mOnUploadListener and the box is then
     * cleared.
     */
    private ObsaTroInputTextBox mUrlEditText;

    /**
     * Bottom margin the column returns to when the keyboard hides; fixed in the constructor.
     */
    private final int mInitBottomMargin;
    private LinearLayout mSearchContent;
    private TextView mTvTips;

    private ValueAnimator mTransAnimator = null;
    /**
     * Set by translateSearchPage when a slide starts and cleared by hideInputSoftWindow; it gates
     * the background tap and the queueing in onKeybroadShow.
     */
    private boolean mKeybroadShow;
    private EditText mHideEditText;
    /**
     * Show request saved while a show animation runs; onAnimationEnd either runs it or drops it.
     */
    private Runnable mDelayCallBack;
    private ValueCallback<String> mOnUploadListener;
    private ValueCallback<Void> onExitInputListener;

    public ObsaTroInputLayout(Context context) {
        super(context);
        // The resting bottom margin is 16dp without a navigation bar, otherwise 2dp. Hiding
        // animates back to this value.
        if (!LayoutHelper.hasNavigationBar((Activity) context)) {
            mInitBottomMargin = ResHelper.dpToPxI(16);
        } else {
            mInitBottomMargin = ResHelper.dpToPxI(2);
        }
        initView();
    }

    private void initView() {
        FrameLayout contentView = new FrameLayout(getContext());

        // Bottom gravity pins the tip and the box to the column's bottom edge, so raising its
        // bottomMargin lifts them both.
        mSearchContent = new LinearLayout(getContext());
        mSearchContent.setOrientation(LinearLayout.VERTICAL);
        mSearchContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mTvTips = new TextView(getContext());
        mTvTips.setText("欢迎使用，你可以问我任何问题");
        mTvTips.setTextColor(ResHelper.getColor("Text_Black"));
        mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(14));
        mSearchContent.addView(mTvTips, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        mUrlEditText = new ObsaTroInputTextBox(getContext());
        mUrlEditText.setOnUploadListener(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (mOnUploadListener != null) {
                    mOnUploadListener.onReceiveValue(value);
                }
                // Clearing happens after forwarding, so the box is emptied for the next question
                // even when no listener is set.
                mUrlEditText.setText("");
            }
        });
        LinearLayout.LayoutParams inputParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParam.leftMargin = inputParam.rightMargin = ResHelper.dpToPxI(20);
        inputParam.topMargin = ResHelper.dpToPxI(22);
        inputParam.bottomMargin = ResHelper.dpToPxI(8);
        mSearchContent.addView(mUrlEditText, inputParam);

        // Adding to a FrameLayout gives the column FrameLayout.LayoutParams, which is the type
        // translateSearchPage casts to and animates.
        contentView.addView(mSearchContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // invisible 1px edit text used to pop up the soft keyboard
        mHideEditText = new EditText(getContext());
        // Alpha 0 rather than GONE keeps the field able to take focus and the fake touches; a
        // finished show animation later sets it GONE.
        mHideEditText.setAlpha(0f);
        contentView.addView(mHideEditText, ViewGroup.LayoutParams.MATCH_PARENT, 1);


        // Background taps hide the keyboard only while it is shown and an animator exists and is
        // idle; a tap during a slide is ignored.
        contentView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mKeybroadShow) {
                    if (mTransAnimator == null || mTransAnimator.isRunning()) {
                        return;
                    }
                    hideInputSoftWindow();
                }
            }
        });

        // Sets the send icon and text colours; it must run after mUrlEditText is created.
        onThemeChanged();

        addView(contentView, LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Clears the flag and the box's focus before asking the system to hide the keyboard; the slide
     * down waits for onKeybroadDismiss.
     */
    public void hideInputSoftWindow() {
        mKeybroadShow = false;
        mUrlEditText.getEditText().clearFocus();
        SystemUtil.hideSoftInput(getContext(), mUrlEditText.getEditText());
    }

    public void onKeybroadDismiss(boolean anim, boolean layoutChanged) {
        new StringBuilder().append("onKeybroadDismiss: ").append(anim);
        // Only animated dismissals slide the column back to mInitBottomMargin; with anim false the
        // margin stays where it is.
        if (anim) {
            translateSearchPage(mInitBottomMargin, false);
        }
    }

    /**
     * translationY is the target bottom margin in pixels. During a running show animation the
     * request is stored for its end, and a later call overwrites an earlier stored one; otherwise,
     * including during a hide, it starts at once and cancels the running slide.
     */
    public void onKeybroadShow(final int translationY, boolean shouldTranslateContent) {
        if (mKeybroadShow) {
            if (mTransAnimator != null && mTransAnimator.isRunning()) {
                mDelayCallBack = new Runnable() {
                    @Override
                    public void run() {
                        translateSearchPage(translationY, true);
                    }
                };
                return;
            }
        }
        translateSearchPage(translationY, true);
    }

    /**
     * Also run from initView; it resets the box's text colour to the theme gray and removes the
     * box's own background, leaving the edit text's stroke drawable visible.
     */
    public void onThemeChanged() {
        mUrlEditText.onThemeChanged();
        mUrlEditText.setActiveTextColor(ResHelper.getColor("default_maintext_gray"));
        mUrlEditText.setBackgroundDrawable(null);
    }


    public void setOnExitInputListener(ValueCallback<Void> callback) {
        onExitInputListener = callback;
    }

    public void setOnUploadListener(ValueCallback<String> callback) {
        mOnUploadListener = callback;
    }

    public void showInputSoftWindow() {

        // A finished show animation set this field GONE, so it is made visible again before it can
        // take focus.
        mHideEditText.setVisibility(VISIBLE);
        mHideEditText.requestFocus();
        // A synthetic down/up pair at (0,0) acts as a tap on the field before the explicit show
        // request; on API 30 (R) and above the field is passed as the target view.
        mHideEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        mHideEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SystemUtil.showSoftInput(mHideEditText.getContext(), mHideEditText);
        } else {
            SystemUtil.showSoftInput(mHideEditText.getContext());
        }

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_AI_HOME_PAGE_SHOW_KEYBROAD);
    }

    /**
     * Cancelling the old slide fires its onAnimationCancel and onAnimationEnd, so a cancelled show
     * drops its queued request and a cancelled hide still calls onExitInputListener. The new slide
     * runs from the current margin to translationY over 250 ms, e.g. from 32 px (16dp at density
     * 2) to 600 px.
     */
    protected void translateSearchPage(final int translationY, final boolean showKeyboard) {
        if (mTransAnimator != null) {
            mTransAnimator.cancel();
        }
        // Set before the animation starts, so onKeybroadShow sees true during a show slide and
        // queues instead of restarting.
        mKeybroadShow = showKeyboard;
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSearchContent.getLayoutParams();
        mTransAnimator = ValueAnimator.ofFloat(layoutParams.bottomMargin, translationY);
        mTransAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                // Each frame truncates the value to int, and writing the params back with
                // setLayoutParams relays out the column at the new margin.
                layoutParams.bottomMargin = (int) val;
                mSearchContent.setLayoutParams(layoutParams);
            }
        });
        mTransAnimator.addListener(new AnimatorListenerAdapter() {
            // Each animation gets its own listener, so this flag only reflects whether that one
            // animation was cancelled.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once shown, the hidden field is no longer needed. Focus goes to the real box
                // unless a queued show runs instead. An interrupted show does neither.
                if (showKeyboard) {
                    mHideEditText.setVisibility(GONE);
                    if (mCancelled) {
                        mDelayCallBack = null;
                    } else if (mDelayCallBack != null) {
                        mDelayCallBack.run();
                        mDelayCallBack = null;
                    } else {
                        mUrlEditText.requestEditTextFocus();
                    }
                } else {
                    if (onExitInputListener != null) {
                        onExitInputListener.onReceiveValue(null);
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The tip is shown when a show slide starts and hidden when a hide slide starts.
                mTvTips.setVisibility(showKeyboard ? VISIBLE : GONE);
            }
        });
        mTransAnimator.setDuration(250).start();
    }


}
