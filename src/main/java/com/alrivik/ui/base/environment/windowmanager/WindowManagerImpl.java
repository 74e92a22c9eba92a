/*
 * Keeps the browser's windows in a list of window stacks and tracks which one is current, and
 * every method reads or changes that pair of fields. A push goes through currentStack(); when no
 * stack exists yet it falls to createWindowStack, which makes the window a root and switches to
 * it. A removal finds the window's stack with stackOf and sends the leaving window its states.
 * Only when that window was the top of the current stack does it wake the window below and tell
 * the switch callbacks. A stack left empty is dropped by removeStack, which shifts mCurrentStack
 * and switches to a neighbour.
 */
package com.alrivik.ui.base.environment.windowmanager;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.util.IHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The window manager of the browser's activity. Each window stack has a layer in the root view;
 * the current stack's layer shows. A push puts the window on top of the current stack, a pop takes
 * the top one off (the root stays); each move reports the window states (AbsWindow.STATE_...) and
 * the switch to the WindowSwitchCallbacks.
 */
public class WindowManagerImpl extends AbsWindowManager implements IWindowStackManager {
    private final Context mContext;
    private final ViewGroup mRootLayer;
    private final List<WindowStack> mStacks = new ArrayList<>();
    private final List<WindowSwitchCallbacks> mSwitchCallbacks = new ArrayList<>();
    private final List<IWindowStackManager.Listener> mStackListeners = new ArrayList<>();
    /**
     * Index into mStacks of the shown stack, or -1 while there is none; removeStack keeps it
     * pointing at the same stack when an earlier one is dropped.
     */
    private int mCurrentStack = -1;

