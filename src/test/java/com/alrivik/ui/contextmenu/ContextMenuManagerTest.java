/*
 * Fills the singleton's menu info for an activity with two items, shows the menu, and clicks the
 * second row of the latest popup Robolectric recorded. The listener logs show, hide and the
 * clicked item's id. The expected order has the hide reported before the item click.
 */
package com.alrivik.ui.contextmenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ui.edittext.ContextMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The context menu lists the items given, tells its listener the one picked, and hides. */
@RunWith(RobolectricTestRunner.class)
public class ContextMenuManagerTest {

    @Test
    public void pickedItemReachesTheListenerAndTheMenuHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextMenuManager manager = ContextMenuManager.getInstance();
        ContextMenuInfo info = manager.getContextMenuInfo(activity);
        // Cleared first so the menu holds only the two items added here, which the popup's child
        // count is checked against.
        info.clear();
        info.addItem("关闭", 30096);
        info.addItem("设置", 30097);
        List<String> events = new ArrayList<>();
        manager.showContextMenu(activity, new IContextMenuListener() {
            @Override
            public void onContextMenuItemClick(ContextMenuItem item, Object extra) {
                events.add("click " + item.getItemId());
            }

            @Override
            public void onContextMenuShow() {
                events.add("show");
            }

            @Override
            public void onContextMenuHide() {
                events.add("hide");
            }
        });
        assertTrue(manager.isShowing());
        // Robolectric's application shadow keeps the last PopupWindow shown, which is how the test
        // reaches the menu's rows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup list = (ViewGroup) popup.getContentView();
        assertEquals(2, list.getChildCount());
        // Each item is one direct child of the content view, in the order added, and the second
        // one is a TextView showing its label.
        View second = list.getChildAt(1);
        assertEquals("设置", ((TextView) second).getText().toString());

        second.performClick();

        assertFalse(manager.isShowing());
        // The menu is hidden before the listener is told which item was picked.
        assertEquals(List.of("show", "hide", "click 30097"), events);
    }
}
