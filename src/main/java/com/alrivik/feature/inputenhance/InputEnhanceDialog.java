/*
 * Shows a bottom-anchored dialog that holds an InputEnhanceView and follows whichever text field
 * currently has focus in the host Activity. setShowing(true) polls in the background for a focused
 * view. Back on the main thread, applyTargetState sorts that view as a web page child, a URL field
 * (tag 1), a long-text field (tag 2) or something else, and picks the matching view state. The
 * dialog then attaches a text watcher to each new target and shows itself only when the visible
 * display is less than 80% of the screen height. setShowing(false) resets the shared fields and
 * dismisses. Clicks and slider updates from the view are mostly forwarded to IControllerCallBack,
 * and several callbacks do nothing; the context is cast to Activity throughout.
 */
package com.alrivik.feature.inputenhance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bririlin.browser.R;
import com.uc.webview.export.WebView;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.feature.inputenhance.util.InputEnhanceUtil;
import com.alrivik.model.SettingFlags;
import com.alrivik.ui.edittext.CustomEditText;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.draganddroplistview.LogUtil;
import com.alrivik.util.assistant.SyncRunnable;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

public class InputEnhanceDialog extends Dialog implements InputEnhanceView.IInputEnhanceViewCallBack {
    private static final boolean DEBUG_ENABLED = false;
    /**
     * Number of synthetic touches enterEditMode posts: steps 0 and 2 are ACTION_DOWN and steps 1
     * and 3 are ACTION_UP, giving two taps, and only step 3 notifies the controller.
     */
    private static final int EDIT_MODE_STEP_COUNT = 4;
    private static final String TAG = "InputEnhanceDialog";
    public IControllerCallBack mCallBack;
    private Context mContext;
    private InputEnhanceView mInputView = null;
    /**
     * -1 means the value has not yet been read from resources; getLayoutHeight fills it on first
     * call.
     */
    private int mLayoutHeight = -1;
    /**
     * Keeps the slider guide to one request per show; the watcher and setGuideShown set it, and
     * resetState clears it.
     */
    private boolean mSliderGuideShown = false;
    /**
     * Assigned only by the off-main-thread path of findTargetView and cleared by resetState; every
     * method that reads it depends on that background lookup having run.
     */
    private View mTargetView;
    /**
     * Last view that got a UrlTextWatcher; resetState does not clear it, so focusing the same
     * field again adds no second watcher.
     */
    private View mWatchedView;
    /**
     * Checked in onPostExecute so that a hide arriving before the background wait ends stops the
     * pending show.
     */
    protected boolean mReadyToShow;

    private boolean mDismissing = false;

    public InputEnhanceDialog(Context context, IControllerCallBack controllerBack) {
        super(context, R.style.contextmenu);
        this.mContext = context;
        this.mCallBack = controllerBack;
        // Window attributes are set before the content view is attached.
        initWindow();
        initInputView();
    }

    /**
     * Returns the Activity's focused view only while that view's window has focus, otherwise null;
     * any exception, such as a context that is not an Activity, also yields null.
     */
    private View getFocusedView() {
        try {
            if (((Activity) mContext).getWindow() != null && ((Activity) mContext).getWindow().getCurrentFocus() != null
                    && ((Activity) mContext).getWindow().getCurrentFocus().hasWindowFocus())
                return ((Activity) mContext).getCurrentFocus();
        } catch (Exception e) {
        }
        return null;
    }

    private void addUrlTextWatcher() {
        // A watcher is added only when the target differs from the last watched view, and only
        // EditText or CustomEditText targets get one.
        if (mTargetView != null && mTargetView != mWatchedView) {
            mWatchedView = mTargetView;
            if (mTargetView instanceof EditText) {
                ((EditText)mTargetView).addTextChangedListener(new UrlTextWatcher());
            } else if (mTargetView instanceof CustomEditText) {
                ((CustomEditText)mTargetView).addTextChangedListener(new UrlTextWatcher());
            }
        }
    }

    private void initInputView() {
        mInputView = new InputEnhanceView(mContext);
        mInputView.setCallback(this);
        // The content is as wide as the device and as tall as the view needs.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(SystemInfo.INSTANCE.getDeviceWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mInputView, params);
    }

