/*
 * Builds the editor's undo, redo, compare-with-original and adjustment seek bar panel by inflating
 * a layout into this LinearLayout, then forwards user actions to a host-supplied OperationEvent
 * and an outer seek bar listener. The label beside the seek bar shows progress relative to a
 * middle value and fades in while the bar is dragged or set with fading, then fades out through a
 * delayed FadeTask. The fade-in and fade-out animators share the canExeFadeIn flag and the label's
 * alpha. Clicks are reported for analytics only after setEditorType supplies a non-empty type.
 */
package com.veltatix.editor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.utils.BuriedPointToolUtils;
import com.bririlin.browser.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class OperationLayout extends LinearLayout {
    private ImageView mIvUndo;
    private ImageView mIvRedo;
    private TextView mTvProgress;
    private SeekBar mSeekBar;
    private ImageView mIvContrast;
    /**
     * Offset subtracted from the raw progress for the label only; with middle 50, progress 75
     * reads "25%" and progress 20 reads "-30%", and the default 0 shows raw progress.
     */
    private int mMiddleProgress;
    private OperationEvent mOperationEvent;
    private SeekBar.OnSeekBarChangeListener mSeekBarListener;
    private ObjectAnimator mFadeInAnimation;
    private ObjectAnimator mFadeOutAnimation;
    /**
     * Single FadeTask instance, so removeCallbacks before each postDelayed leaves at most one
     * pending fade-out.
     */
    private Runnable mFadeOutRunnable;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the contrast button.
     */
    private boolean mStartContrast;
    /**
     * Cleared when a fade-in starts and set again only in the fade-in end listener, so fade-in
     * requests during a fade-in are ignored and fade-out is skipped.
     */
    private boolean canExeFadeIn = true;

    /**
     * Chooses between action_click and withdraw_click reporting when dragging stops; undo and redo
     * are reported only when true.
     */
    private boolean mIsInnerEdit = true;
    private String mEditorType;
    private LinearLayout mLlButtonContainer;
    /**
     * 透明区域
     */
    private final Rect mTransparentTouchRegion = new Rect();
    /**
     * Reused for the progress label's hit rect so no Rect is allocated per touch check.
     */
    private final Rect mTransparentTouchRegion1 = new Rect();

    public OperationLayout(@NonNull Context context) {
        this(context, null);
    }

    public OperationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the children to this layout, so the lookups below
        // search its own hierarchy.
        View view = View.inflate(context, R.layout.layout_operation, this);
        setOrientation(VERTICAL);
        mLlButtonContainer = (LinearLayout) view.findViewById(R.id.ll_button_container);
        mIvUndo = (ImageView) view.findViewById(R.id.iv_undo);
        mIvRedo = (ImageView) view.findViewById(R.id.iv_redo);
        mTvProgress = (TextView) view.findViewById(R.id.tv_progress);
        mSeekBar = (SeekBar) view.findViewById(R.id.sb_progress);
        mIvContrast = (ImageView) view.findViewById(R.id.iv_original_picture);
        initListener();
        mFadeOutRunnable = new FadeTask(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mIvUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo is reported as forward_withdraw only for inner edits, but the host callback
                // runs in every case.
                if (mIsInnerEdit) {
                    reportActionClick("forward_withdraw");
                }
                if (mOperationEvent != null) {
                    mOperationEvent.onUndo();
                }
            }
        });
        mIvRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsInnerEdit) {
                    reportActionClick("backward_withdraw");
                }
                if (mOperationEvent != null) {
                    mOperationEvent.onRedo();
                }
            }
        });
        mIvContrast.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both UP and CANCEL end the comparison so the edited image returns even when the
                // gesture is intercepted; only a real UP counts as a click.
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        reportActionClick("contrast");
                    }
                    if (mOperationEvent != null) {
                        mOperationEvent.onEndContrast();
                    }
                    mStartContrast = false;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Extra ACTION_DOWN events while a press is active are ignored, so
                    // onStartContrast fires once per press. The flag is cleared only on ACTION_UP
                    // or ACTION_CANCEL.
                    if (mStartContrast) {
                        return true;
                    }
                    mStartContrast = true;
                    if (mOperationEvent != null) {
                        mOperationEvent.onStartContrast();
                    }
                }
                // Consuming every event keeps this view as the gesture target, so the later UP or
                // CANCEL that ends the comparison reaches this listener.
                return true;
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Label text is the progress minus the middle value plus "%", e.g. progress 30
                // with middle 50 gives "-20%".
                String textValues = progress - mMiddleProgress + "%";
                mTvProgress.setText(textValues);
                if (mSeekBarListener != null) {
                    mSeekBarListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging makes the label visible before the outer listener is told.
                checkFadeInAnimation();
                if (mSeekBarListener != null) {
                    mSeekBarListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Removing the pending task first restarts the delay on each release, so the label
                // fades 500 ms after the last release.
                removeCallbacks(mFadeOutRunnable);
                postDelayed(mFadeOutRunnable, 500);
                if (mSeekBarListener != null) {
                    mSeekBarListener.onStopTrackingTouch(seekBar);
                }
                // Outside inner edits the adjustment is reported as withdraw_click instead.
                if (mIsInnerEdit) {
                    reportActionClick("adjust");
                } else {
                    reportWidthDrawClick("adjust");
                }
            }
        });
    }

    // 淡入
    private void checkFadeInAnimation() {
        // While a fade-in is in progress the flag is false and this call does nothing.
        if (canExeFadeIn) {
            canExeFadeIn = false;
            // Alpha is reset to 0 so the fade always starts from hidden, even if a fade-out had
            // left the label partly visible.
            mTvProgress.setAlpha(0f);
            // The animator is built once and reused for later fade-ins.
            if (mFadeInAnimation == null) {
                mFadeInAnimation = ObjectAnimator.ofFloat(mTvProgress, "alpha", 0f, 1f).setDuration(300);
                mFadeInAnimation.setRepeatCount(0);
                mFadeInAnimation.setRepeatMode(ValueAnimator.REVERSE);
                mFadeInAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        canExeFadeIn = true;
                    }
                });
            }
            if (mFadeInAnimation.isRunning()) {
                return;
            }
            // A running fade-out is cancelled so two animators do not drive the label's alpha at
            // once.
            if (mFadeOutAnimation != null && mFadeOutAnimation.isRunning()) {
                mFadeOutAnimation.cancel();
            }
            mFadeInAnimation.start();
        }
    }

    // 淡出
    private void checkFadeOutAnimation() {
        // If a fade-in is still pending the fade-out is skipped and nothing reschedules it.
        if (canExeFadeIn) {
            if (mFadeOutAnimation == null) {
                mFadeOutAnimation = ObjectAnimator.ofFloat(mTvProgress, "alpha", 1f, 0f).setDuration(300);
                mFadeOutAnimation.setRepeatCount(0);
                mFadeOutAnimation.setRepeatMode(ValueAnimator.REVERSE);
                mFadeOutAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
            }
            if (mFadeInAnimation != null && mFadeInAnimation.isRunning()) {
                return;
            }
            if (mFadeOutAnimation.isRunning()) {
                return;
            }
            // Fades the label from alpha 1 to 0 over 300 ms.
            mFadeOutAnimation.start();
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekBarListener = listener;
    }

    public void setOperationEvent(OperationEvent event) {
        mOperationEvent = event;
    }

    /**
     * A disabled button ignores clicks and is drawn at half alpha.
     */
    public void setUndoEnable(boolean isEnable) {
        if (isEnable) {
            mIvUndo.setEnabled(true);
            mIvUndo.setAlpha(1.0f);
        } else {
            mIvUndo.setEnabled(false);
            mIvUndo.setAlpha(0.5f);
        }
    }

    public void setRedoEnable(boolean isEnable) {
        if (isEnable) {
            mIvRedo.setEnabled(true);
            mIvRedo.setAlpha(1.0f);
        } else {
            mIvRedo.setEnabled(false);
            mIvRedo.setAlpha(0.5f);
        }
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, so neighbouring views do not shift.
     */
    public void setSeekBarVisible(boolean isVisible) {
        if (isVisible) {
            mSeekBar.setVisibility(VISIBLE);
            mSeekBar.setEnabled(true);
        } else {
            mSeekBar.setVisibility(INVISIBLE);
            mSeekBar.setEnabled(false);
        }
    }

    public void setSeekBarEnable(boolean isEnable) {
        mSeekBar.setClickable(isEnable);
        mSeekBar.setEnabled(isEnable);
        mSeekBar.setFocusable(isEnable);
        // The old drawable's bounds are captured so the new drawable can keep the same track
        // rectangle.
        Rect bounds = mSeekBar.getProgressDrawable().getBounds();
        if (isEnable) {
            mSeekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.editor_seek_bar_progress));
        } else {
            mSeekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.editor_seek_bar_progress_unable));
        }
        // The new drawable receives those bounds after the swap.
        mSeekBar.getProgressDrawable().setBounds(bounds);
    }

    public void setContrastVisible(boolean isVisible) {
        if (isVisible) {
            mIvContrast.setVisibility(VISIBLE);
            mIvContrast.setEnabled(true);
        } else {
            mIvContrast.setVisibility(INVISIBLE);
            mIvContrast.setEnabled(false);
        }
    }

    public void setSeekBarMax(int max) {
        mSeekBar.setMax(max);
    }

    /**
     * Only the label text uses this value; it shows on the next progress change.
     */
    public void setSeekBarMiddle(int middle) {
        mMiddleProgress = middle;
    }

    public void setSeekBarProgress(int progress) {
        // When the value changes, the seek bar listener runs with fromUser false, updating the
        // label and notifying the outer listener.
        mSeekBar.setProgress(progress);
    }

    /**
     * Programmatic change that also shows the label and schedules the fade-out 1000 ms later.
     */
    public void setSeekBarProgress(int progress, boolean isFade) {
        mSeekBar.setProgress(progress);
        if (isFade) {
            checkFadeInAnimation();
            removeCallbacks(mFadeOutRunnable);
            postDelayed(mFadeOutRunnable, 1000);
        }
    }

    public int getMaxProgress() {
        return mSeekBar.getMax();
    }

    public int getSeekProgress() {
        return mSeekBar.getProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on the panel's empty area unconsumed, so they can reach
        // views beneath it; children still handle their own touches.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the layout holds no host callbacks; they must be set again if the view
        // is reattached.
        mOperationEvent = null;
        mSeekBarListener = null;
    }

    /**
     * 点击按钮上报,bizEvent为：action_click
     */
    public void reportActionClick(String buttonType) {
        // Nothing is reported while the editor type is null or empty.
        if (!TextUtils.isEmpty(mEditorType)) {
            Map<String, String> args = new HashMap<>();
            args.put("editor_type", mEditorType);
            args.put("button_type", buttonType);
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(),
                    BuriedPointToolUtils.buildSpm(".action.click"), "action_click", args);
        }

    }

    /**
     * 上报,bizEvent为：withdraw_click
     */
    public void reportWidthDrawClick(String buttonType) {
        if (!TextUtils.isEmpty(mEditorType)) {
            Map<String, String> args = new HashMap<>();
            args.put("editor_type", mEditorType);
            args.put("button_type", buttonType);

            // Same arguments as reportActionClick, sent under the withdraw_click event and spm
            // suffix.
            PictureEditorHostService.getInstance().clickStat(BuriedPointToolUtils.getPageName(),
                    BuriedPointToolUtils.buildSpm(".withdraw.click"), "withdraw_click", args);
        }
    }

    /**
     * 设置埋点的编辑页面类型
     */
    public void setEditorType(String type) {
        mEditorType = type;
    }

    /**
     * 设置是，是否是内部编辑
     */
    public void setIsInnerEdit(boolean innerEdit) {
        mIsInnerEdit = innerEdit;
    }

    //显示seekbar旁的字体
    public void showTextEnable(boolean isVisible) {
        mTvProgress.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * 判断触摸点是否在透明区域
     */
    public boolean touchTransparentRegion(MotionEvent event) {
        // Hit rects are in this layout's coordinates and the event's x and y are compared
        // unchanged, so the event must be relative to this layout.
        mLlButtonContainer.getHitRect(mTransparentTouchRegion);
        mTvProgress.getHitRect(mTransparentTouchRegion1);
        // True when the point lies in the button row or on the progress label.
        return mTransparentTouchRegion.contains((int) event.getX(),
                (int) event.getY()) || mTransparentTouchRegion1.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * onStartContrast and onEndContrast arrive as a pair for each press of the contrast button.
     */
    public interface OperationEvent {
        void onUndo();

        void onRedo();

        void onStartContrast();

        void onEndContrast();
    }

    /**
     * Holds the layout only through a weak reference, so a posted task does not keep it reachable.
     */
    public static class FadeTask implements Runnable {
        WeakReference<OperationLayout> x;

        public FadeTask(OperationLayout activity) {
            x = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            OperationLayout mainActivity = x.get();
            // If the layout has been collected, the task does nothing.
            if (mainActivity != null) {
                mainActivity.checkFadeOutAnimation();
            }
        }
    }
}
