/*
 * Hosts an edit bar anchored near the bottom of the window, forwards what the user types to an
 * ITextEditActionListener, and reports the end of editing once per show. onShow saves the window's
 * soft-input mode, switches it to pan, registers a LayoutChangeObserver and opens the keyboard
 * after a short delay; onDismiss undoes those steps. The observer compares the visible frame
 * height with the screen height to detect keyboard show and hide. Editing ends on focus loss, the
 * finish button or a detected keyboard hide, and all three paths go through one guarded completion
 * method.
 */
package com.bririlin.qieditorui.txtedit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.qieditorui.editing.IPopPanel;
import com.bririlin.qieditorui.utils.QIResHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class TextPopPanel extends FrameLayout implements IPopPanel {
    /**
     * When this flag is set and supports a method's key, that method hands its call to the flag
     * and returns without running its own body; the same pattern repeats in every method below.
     */
    private static transient ISurgeon $surgeonFlag;
    private final LinearLayout mEditLayout;
    private final EditText mEditText;
    private final Activity mActivity;
    private ITextEditActionListener mListener;
    /**
     * Last text seen or set, used to drop change callbacks whose text is unchanged.
     */
    private String mLastText;
    /**
     * Completion guard: set by the first doComplete call and cleared by onShow and
     * onDetachedFromWindow, so onFinishEdit fires at most once per show.
     */
    private boolean mHasDoComplete = false;
    /**
     * Makes onStartEdit fire only on the first real change after each completion.
     */
    private boolean mHasNotifyStartUpdateText;
    private final LayoutChangeObserver mLayoutChangeObserver;
    /**
     * Soft-input mode the window had before onShow switched it to pan; onDismiss puts it back.
     */
    private int mInSoftInputMode;

    static {
        ReportUtil.addClassCallTime(1221637426);
        ReportUtil.addClassCallTime(2033398414);
    }

    public TextPopPanel(Activity activity, @NonNull Context context) {
        super(context);
        mActivity = activity;
        // Inflated without a parent, so the bottom-gravity params passed to addView at the end of
        // the constructor are the ones that apply.
        mEditLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_text_edit, null);
        mEditText = mEditLayout.findViewById(R.id.edit_bar_edittext);
        mLayoutChangeObserver = new LayoutChangeObserver(activity);
        // Losing focus ends the edit; this also runs when onDismiss calls clearFocus.
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                doComplete();
            }
        });
        mEditLayout.findViewById(R.id.edit_bar_finish).setOnClickListener(view -> doComplete());

        // A keyboard hide detected by the layout observer ends the edit, while a detected show has
        // no local effect.
        mLayoutChangeObserver.setListener(new IKeyBoardStateChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDismiss() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                doComplete();
            }

            @Override
            public void onShow() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // noop
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, s, start, count, after});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, s, start, before, count});
                    return;
                }
                String text = s.toString();
                // Equal text produces no callback; for example, setDefaultText stores its text
                // here first, so its own setText stays silent.
                if (TextUtils.equals(mLastText, text)) return;
                mLastText = text;
                if (mListener != null) {
                    // onStartEdit comes once before the first onTextChange of a session; later
                    // changes only send onTextChange until doComplete clears the flag.
                    if (!mHasNotifyStartUpdateText) {
                        mHasNotifyStartUpdateText = true;
                        mListener.onStartEdit();
                    }
                    mListener.onTextChange(text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, s});
                }
            }
        });
        // Full width and content height, pinned to the bottom with a 200 dp margin converted
        // through QIResHelper, which therefore must be initialised first.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = QIResHelper.toPixel(200);
        addView(mEditLayout, layoutParams);
    }

    private void doComplete() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Focus loss, the finish button and keyboard hide can all arrive for the same session;
        // only the first one reaches the listener.
        if (mHasDoComplete) return;
        mHasDoComplete = true;
        // 结束输入
        mHasNotifyStartUpdateText = false;
        if (mListener != null) {
            mListener.onFinishEdit();
        }
    }

    private void showInputSoftware() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The field must hold focus for showSoftInput to target it.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    public void closeInputSoftware() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching also clears the completion guard, so a panel that is attached again can report
        // completion again.
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeObserver);
        mHasDoComplete = false;
    }

    @Override
    public void onDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Clearing focus triggers the focus listener and so doComplete, before the window mode is
        // restored and the keyboard is hidden.
        mEditText.clearFocus();
        mActivity.getWindow().setSoftInputMode(mInSoftInputMode);
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeObserver);
        mEditLayout.setVisibility(GONE);
        closeInputSoftware();
    }

    @Override
    public void onShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Re-arms completion, then re-baselines the observer to the current frame height so an
        // earlier keyboard state is not misread as a change.
        mHasDoComplete = false;
        mLayoutChangeObserver.resetState(); // 重置状态
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeObserver);
        mEditLayout.setVisibility(VISIBLE);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);

        // Saved before being overwritten so onDismiss can restore the caller's mode.
        mInSoftInputMode = mActivity.getWindow().getAttributes().softInputMode;
        // activity窗口平移（软键盘弹起时，让mEditLayout不被软键盘挡住）
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The keyboard is requested 200 ms later, after the layout has been made visible and
        // focusable.
        postDelayed(this::showInputSoftware, 200);
    }

    public void setDefaultText(String defaultText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, defaultText});
            return;
        }
        // Null becomes empty, and the caret is placed after the last character.
        if (defaultText == null) defaultText = "";
        this.mLastText = defaultText;
        mEditText.setText(defaultText);
        mEditText.setSelection(mLastText.length());
    }

    public void setTextEditActionListener(ITextEditActionListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    @Override
    public View getView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (View) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // The panel itself is the view the host adds.
        return this;
    }

    /**
     * 键盘状态变化监听接口。
     */
    private interface IKeyBoardStateChangeListener {
        void onDismiss();

        void onShow();
    }

    /**
     * 通过监听 onGlobalLayout 回调计算窗口可见区域高度，通知键盘状态变化。
     */
    public static class LayoutChangeObserver implements ViewTreeObserver.OnGlobalLayoutListener {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Visible frame height from the previous layout pass, or from the last reset.
         */
        private int lastHeight;
        private final WeakReference<Activity> activityRef;
        private IKeyBoardStateChangeListener listener;
        /**
         * Set only after a show pass finds the visible height equal to the full screen height;
         * while it is true, every layout pass takes the show branch.
         */
        private boolean keyboardVisible = false;
        /**
         * Records that onShow was sent, so a later tall frame sends onDismiss even when its height
         * equals the baseline.
         */
        private boolean keyboardShowNotified = false;
        /**
         * Screen height is read once here; onGlobalLayout compares against this value with a 0.85
         * factor.
         */
        private final int screenHeight;

        static {
            ReportUtil.addClassCallTime(832593773);
        }

        public LayoutChangeObserver(Activity activity) {
            lastHeight = getVisibleDisplayFrame(activity).height();
            // Held weakly so the observer does not by itself keep the activity reachable; every
            // callback returns early once it has been cleared.
            activityRef = new WeakReference<>(activity);
            screenHeight = getScreenHeight(activity);
        }

        public static int getScreenHeight(Activity activity) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Integer) surgeon.surgeon$dispatch("4", new Object[]{activity});
            }
            return activity.getResources().getDisplayMetrics().heightPixels;
        }

        public static Rect getVisibleDisplayFrame(@NonNull Context context) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Rect) surgeon.surgeon$dispatch("5", new Object[]{context});
            }
            Rect result = new Rect();
            // Without an activity, window or decor view the rect stays empty, so its height reads
            // as 0.
            if (!(context instanceof Activity)) {
                return result;
            }
            final Window window = ((Activity) context).getWindow();
            if (window == null) {
                return result;
            }
            View decorView = window.getDecorView();
            if (decorView == null) {
                return result;
            }
            decorView.getWindowVisibleDisplayFrame(result);
            return result;
        }

        public void resetState() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            final Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Takes the current height as the new baseline and forgets earlier show notifications;
            // keyboardVisible is left as it is.
            lastHeight = getVisibleDisplayFrame(activity).height();
            keyboardShowNotified = false;
        }

        public void setListener(IKeyBoardStateChangeListener listener) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, listener});
                return;
            }
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            final Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            int frameHeight = getVisibleDisplayFrame(activity).height();
            // A pass with an unchanged height and no full-height flag is ignored, which filters
            // out the many layout passes that do not move the frame.
            if (frameHeight == lastHeight && !keyboardVisible) {
                return;
            }
            int lastVisibleHeight = lastHeight;
            lastHeight = frameHeight;

            // Example with a screen height of 2000: the threshold is 1700, so a frame of 1200
            // counts as the keyboard showing and a frame of 1950 does not.
            if (frameHeight < screenHeight * .85f || keyboardVisible) {
                keyboardVisible = getScreenHeight(activity) == lastHeight;
                keyboardShowNotified = true;
                if (listener != null) {
                    listener.onShow();
                }
            } else {
                // Continuing the example, a change from 1200 to 1950 sends onDismiss, while a tall
                // frame that stays the same sends it only if a show was reported before.
                boolean visibilityChanged = frameHeight != lastVisibleHeight;
                if (keyboardShowNotified || visibilityChanged) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
                keyboardShowNotified = false;
            }
        }
    }
}