    private void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // FLAG_NOT_FOCUSABLE keeps key focus in the Activity's field, so typing still goes to the
        // page or URL bar beneath the dialog.
        params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.contextmenu_anim);
    }

    /**
     * Returns true for a null target or one that is not a text field, as well as for empty text.
     */
    private boolean isTargetEmpty() {
        if (mTargetView instanceof EditText) {
            return TextUtils.isEmpty(((EditText) mTargetView).getText().toString());
        } else if (mTargetView instanceof CustomEditText) {
            return TextUtils.isEmpty(((CustomEditText) mTargetView).getText().toString());
        }
        return true;
    }

    private void resetState() {
        mDismissing = true;

        // Clears animations and layout children and closes any CustomEditText menu and selection
        // handles before the target reference is dropped.
        mInputView.resetAnimator();
        mInputView.resetImproveLayoutChild();
        if (mTargetView instanceof CustomEditText) {
            ((CustomEditText) mTargetView).hideCustomContextMenu();
            ((CustomEditText) mTargetView).hideControllers();
        }

        mTargetView = null;
        mReadyToShow = false;
        mSliderGuideShown = false;

        mDismissing = false;
        // 状态重置
        mInputView.setState(mInputView.mWebState, -1);
    }

    /**
     * Returns whether the dialog may be shown and sets the view state to match as a side effect; a
     * null focused view or an untagged field returns false without changing state.
     */
    private boolean applyTargetState() {
        View v = findTargetView();
        if (v != null) {
            WebView webView = null;
            // A focused view whose direct parent is a WebView is a page input, so it gets the web
            // state no matter what its tag is.
            if (v.getParent() != null && v.getParent() instanceof WebView) webView = (WebView) v.getParent();
            if (webView != null) {
                mInputView.setState(mInputView.mWebState, -1);
                return true;
            }
            // Tag 1 marks a URL input, tag 2 a long-text input
            if ((v instanceof EditText || v instanceof CustomEditText) && v.getTag() != null) {
                if (v.getTag().equals(1)) {
                    // The second setState argument is a non-empty flag: 1 when the field has text,
                    // 0 when it is empty.
                    int textLen = 0;
                    if (v instanceof EditText) {
                        if (((EditText) v).getText().length() > 0) textLen = 1;
                    } else if (v instanceof CustomEditText) {
                        if (((CustomEditText) v).getText().length() > 0) textLen = 1;
                    } else
                        textLen = -1;
                    mInputView.setState(mInputView.mURLState, textLen);
                    return true;
                } else if (v.getTag().equals(2)) {
                    // Long-text fields get their state, but returning false keeps the dialog
                    // hidden.
                    mInputView.setState(mInputView.mLongTextState, -1);
                    return false;
                } else {
                    // Any other tag value falls back to the web state and still allows showing.
                    mInputView.setState(mInputView.mWebState, -1);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void clearFocus() {
        mCallBack.callClearFocus();
    }

    @Override
    public void enterEditMode() {
        // Simulates alternating down/up touches at the cursor position, then notifies the controller
        if (mTargetView instanceof CustomEditText) {
            CustomEditText target = (CustomEditText) mTargetView;
            Layout layout = target.getLayout();
            if (layout == null) {
                return;
            }
            // Each step is posted with its loop index as the delay, so the events queue in order 0
            // to 3 and all reuse the cursor position computed here.
            for (int i = 0; i < EDIT_MODE_STEP_COUNT; i++) {
                float scrollH = target.getScrollX();
                // Cursor x in the view's own coordinates: the layout position minus the horizontal
                // scroll, for example 120 - 40 = 80 px. The y position is half the view height.
                float offset = layout.getPrimaryHorizontal(target.getSelectionStart()) - scrollH;
                final int step = i;
                ThreadManager.postDelayed(2, new ThreadManager.RunnableEx() {
                    @Override
                    public void run() {
                        // Even steps press and odd steps release, both at the cursor x and at half
                        // the view height.
                        if (step % 2 == 0) {
                            mTargetView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, offset, mTargetView.getHeight() / 2, 0));
                        } else {
                            mTargetView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, offset, mTargetView.getHeight() / 2, 0));
                        }
                        if (step == EDIT_MODE_STEP_COUNT - 1) {
                            if (mCallBack != null) {
                                mCallBack.callEnterEditMode();
                            }
                        }
                    }
                }, i);

            }
        } else if (mTargetView instanceof EditText) {
            EditText target = (EditText) mTargetView;
            Layout layout = target.getLayout();
            if (layout == null) {
                return;
            }
            for (int i = 0; i < EDIT_MODE_STEP_COUNT; i++) {
                float scrollH = target.getScrollX();
                float offset = layout.getPrimaryHorizontal(target.getSelectionStart()) - scrollH;
                final int step = i;
                // Same sequence as the CustomEditText branch, for a plain EditText target.
                ThreadManager.postDelayed(2, new ThreadManager.RunnableEx() {
                    @Override
                    public void run() {
                        if (step % 2 == 0) {
                            mTargetView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, offset, mTargetView.getHeight() / 2, 0));
                        } else {
                            mTargetView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, offset, mTargetView.getHeight() / 2, 0));
                        }
                        if (step == EDIT_MODE_STEP_COUNT - 1) {
                            if (mCallBack != null) {
                                mCallBack.callEnterEditMode();
                            }
                        }
                    }
                }, i);
            }
        }
    }

    @Override
    public void hideSliderNewGuideIfNeeded(int bookmarkState) {
        mCallBack.hideSliderNewGuideIfNeeded(bookmarkState);
    }

    public void updateWebState(boolean wpProtect, boolean canPrivate) {
        mInputView.mWebState.update(canPrivate, wpProtect);
    }

    /**
     * On the main thread the focused view is returned directly and mTargetView is left untouched.
     * From any other thread the caller blocks on the SyncRunnable until the UI thread has stored
     * the result in mTargetView, so the main thread must not be waiting on that caller.
     */
    public final View findTargetView() {
        if (ThreadManager.isMainThread()) {
            return getFocusedView();
        } else {
            SyncRunnable sr = new SyncRunnable(new Runnable() {
                @Override
                public void run() {
                    mTargetView = getFocusedView();
                }
            });
            ((Activity) mContext).runOnUiThread(sr);
            sr.await();
            return mTargetView;
        }
    }

    public int getLayoutHeight() {
        // Read from resources once and cached.
        if (mLayoutHeight == -1) {
            mLayoutHeight = ResHelper.getDimensionPixelSize(R.dimen.input_enhance_layout_height);
        }
        return mLayoutHeight;
    }

    public int getEnhanceHeight() {
        return mInputView.getInputEnhanceHeight();
    }

    public void fillLocationOnScreen(int[] pos) {
        // pos is left unchanged when there is no input view.
        if (mInputView != null) mInputView.getLocationOnScreen(pos);
    }

    @Override
    public void onClickCliboardButton() {
        mCallBack.callClipboard();
    }

    @Override
    public void onClickKeyword(String text) {
        mCallBack.callTextInput(text);
    }

    @Override
    public void onClickKeywordClipboard() {
        mCallBack.callClipboardInUrl();
    }

    @Override
    public void onClickLongtextButton() {
        View view = findTargetView();
        if (view != null) {
            // The controller gets the focused view itself; nothing is called when no view has
            // focus.
            mCallBack.callLongText(view);
        }
        // The assertion runs after the optional call, so a null view is both skipped and reported.
        Should.notNull(view);
    }

    @Override
    public void onClickNextCursorButton() {
        mCallBack.callMoveToNextTextInput();
    }

    @Override
    public void onClickPreviousCursorButton() {
        mCallBack.callMoveToPreviousTextInput();
    }

    @Override // InputEnhanceView.IInputEnhanceViewCallBack
    public void onClickTracelessButton() {
        // Goes out as a broadcast message rather than through the controller callback.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_CHANGE_TRACELESS_MODEL_IN_ENHANCE);
    }

    public boolean isSliderEnabled() {
        return mInputView.getSlideView().isSliderViewEnabled();
    }

    public boolean isUrlState() {
        return mInputView.getCurrentState() == mInputView.mURLState;
    }

    @Override
    public void updateCursor(int curPos) {
        mCallBack.callUpdateCursor(curPos);
    }

    @Override
    public void updateSelectedRange(int range) {
        mCallBack.callUpdateSelectedRange(range);
    }

    @Override
    public void updateWebView(int flag) {
        mCallBack.callUpdateWebView(flag);
    }

    public void refreshTheme() {
        if (mInputView!=null) {
            mInputView.onThemeChanged();
        }
    }

    public void setGuideShown(boolean shown) {
        mSliderGuideShown = shown;
    }

    final void setShowing(boolean show) {
        // Set for hide requests too; resetState clears it again on that path.
        this.mReadyToShow = true;
        if (show) {
            // Clipboard button visibility is read from the setting flag on every show, so a
            // changed setting applies the next time the dialog is shown.
            if (SettingFlags.getBoolean("flag_addon_clipboard_enabled")) {
                mInputView.getClipboardButton().setVisibility(View.VISIBLE);
            } else {
                mInputView.getClipboardButton().setVisibility(View.GONE);
            }
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    // Waits up to two seconds for a focused view to appear
                    for (int i = 0; i < 10; ++i) {
                        if (findTargetView() != null) break;
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {

                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    // A hide that arrived during the wait has cleared this flag, so the show is
                    // dropped.
                    if (!mReadyToShow)
                        return;
                    // The height test stands in for the keyboard being open: on a 2000 px screen a
                    // visible height of 1100 is below 1600 and the dialog shows, while a full 2000
                    // px height does not.
                    if (applyTargetState() && InputEnhanceUtil.getVisibleDisplayRect(mContext).height() < SystemInfo.INSTANCE.getScreenHeight() * 0.8) {
                        // Covers the case where applyTargetState allowed showing without any state
                        // having been set yet.
                        if (mInputView.getCurrentState() == null) {
                            mInputView.setState(mInputView.mWebState, -1);
                        }
                        // A watcher is added to the target once, on the first show that gets this far.
                        addUrlTextWatcher();
                        mInputView.resetImproveLayoutChild();
                        // Logs only when the dialog is about to appear from hidden, recording
                        // whether the target is empty.
                        if (!isShowing()) {
                            LogUtil.logDebug(TAG, "is empty:" + (mTargetView instanceof EditText ?
                                    TextUtils.isEmpty(((EditText)mTargetView).getText().toString()) :
                                    (mTargetView instanceof CustomEditText ?
                                            TextUtils.isEmpty(((CustomEditText)mTargetView).getText().toString()) : true)));
                        }
                        InputEnhanceDialog.this.show();
                    }
                }
            }.execute();
        } else {
            resetState();
            dismiss();
        }
    }

    @Override
    public void onClickInputAssociationItem(String item) {
    }

    @Override
    public void onClickSearchItem(String item) {
    }

    @Override
    public void onClickSlideView() {
    }

    @Override
    public void onClickVerticalSearchSetting() {
    }

    @Override
    public void onStartDrag() {
    }

    /**
     * Keeps the URL state's non-empty flag in step with the field's text, and does nothing while
     * the view is in any other state.
     */
    public class UrlTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mInputView.getCurrentState() != mInputView.mURLState) return;
            // Before the change, s still holds the old text, so the flag shows the content as it
            // was before the edit.
            if (s.length() <= 0) {
                mInputView.setState(mInputView.mURLState, 0);
            } else {
                mInputView.setState(mInputView.mURLState, 1);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mInputView.getCurrentState() != mInputView.mURLState) return;
            if (s.length() <= 0) {
                mInputView.setState(mInputView.mURLState, 0);
            } else {
                mInputView.setState(mInputView.mURLState, 1);
                // The first non-empty change while the dialog is visible asks for the slider
                // guide, and the flag blocks repeats until resetState.
                if (mCallBack != null && !mSliderGuideShown && isShowing()) {
                    mCallBack.showSliderNewGuideIfNeeded();
                    mSliderGuideShown = true;
                }
            }
        }

        private UrlTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
