/*
 * Drives a full BrowserActivity under Robolectric to check the home toolbar of a web window at its
 * home page. A second test builds a bare HomeToolbar with its presenter to check the cloud drive
 * item's icon. Work sent through the MsgDispatcher singleton only takes effect once the main
 * looper is idled, so each send or click is followed by idle() before its result is read. The
 * current window is fetched back from the dispatcher with a synchronous query. Receivers
 * registered on the shared dispatcher are unregistered in a finally block.
 */
package com.alrivik.feature.webwindow;

import android.os.Looper;
import android.view.View;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.toolbar.HomeCloudDriveToolBarCmsData;
import com.alrivik.feature.upgrade.data.UpgradeData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web window at its home page shows the home toolbar; its items' clicks go out through
 * MsgDispatcher, the toolbar of the simple mode takes its place and keeps the dots.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeToolbarTest {

    /**
     * Runs every task queued on the paused main looper; without it, posted messages and clicks
     * would leave the window state unchanged when the assertions run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks the dispatcher synchronously for the window on top; the cast assumes the answer is a
     * WebWindow, and a null answer passes through as null.
     */
    private static WebWindow currentWebWindow() {
        return (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
    }

    @Test
    public void toolbarItemsSendTheirMessages() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        // Opens a window in a new stack; the assertions below expect it to be on top and at its
        // home page.
        MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK);
        idle();
        WebWindow window = currentWebWindow();
        assertTrue(window.isInHomePage());
        View toolbar = (View) window.getHomeToolbar();
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        List<Integer> sent = new ArrayList<>();
        // Records each message id the toolbar sends, in order, so the list can be compared with
        // the click order.
        MsgDispatcher.Receiver receiver = (id, message) -> sent.add(id);
        int[] ids = {MessageDef.MSG_OPEN_QUARK_CHOICE_PAGE, MessageDef.MSG_OPEN_QW_MY_SPACE_WINDOW, MessageDef.GO_HOME};
        MsgDispatcher.ReceiverProvider provider = () -> receiver;
        // The provider is registered for exactly these three ids, so a click that sends any other
        // id is not recorded.
        MsgDispatcher.getInstance().register(ids, provider);
        try {
            window.getHomeToolbar().getItemView(HomeToolbar.ITEM_CHOICE).performClick();
            window.getHomeToolbar().getItemView(HomeToolbar.ITEM_USER_CENTER).performClick();
            window.getHomeToolbar().getItemView(HomeToolbar.ITEM_HOME).performClick();
            idle();
        } finally {
            // Unregistering with the same array and provider instance keeps this receiver out of
            // later steps and tests, even if a click throws.
            MsgDispatcher.getInstance().unregister(ids, provider);
        }
        assertEquals(List.of(MessageDef.MSG_OPEN_QUARK_CHOICE_PAGE, MessageDef.MSG_OPEN_QW_MY_SPACE_WINDOW,
                MessageDef.GO_HOME), sent);

        // The windows item opens a new window at its home page.
        window.getHomeToolbar().getItemView(HomeToolbar.ITEM_MULTI_WINDOW).performClick();
        // The new window comes from posted work, so the looper is idled before asking for the
        // current window.
        idle();
        WebWindow opened = currentWebWindow();
        assertNotSame(window, opened);
        assertTrue(opened.isInHomePage());

        // The simple mode's toolbar takes the place of the toolbar and keeps the upgrade's dot.
        HomeToolBarPresenter presenter = opened.getHomeToolBarPresenter();
        // Upgrade data is pushed before the toolbar is swapped, so the dot check below shows the
        // presenter carrying that state over to the new toolbar.
        presenter.updateUpgradeData(new UpgradeData());
        opened.setHomeToolbar(new SimplifiedHomeToolbar(opened.getContext()));
        // The simplified toolbar has no choice item, so its lookup yields null rather than the old
        // toolbar's view.
        assertNull(opened.getHomeToolbar().getItemView(HomeToolbar.ITEM_CHOICE));
        // The item view comes from the presenter, not the window, so it reflects the toolbar the
        // presenter now holds.
        View userCenter = presenter.getItemView(HomeToolbar.ITEM_USER_CENTER);
        assertNotNull(userCenter.findViewWithTag("home_toolbar_item_dot"));
        // Passing null clears the upgrade data and removes the dot from the same view instance.
        presenter.updateUpgradeData(null);
        assertNull(userCenter.findViewWithTag("home_toolbar_item_dot"));
        assertFalse(presenter.isToolbarLottieShowing());

        // A loaded page takes the toolbar's place.
        opened.loadUrl("https://example.com/");
        // The home toolbar is hidden with GONE, so it takes no layout space while the page shows.
        assertEquals(View.GONE, ((View) opened.getHomeToolbar()).getVisibility());
        // Pause, stop and destroy tear the activity and its windows down before the next test
        // builds a new one.
        activity.pause().stop().destroy();
    }

    @Test
    public void cloudDriveItemTakesItsOwnIconsBackWhenItsDataHasNone() {
        HomeToolbar toolbar = new HomeToolbar(RuntimeEnvironment.getApplication());
        // The first argument is null; this test uses only the toolbar the presenter wraps.
        HomeToolBarPresenter presenter = new HomeToolBarPresenter(null, toolbar);
        ToolbarItemView item = (ToolbarItemView) presenter.getItemView(HomeToolbar.ITEM_CLOUD_DRIVE);
        // Before any data arrives the item shows its built-in icon.
        assertNotNull(item.getIconView().getDrawable());
        HomeCloudDriveToolBarCmsData data = new HomeCloudDriveToolBarCmsData();
        // The data's icon, not downloaded yet: the item shows none.
        data.iconName = RuntimeEnvironment.getApplication().getCacheDir() + "/clouddrive_event.png";
        // The data makes the item show, but since the named file doesn't exist in the cache
        // directory, the icon view is left with no drawable.
        presenter.updateCloudDriveCmsData(data);
        assertTrue(presenter.isCloudDriveItemShowing());
        assertNull(item.getIconView().getDrawable());

        // Null data hides the item and puts its built-in icon back.
        presenter.updateCloudDriveCmsData(null);
        assertFalse(presenter.isCloudDriveItemShowing());
        assertNotNull(item.getIconView().getDrawable());
    }
}
