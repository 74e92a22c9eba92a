/*
 * Hosts the simple search page in a window and keeps its search bar above the soft keyboard.
 * onWindowStateChange attaches a keyboard listener each time the window comes to the foreground
 * and detaches it when the window goes to the background. On API 30 (R) and up, that listener sets
 * the bar's bottom margin from the IME insets; below R, a global layout listener moves the bar up
 * by the amount the keyboard overlaps it. dispatchKeyEvent consumes the delete and back keys and
 * turns back into a MSG_SIMPLE_SEARCH_PAGE_ON_KEY_BACK message.
 */
package com.alrivik.simple.window;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.simple.page.SimpleSearchPage;
import com.alrivik.simple.stat.SimpleStat;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * 极简搜索页
 */
public class SimpleSearchPageWindow extends AbsWindow {
    private static transient ISurgeon $surgeonFlag;

    private SimpleSearchPage mSearchPage = null;

    /**
     * Kept so that removeKeyboardListener can remove the same instance keyboardListenerBelowR
     * added; each call to keyboardListenerBelowR replaces it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    /**
     * Last keyboard height seen by the pre-R layout listener; starting at 0 means a first layout
     * with no keyboard changes nothing.
     */
    private int lastKeyboardHeight = 0;

    static {
        ReportUtil.addClassCallTime(1760567575);
    }

    public SimpleSearchPageWindow(Context context) {
        super(context);
        setStatusBarShow(false);
        // 屏蔽右滑手势
        setEnableSwipeGesture(false);
        initViews();
        onThemeChanged();
        setWindowNickName("SimpleSearchPageWindow");
    }

    private void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        mSearchPage = new SimpleSearchPage(getContext());
        mSearchPage.setBackgroundColor(ResHelper.getColor("Page_Bg_Grey1"));
        addLayer(mSearchPage);
    }

    private void keyboardListenerBelowR() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Runs on every global layout, so it returns early when the page is missing, not yet laid
        // out, has no search bar, or the keyboard height is unchanged since the last pass.
        mLayoutListener = () -> {
            if (mSearchPage == null) {
                return;
            }
            if(mSearchPage.getHeight() <= 0) {
                return;
            }
            Rect r = new Rect();
            mSearchPage.getWindowVisibleDisplayFrame(r);
            // Keyboard height is the gap between the page's bottom and the bottom of the visible
            // display frame; abs keeps it non-negative.
            int currentHeight = Math.abs(mSearchPage.getBottom() - r.bottom);
            View child = mSearchPage.getSearchBar();
            if (child == null) {
                return;
            }
            if (currentHeight == lastKeyboardHeight) {
                return;
            }
            // The translation is reset before measuring so that getLocationOnScreen reports the
            // bar's untranslated position.
            child.setTranslationY(0);
            lastKeyboardHeight = currentHeight;
            if (currentHeight <= 0) {
                child.setTranslationY(0);
            } else {
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                // With page height 2000, the bar's top at 1800 and a bar height of 100,
                // bottomSpace is 100. A keyboard of 700 then moves the bar up by 600, while a
                // keyboard of 80 leaves it where it is.
                int bottomSpace = mSearchPage.getHeight() - (location[1] + child.getHeight());
                if (bottomSpace < currentHeight) {
                    child.setTranslationY(-(currentHeight - bottomSpace));
                }
            }
        };
        if (mSearchPage == null) {
            return;
        }
        View currentChild = mSearchPage.getSearchBar();
        if (currentChild == null) {
            return;
        }
        // The listener goes on the search bar's tree observer, the same observer
        // removeKeyboardListener reads.
        ViewTreeObserver obs = currentChild.getViewTreeObserver();
        if(obs == null) {
            return;
        }
        obs.addOnGlobalLayoutListener(mLayoutListener);
    }

    private void keyboardListenerAboveR() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(mSearchPage, (view, windowInsets) -> {
            // Only the IME bottom inset is used; it is 0 when the keyboard is hidden, which resets
            // the margin.
            final int insetsHeight = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            View currentChild = mSearchPage.getSearchBar();
            if (currentChild == null) {
                return WindowInsetsCompat.CONSUMED;
            }
            ViewGroup.LayoutParams lp = currentChild.getLayoutParams();
            // The margin is applied only when the bar has ConstraintLayout params, and every path
            // returns CONSUMED.
            if (!(lp instanceof ConstraintLayout.LayoutParams)) {
                return WindowInsetsCompat.CONSUMED;
            }
            ConstraintLayout.LayoutParams cLp = (ConstraintLayout.LayoutParams) lp;
            cLp.bottomMargin = insetsHeight;
            currentChild.setLayoutParams(cLp);
            return WindowInsetsCompat.CONSUMED;
        });
        // Requests an insets pass now, so the margin matches the current keyboard state without
        // waiting for the next change.
        ViewCompat.requestApplyInsets(mSearchPage);
    }

    private void removeKeyboardListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (mSearchPage == null) {
            return;
        }
        // Uses the same API-level split as setKeyboardListener, so the listener removed is the
        // kind that was added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewCompat.setOnApplyWindowInsetsListener(mSearchPage, null);
        } else {
            if (mLayoutListener == null) {
                return;
            }
            View currentChild = mSearchPage.getSearchBar();
            if (currentChild == null) {
                return;
            }
            ViewTreeObserver obs = currentChild.getViewTreeObserver();
            if(obs == null) {
                return;
            }
            obs.removeOnGlobalLayoutListener(mLayoutListener);
        }

    }

    private void setKeyboardListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (mSearchPage == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            keyboardListenerAboveR();
        } else {
            keyboardListenerBelowR();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Delete is passed to super but always reported as handled, whatever super returns.
        if(event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            super.dispatchKeyEvent(event);
            return true;
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the down and up events of back are consumed and never reach super; the message
            // is sent only on up, so one press sends it once.
            if(event.getAction() == KeyEvent.ACTION_UP) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SIMPLE_SEARCH_PAGE_ON_KEY_BACK);
            }
            return true;
        }else {
            return super.dispatchKeyEvent(event);
        }
    }

    public SimpleSearchPage getSearchPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (SimpleSearchPage) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return mSearchPage;
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onThemeChanged();
    }

    @Override
    public void onWindowStateChange(byte windowState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, windowState});
            return;
        }
        super.onWindowStateChange(windowState);
        // STATE_FOREGROUND enters the page and attaches the keyboard listener, STATE_BACKGROUND
        // detaches it, and STATE_PUSH_START logs the search page visit.
        if (windowState == STATE_FOREGROUND) {
            // Each foreground entry registers a new listener; below R this replaces
            // mLayoutListener, which the background branch then removes.
            mSearchPage.onEnter();
            setKeyboardListener();
        } else if (windowState == STATE_PUSH_START) {
            SimpleStat.logSearchPage(getContext());
        } else if (windowState == STATE_BACKGROUND) {
            removeKeyboardListener();
        }
    }
}
