/*
 * Tests WindowManagerImpl on a plain Robolectric activity with a FrameLayout root. Each window
 * built by window() logs its state bytes and exit requests into the shared log, and its exit
 * callback pops the top window. That lets the back key, title-bar back and swipe tests all see a
 * request to leave turn into a pop. The switch callback from setUp adds one line per push or pop,
 * and one test also records stack add, switch and remove events. The expected lists therefore pin
 * down the order of callbacks as well as the final stacks and visibilities.
 */
package com.alrivik.ui.base.environment.windowmanager;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alrivik.ui.DefaultWindow;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Windows pushed on, popped off and removed from the stacks, and the stacks switched. */
@RunWith(RobolectricTestRunner.class)
public class WindowStackTest {
    private Activity activity;
    private WindowManagerImpl manager;
    /**
     * Shared by every window's callbacks and by the switch callback; tests clear it after any
     * setup pushes they do not mean to check.
     */
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new WindowManagerImpl(activity, new FrameLayout(activity));
        // Logs each switch as its type followed by the outgoing and incoming nicknames, for
        // example Push home>page.
        manager.addWindowSwitchCallbacks((type, from, to, animated) ->
                log.add(type + " " + name(from) + ">" + name(to)));
    }

    private static String name(AbsWindow window) {
        // Maps null to a dash, for a switch with no window on one side or a stack with no top
        // window.
        return window == null ? "-" : window.getWindowNickName();
    }

    /**
     * Every window gets callbacks that ignore keys, return the default behind view, log each state
     * byte as its name and the byte, and answer an exit request by logging it and popping the top
     * window with animation.
     */
    private AbsWindow window(String name) {
        AbsWindow window = new AbsWindow(activity);
        window.setWindowNickName(name);
        window.setWindowCallBacks(new WindowCallBacks() {
            @Override
            public boolean onWindowKeyEvent(AbsWindow w, int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public void onWindowExitEvent(boolean immediately) {
                log.add(name + " exit");
                // Pops whatever is on top, which in each test here is the window asking to leave.
                manager.popWindow(true);
            }

            @Override
            public void onWindowStateChange(AbsWindow w, byte state) {
                log.add(name + " " + state);
            }

            @Override
            public View onGetViewBehind(View viewDefault) {
                return viewDefault;
            }
        });
        return window;
    }

    @Test
    public void aTitledWindowsBackTapAsksItsOwnerToCloseIt() {
        manager.pushWindow(window("home"), false);
        DefaultWindow titled = new DefaultWindow(activity);
        titled.setWindowNickName("titled");
        // The titled window borrows the callbacks of a throwaway window named titled, so its exit
        // is logged as titled exit and pops the stack.
        titled.setWindowCallBacks(window("titled").getWindowCallBacks());
        titled.setContentView(new View(activity));
        manager.pushWindow(titled, false);

        // A click on the title bar's left image is the back tap; it is expected to reach
        // onWindowExitEvent, which pops back to home.
        titled.getTitleBar().getLeftImageView().performClick();

        assertTrue(log.contains("titled exit"));
        assertEquals("home", manager.getCurrentWindow().getWindowNickName());
    }

    @Test
    public void pushShowsTheNewTopAndPopReturnsToTheOneBelow() {
        AbsWindow home = window("home");
        AbsWindow page = window("page");
        manager.pushWindow(home, false);
        // Clears home's own push from the log so only the second push is compared.
        log.clear();
        manager.pushWindow(page, true);
        assertSame(page, manager.getCurrentWindow());
        assertSame(home, manager.getWindowBehind(page));
        assertEquals(View.INVISIBLE, home.getVisibility());
        // The exact order is fixed: the new window's states come first, then the covered window's,
        // then the new top's again, and only then the switch line; state values are compared as
        // logged.
        assertEquals(List.of("page 0", "page 2", "page 12", "home 4", "home 16", "page 17", "page 1",
                "Push home>page"), log);

        log.clear();
        assertTrue(manager.popWindow(true));
        assertSame(home, manager.getCurrentWindow());
        assertEquals(View.VISIBLE, home.getVisibility());
        // On pop the leaving window logs first, then the revealed one, and the switch line comes
        // last.
        assertEquals(List.of("page 3", "page 16", "page 13", "home 17", "home 1", "Pop page>home"), log);
        // Popping the only window left in the stack is refused and returns false, so the count
        // stays at one.
        assertFalse("the root stays", manager.popWindow(true));
        assertEquals(1, manager.getWindowCount());
    }

    @Test
    public void aTransparentTopLeavesTheWindowBelowShownAndRemovingAMiddleWindowSwitchesNothing() {
        AbsWindow home = window("home");
        AbsWindow middle = window("middle");
        AbsWindow dialog = window("dialog");
        // With a transparent top, the window directly below stays visible while windows further
        // down are hidden.
        dialog.setTransparent(true);
        manager.pushWindow(home, false);
        manager.pushWindow(middle, false);
        manager.pushWindow(dialog, false);
        assertEquals(View.VISIBLE, middle.getVisibility());
        assertEquals(View.INVISIBLE, home.getVisibility());
        log.clear();
        assertTrue(manager.removeWindow(middle));
        // Removing a window that is not on top logs only that window's own state and produces no
        // switch line.
        assertEquals(List.of("middle 13"), log);
        assertSame(home, manager.getWindowBehind(dialog));
        // After the removal home sits directly under the transparent dialog, so it is shown again
        // and the dialog moves down to index 1.
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(1, manager.getWindowIndex(dialog));
    }

    @Test
    public void backAsksTheTopWindowToLeaveAndTheRootLetsTheActivityHaveIt() {
        manager.pushWindow(window("home"), false);
        manager.pushWindow(window("page"), false);
        log.clear();
        // A back key-up goes to the top window, which asks to exit, and the manager reports the
        // key as handled.
        assertTrue(manager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("page exit", log.get(0));
        assertEquals("home", name(manager.getCurrentWindow()));
        // With only the root left, the manager returns false so the activity can handle back
        // itself.
        assertFalse(manager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void stacksSwitchAndEachKeepsItsWindows() {
        List<String> stacks = new ArrayList<>();
        manager.registerListener(new IWindowStackManager.Listener() {
            @Override
            public void onAddWindowStack(int index, AbsWindow rootWindow) {
                stacks.add("add " + index + " " + name(rootWindow));
            }

            @Override
            public void onRemoveWindowStack(int index, AbsWindow rootWindow) {
                stacks.add("remove " + index);
            }

            @Override
            public void onSwitchWindowStack(int index, AbsWindow topWindow) {
                stacks.add("switch " + index + " " + name(topWindow));
            }
        });
        AbsWindow first = window("first");
        manager.pushWindow(first, false);
        manager.pushWindow(window("firstPage"), false);
        // createWindowStack returns the new stack's index and switches to it; its root has no
        // window behind it, since each stack keeps its own windows.
        int second = manager.createWindowStack(window("second"));
        assertEquals(1, second);
        assertEquals("second", name(manager.getCurrentWindow()));
        assertNull(manager.getWindowBehind(manager.getCurrentWindow()));
        manager.switchWindowStack(0);
        assertEquals("firstPage", name(manager.getCurrentWindow()));
        // The stack that is not shown has its layer set to GONE.
        assertEquals(View.GONE, manager.getWindowStack(1).getLayer().getVisibility());
        List<String> visited = new ArrayList<>();
        // This visitor returns false, so the walk goes on through the whole stack bottom up,
        // adding first and then firstPage.
        manager.traverseWindowStack(0, w -> {
            visited.add(name(w));
            return false;
        });
        manager.traverseWindowStack(1, w -> visited.add(name(w)));
        // List.add returns true, which stops this walk after the root, so only first is added.
        manager.traverseWindowStack(0, w -> visited.add(name(w)));
        assertEquals(List.of("first", "firstPage", "second", "first"), visited);
        manager.switchWindowStack(1);
        // Removing the only window of stack 1 removes that stack and switches back to stack 0.
        manager.removeWindow(manager.getCurrentWindow());
        assertEquals(1, manager.getWindowStackCount());
        assertEquals("firstPage", name(manager.getCurrentWindow()));
        // Each new stack is reported as added and then switched to; a removal reports its index
        // and is followed by a switch to the stack now shown.
        assertEquals(List.of("add 0 first", "switch 0 first", "add 1 second", "switch 1 second",
                "switch 0 firstPage", "switch 1 second", "remove 1", "switch 0 firstPage"), stacks);
    }

    /**
     * Drags horizontally from x 10 at y 500, moving in 30 px steps from 40 up to toX and then
     * lifting at toX; with toX 200 the moves land at 40, 70 and so on up to 190, and the up event
     * at 200.
     */
    private static void drag(AbsWindow window, float toX) {
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        for (float x = 40; x <= toX; x += 30) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, 505, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, toX, 505, 0));
    }

    @Test
    public void swipingAWindowPastAThirdAsksItToLeave() {
        manager.pushWindow(window("home"), false);
        AbsWindow page = window("page");
        manager.pushWindow(page, false);
        // Lays the window out 900 px wide, so a third of its width is 300 px: a drag to 200 stays
        // short of it, and a drag to 400 passes it.
        page.layout(0, 0, 900, 1600);
        log.clear();
        drag(page, 200);
        assertEquals("a short swipe springs back", List.of(), log);
        // After the short swipe the layer container's X translation is back at zero.
        assertEquals(0f, page.getLayerContainer().getTranslationX(), 0f);
        drag(page, 400);
        assertEquals("page exit", log.get(0));
        assertEquals("home", name(manager.getCurrentWindow()));
    }
}
