/*
 * Builds the AI home window by hand on a WindowManagerImpl over a new FrameLayout. The presenter
 * gets the window manager and view model, and the window gets the presenter as its callbacks.
 * Pushing the window turns the navigation bar white, and the click on close is observed through a
 * dispatcher receiver. Removing the window restores the black bar set beforehand.
 */
package com.alrivik.feature.obsatro;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.ui.base.environment.windowmanager.WindowManagerImpl;
import com.bririlin.browser.R;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The AI home window, driven by its presenter: it lists the built-in AI entries, its close button
 * asks for the window to close (MSG_CLOSE_QUARK_AI_HOME_WINDOW), and once it has left the window
 * stack the navigation bar gets its colour back.
 */
@RunWith(RobolectricTestRunner.class)
public class ObsaTroHomeWindowTest {

    @Test
    public void listsTheEntriesClosesOnRequestAndResetsTheNavigationBar() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Black is set first so that the later restore can be told apart from the window's own
        // white.
        activity.getWindow().setNavigationBarColor(Color.BLACK);
        FrameLayout root = new FrameLayout(activity);
        activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The window manager gets its own root, added to the activity's content, to hold this
        // window.
        WindowManagerImpl windowManager = new WindowManagerImpl(activity, root);

        ObsaTroHomeViewModel viewModel = new ObsaTroHomeViewModel();
        ObsaTroHomePresenter presenter = new ObsaTroHomePresenter(windowManager, viewModel, new ObsaTroHomeContext());
        ObsaTroHomeWindow window = new ObsaTroHomeWindow(activity, presenter, viewModel);
        // Registers the presenter for the window's callbacks, alongside the view model it shares
        // with the window.
        window.setWindowCallBacks(presenter);
        windowManager.pushWindow(window, false);
        ShadowLooper.idleMainLooper();

        ViewGroup entries = window.findViewById(R.id.ll_content);
        // Four built-in entries are expected, the first titled as asserted.
        assertEquals(4, entries.getChildCount());
        assertEquals("AI 健康问答", ((TextView) entries.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Color.WHITE, activity.getWindow().getNavigationBarColor());

        List<Integer> sent = new ArrayList<>();
        int[] ids = {MessageDef.MSG_CLOSE_QUARK_AI_HOME_WINDOW};
        // The provider hands out a receiver that records ids; since it is registered only for the
        // close message, only that id can appear in sent.
        MsgDispatcher.ReceiverProvider receiver = () -> (id, message) -> sent.add(id);
        MsgDispatcher.getInstance().register(ids, receiver);
        try {
            View close = window.findViewById(R.id.ll_close);
            close.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(List.of(MessageDef.MSG_CLOSE_QUARK_AI_HOME_WINDOW), sent);
        } finally {
            // Unregistering in finally removes the receiver from the shared dispatcher even if an
            // assertion above fails.
            MsgDispatcher.getInstance().unregister(ids, receiver);
        }

        windowManager.removeWindow(window, false);
        // Checked with no idling after removeWindow, so the colour must already be restored when
        // that call returns.
        assertEquals(Color.BLACK, activity.getWindow().getNavigationBarColor());
    }
}
