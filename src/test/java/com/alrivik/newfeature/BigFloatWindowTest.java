/*
 * Drives the big float window end to end against a running BrowserActivity. CmsBigFloatWindowModel
 * parses the JSON configuration, takes it as its data through onCMSDataChange, and hands it out
 * through getData until markShown. BigFloatWindowPresenter then shows the cards in a dialog, which
 * is searched by visible text because later cards appear in the same dialog's view tree. Each step
 * that may post work is followed by draining the main looper before anything is asserted.
 */
package com.alrivik.newfeature;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.newfeature.data.CmsBigFloatWindowData;
import com.alrivik.newfeature.model.CmsBigFloatWindowModel;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The big float window: the configuration's entry for the home page is given while unshown; its
 * cards show one at a time in a dialog ("next" goes to the next card), a card's link opens in a web
 * window and closes the dialog; once marked shown, the entry is not given again.
 */
@RunWith(RobolectricTestRunner.class)
public class BigFloatWindowTest {
    /**
     * Holds two cards: the first card's right button has the deeplink next, and the second has a
     * close deeplink on its left button and a web address on its right button. The show_page value
     * page_home is the one the test expects to map to SHOW_PAGE_MAIN_PAGE.
     */
    private static final String CONFIG = "{\"show_page\":\"page_home\",\"show_moment\":\"*\",\"items\":["
            + "{\"title\":\"新功能\",\"line1\":\"第一张卡片\",\"right_button\":\"下一步\",\"right_button_deeplink\":\"next\",\"right_button_deep_color\":\"1\"},"
            + "{\"title\":\"再看一个\",\"left_button\":\"关闭\",\"left_button_deeplink\":\"close\",\"right_button\":\"去看看\",\"right_button_deeplink\":\"https://example.org/new\"}]}";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the given string; it
     * returns null when none is found. Hidden views are skipped, so a button text left in a card
     * that is no longer shown does not match.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCardsShowOneByOneAndALinkOpensInAWebWindow() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        try {
            CmsBigFloatWindowModel model = new CmsBigFloatWindowModel();
            CmsBigFloatWindowData data = model.convert(CONFIG, null);
            model.onCMSDataChange(1, List.of(data), false);
            List<CmsBigFloatWindowData> given = new ArrayList<>();
            // The callback may run later on the main looper, so the list is read only after idle.
            model.getData((code, d) -> given.add(d));
            idle();
            assertSame(data, given.get(0));
            assertEquals(CmsBigFloatWindowData.SHOW_PAGE_MAIN_PAGE, data.getShowPage());

            BigFloatWindowPresenter presenter = new BigFloatWindowPresenter();
            assertTrue(presenter.emit(activity.get(), data));
            assertFalse("one dialog at a time", presenter.emit(activity.get(), data));
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View content = dialog.getWindow().getDecorView();
            assertNotNull(textView(content, "新功能"));

            // Clicking next swaps in the second card inside the same dialog, so the same decor
            // view is searched again.
            textView(content, "下一步").performClick();
            idle();
            assertNotNull(textView(content, "再看一个"));
            textView(content, "去看看").performClick();
            idle();
            assertFalse(dialog.isShowing());
            // Asks the dispatcher for the current web window to find out where the card's link was
            // opened.
            WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
            assertEquals("https://example.org/new", window.getUrl());

            // After markShown, getData hands back null instead of the entry.
            model.markShown(data);
            given.clear();
            model.getData((code, d) -> given.add(d));
            idle();
            assertNull(given.get(0));
        } finally {
            activity.pause().stop().destroy();
        }
    }

    /** An entry whose configuration has no cards (an empty list) shows no dialog. */
    @Test
    public void anEntryWithoutCardsShowsNoDialog() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        try {
            CmsBigFloatWindowData data = new CmsBigFloatWindowModel()
                    .convert("{\"show_page\":\"page_home\",\"show_moment\":\"*\",\"items\":[]}", null);
            assertTrue(data.getItems().isEmpty());
            // emit answers false when there is no card to show, the same answer it gives while a
            // dialog is already up.
            assertFalse(new BigFloatWindowPresenter().emit(activity.get(), data));
        } finally {
            activity.pause().stop().destroy();
        }
    }
}