    public WindowManagerImpl(Context context, ViewGroup rootLayer) {
        mContext = context;
        mRootLayer = rootLayer;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public ViewGroup getRootLayer() {
        return mRootLayer;
    }

    public WindowStack getWindowStack(int index) {
        // Out-of-range indexes, -1 among them, give null, so currentStack() is null before the
        // first stack is made.
        return index >= 0 && index < mStacks.size() ? mStacks.get(index) : null;
    }

    private WindowStack currentStack() {
        return getWindowStack(mCurrentStack);
    }

    /**
     * Linear scan; the first stack that holds the window wins.
     */
    private WindowStack stackOf(AbsWindow window) {
        for (WindowStack stack : mStacks) {
            if (stack.indexOf(window) >= 0) {
                return stack;
            }
        }
        return null;
    }

    @Override
    public void pushWindow(AbsWindow window, boolean animated) {
        WindowStack stack = currentStack();
        // First window ever: it becomes the root of a new stack, so animated is ignored and no
        // PUSH_START or switch callback is sent.
        if (stack == null) {
            createWindowStack(window);
            return;
        }
        AbsWindow from = stack.getTop();
        // Pushing the window already on top does nothing.
        if (from == window) {
            return;
        }
        // A window lower on this stack is taken out first, so the push moves it to the top rather
        // than holding it twice.
        if (stack.indexOf(window) >= 0) {
            stack.remove(window);
        }
        // Computed before the push, while from is still the top; the root is never replaced.
        // Example: root R, then A of class X; pushing a single-top B of class X removes A once B
        // is shown.
        boolean replaceTop = window.isSingleTop() && from != null && from != stack.getRoot()
                && from.getClass() == window.getClass();
        window.onPushed();
        window.onWindowStateChange(AbsWindow.STATE_PUSH_START);
        // Animation resource 0 when not animated.
        stack.push(window, animated ? window.getPushAnimation() : 0, animated);
        if (from != null) {
            from.onWindowStateChange(AbsWindow.STATE_HIDE);
            from.onWindowStateChange(AbsWindow.STATE_BACKGROUND);
        }
        window.onWindowStateChange(AbsWindow.STATE_FOREGROUND);
        window.onWindowStateChange(AbsWindow.STATE_SHOW);
        notifySwitch(SwitchType.Push, from, window, animated);
        // The replaced window is removed only after the switch callbacks, so they still see it as
        // the window left.
        if (replaceTop) {
            stack.remove(from);
            from.onWindowStateChange(AbsWindow.STATE_DETACH);
        }
    }

    @Override
    public boolean popWindow(boolean animated) {
        WindowStack stack = currentStack();
        // Fewer than two windows means only the root is left, and popWindow never takes it.
        if (stack == null || stack.getWindowCount() < 2) {
            return false;
        }
        return removeWindow(stack.getTop(), animated);
    }

    @Override
    public boolean removeWindow(AbsWindow window, boolean animated) {
        WindowStack stack = stackOf(window);
        if (stack == null) {
            return false;
        }
        boolean wasTop = stack.getTop() == window;
        // Only the top of the shown stack animates and triggers a switch; removing a covered
        // window or one in a hidden stack just sends DETACH.
        boolean current = stack == currentStack();
        if (wasTop) {
            window.onWindowStateChange(AbsWindow.STATE_POP_START);
            window.onWindowStateChange(AbsWindow.STATE_BACKGROUND);
        }
        // Example: popping the top with animated true uses its pop animation; removing a covered
        // window passes 0 and false.
        stack.remove(window, wasTop && current && animated ? window.getPopAnimation() : 0, wasTop && current && animated);
        window.onWindowStateChange(AbsWindow.STATE_DETACH);
        AbsWindow to = stack.getTop();
        if (wasTop && current && to != null) {
            to.onWindowStateChange(AbsWindow.STATE_FOREGROUND);
            to.onWindowStateChange(AbsWindow.STATE_SHOW);
        }
        if (wasTop && current) {
            notifySwitch(SwitchType.Pop, window, to, animated);
        }
        // A stack emptied by removing its root is dropped, which can change the current stack.
        if (stack.getWindowCount() == 0) {
            removeStack(stack);
        }
        return true;
    }

    @Override
    public void popToRootWindow(boolean animated) {
        WindowStack stack = currentStack();
        // Each pop lowers the count by one while two or more windows remain, so the loop ends at
        // the root.
        while (stack != null && stack.getWindowCount() > 1) {
            popWindow(animated);
        }
    }

    @Override
    public AbsWindow getCurrentWindow() {
        WindowStack stack = currentStack();
        return stack != null ? stack.getTop() : null;
    }

    @Override
    public AbsWindow getFirstWindow() {
        WindowStack stack = currentStack();
        return stack != null ? stack.getRoot() : null;
    }

    @Override
    public AbsWindow getWindowBehind(AbsWindow window) {
        WindowStack stack = stackOf(window);
        return stack != null ? stack.get(stack.indexOf(window) - 1) : null;
    }

    @Override
    public AbsWindow getNextWindow(AbsWindow window) {
        WindowStack stack = stackOf(window);
        return stack != null ? stack.get(stack.indexOf(window) + 1) : null;
    }

    @Override
    public int getWindowCount() {
        WindowStack stack = currentStack();
        return stack != null ? stack.getWindowCount() : 0;
    }

    @Override
    public int getWindowIndex(AbsWindow window) {
        WindowStack stack = stackOf(window);
        return stack != null ? stack.indexOf(window) : -1;
    }

    @Override
    public int getWindowStackCount() {
        return mStacks.size();
    }

    @Override
    public int getCurrentWindowStackIndex() {
        return mCurrentStack;
    }

    /**
     * Common stacks are all stacks that are not traceless.
     */
    @Override
    public int getCommonWindowStackCount() {
        return mStacks.size() - getTracelessWindowStackCount();
    }

    @Override
    public int createWindowStack(AbsWindow rootWindow) {
        WindowStack stack = new WindowStack(mContext);
        mStacks.add(stack);
        // Each new stack's layer is added above the earlier ones in the root layer.
        mRootLayer.addView(stack.getLayer(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int index = mStacks.size() - 1;
        // onPushed reports CREATE (first time only) and ATTACH; a root gets no PUSH_START, HIDE or
        // switch callback.
        rootWindow.onPushed();
        stack.push(rootWindow);
        // Iterates a copy so a listener may unregister during the call; listeners hear of the new
        // stack before the switch to it.
        for (IWindowStackManager.Listener listener : new ArrayList<>(mStackListeners)) {
            listener.onAddWindowStack(index, rootWindow);
        }
        switchWindowStack(index);
        return index;
    }

    @Override
    public void switchWindowStack(int index) {
        WindowStack target = getWindowStack(index);
        // Switching to the shown stack sends no states at all.
        if (target == null || index == mCurrentStack) {
            return;
        }
        AbsWindow from = getCurrentWindow();
        if (from != null) {
            from.onWindowStateChange(AbsWindow.STATE_BACKGROUND);
        }
        mCurrentStack = index;
        for (WindowStack stack : mStacks) {
            // Only the target's layer stays visible; every other stack's layer is GONE.
            stack.getLayer().setVisibility(stack == target ? View.VISIBLE : View.GONE);
        }
        AbsWindow to = target.getTop();
        // Stacks in mStacks hold at least a root, since createWindowStack pushes one and
        // removeWindow drops stacks that empty.
        to.onWindowStateChange(AbsWindow.STATE_FOREGROUND);
        to.onWindowStateChange(AbsWindow.STATE_SHOW);
        applyStatusBar(to);
        for (IWindowStackManager.Listener listener : new ArrayList<>(mStackListeners)) {
            listener.onSwitchWindowStack(index, to);
        }
    }

    @Override
    public void traverseWindowStack(int stackIndex, IHandler handler) {
        WindowStack stack = getWindowStack(stackIndex);
        if (stack == null) {
            return;
        }
        // Windows are copied first so the handler may push or remove windows during the visit.
        List<AbsWindow> windows = new ArrayList<>();
        for (int i = 0; i < stack.getWindowCount(); i++) {
            windows.add(stack.get(i));
        }
        for (AbsWindow window : windows) {
            // The two-argument handle falls back to the one-argument form unless the handler
            // overrides it.
            if (handler.handle(window, stack.isTraceless())) {
                return;
            }
        }
    }

    private void removeStack(WindowStack stack) {
        int index = mStacks.indexOf(stack);
        mStacks.remove(index);
        mRootLayer.removeView(stack.getLayer());
        for (IWindowStackManager.Listener listener : new ArrayList<>(mStackListeners)) {
            // Listeners get the old index and a null root window.
            listener.onRemoveWindowStack(index, null);
        }
        // Example: current is 2 and stack 0 goes, so the same stack is now index 1.
        if (index < mCurrentStack) {
            mCurrentStack--;
        } else if (index == mCurrentStack) {
            // Reset to -1 first so switchWindowStack does not skip an equal index and sends no
            // BACKGROUND to the gone stack's window. Example: three stacks, current 2 removed,
            // min(2, 1) picks 1; with none left, min(0, -1) is -1 and nothing is shown.
            mCurrentStack = -1;
            switchWindowStack(Math.min(index, mStacks.size() - 1));
        }
    }

    /** The status bar shows or hides as the new top window asks. */
    private void applyStatusBar(AbsWindow top) {
        // Only an Activity context has a window whose full-screen flag can be set.
        if (top != null && mContext instanceof Activity) {
            if (top.isStatusBarShow()) {
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private void notifySwitch(SwitchType type, AbsWindow from, AbsWindow to, boolean animated) {
        // The status bar follows the new top before callbacks run; to may be null after the last
        // window is removed.
        applyStatusBar(to);
        for (WindowSwitchCallbacks callbacks : new ArrayList<>(mSwitchCallbacks)) {
            callbacks.onWindowSwitch(type, from, to, animated);
        }
    }

    @Override
    public void addWindowSwitchCallbacks(WindowSwitchCallbacks callbacks) {
        // Registering the same callbacks twice keeps one entry.
        if (!mSwitchCallbacks.contains(callbacks)) {
            mSwitchCallbacks.add(callbacks);
        }
    }

    @Override
    public void removeWindowSwitchCallbacks(WindowSwitchCallbacks callbacks) {
        mSwitchCallbacks.remove(callbacks);
    }

    @Override
    public void registerListener(IWindowStackManager.Listener listener) {
        if (!mStackListeners.contains(listener)) {
            mStackListeners.add(listener);
        }
    }

    @Override
    public void unRegisterListener(IWindowStackManager.Listener listener) {
        mStackListeners.remove(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AbsWindow top = getCurrentWindow();
        if (top == null) {
            return false;
        }
        // The top window's dispatchKeyEvent asks its WindowCallBacks first.
        if (top.dispatchKeyEvent(event)) {
            return true;
        }
        // Other keys, and back with only the root left, are returned unhandled to the caller.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || getWindowCount() < 2) {
            return false;
        }
        // Both the down and the up of back are consumed, but only the up acts: the owner is asked
        // to exit, or with no owner the window is popped animated.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            WindowCallBacks callBacks = top.getWindowCallBacks();
            if (callBacks != null) {
                callBacks.onWindowExitEvent(false);
            } else {
                popWindow(true);
            }
        }
        return true;
    }

    @Override
    public void onActivityForeground(boolean foreground) {
        AbsWindow top = getCurrentWindow();
        if (top != null) {
            // Only the top window of the shown stack hears of the activity's foreground change.
            top.onWindowStateChange(foreground ? AbsWindow.STATE_ACTIVITY_FOREGROUND
                    : AbsWindow.STATE_ACTIVITY_BACKGROUND);
        }
    }

    @Override
    public int getTracelessWindowStackCount() {
        int count = 0;
        for (WindowStack stack : mStacks) {
            count += stack.isTraceless() ? 1 : 0;
        }
        return count;
    }

    @Override
    public int getIncognitoWindowStackCount() {
        return getTracelessWindowStackCount();
    }

    @Override
    public void setWindowStackMode(int index, boolean traceless) {
        WindowStack stack = getWindowStack(index);
        if (stack != null) {
            // An index with no stack is ignored.
            stack.setTraceless(traceless);
        }
    }
}
