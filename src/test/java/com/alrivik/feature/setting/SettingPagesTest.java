/*
 * Builds settings windows directly over a started BrowserActivity with a stub owner that answers
 * values by key and records clicks. The privacy page must show the do-not-track title and the
 * owner's value, hand back the switched value under the row's key on a click, and reflect a value
 * set later. The font size presenter must apply a dragged step to the web settings at once and
 * save it when the window exits. Both stores are reset to 100 afterwards.
 */
package com.alrivik.feature.setting;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.setting.controller.FontSizeSettingPresenter;
import com.alrivik.feature.setting.model.SettingItemKeyDef;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.settingview.common.CommonView;
import com.alrivik.feature.setting.view.window.DefaultSettingWindow;
import com.alrivik.feature.setting.view.window.FontSizeSettingWindow;
import com.alrivik.feature.setting.view.window.PrivacySettingWindow;
import com.alrivik.model.setting.SettingDef;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.webcore.websetting.WebSettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings pages: a page's rows show the values their owner answers and hand a switch's new
 * value back by the row's key; the font size page applies a dragged size and saves it on leaving,
 * where the web pages' text zoom reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    /** The pages' owner: answers a value a key and records the clicks. */
    private static class Owner implements DefaultSettingWindow.ISettingWindowCallback {
        /**
         * Each click is recorded as 'key=value', so one assertion checks both the key and the
         * value handed back.
         */
        final List<String> clicks = new ArrayList<>();

        @Override
        public void onSettingItemClick(DefaultSettingWindow sourceWindow, ISettingItemView view, int key, Object value) {
            clicks.add(key + "=" + value);
        }

        @Override
        public void onDetachFromWindow(DefaultSettingWindow window) {
        }

        @Override
        public boolean getSettingItemStatus(int key) {
            // Every status query answers true, so only the value query tells rows apart.
            return true;
        }

        @Override
        public String getSettingItemValue(int key) {
            // Only the do-not-track row gets a value, 'false'; every other key gets null.
            return key == SettingItemKeyDef.SETTING_ITEM_DO_NOT_TRACK ? "false" : null;
        }

        @Override
        public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onWindowExitEvent(boolean immediately) {
        }

        @Override
        public void onWindowStateChange(AbsWindow window, byte state) {
        }

        @Override
        public View onGetViewBehind(View viewDefault) {
            // Hands back the default view unchanged.
            return viewDefault;
        }
    }

    /**
     * Starts BrowserActivity and drains the main looper so its start-up posts finish before a
     * window is built on it.
     */
    private static Activity start() {
        Activity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void privacyRowShowsItsValueAndHandsBackTheSwitch() {
        Owner owner = new Owner();
        PrivacySettingWindow window = new PrivacySettingWindow(start(), owner);
        // The page's list is taken as the first child of its content layer.
        CommonView list = (CommonView) window.getContentLayer().getChildAt(0);
        ISettingItemView doNotTrack = null;
        for (ISettingItemView row : list.getAdapter().getItemViews()) {
            if (row.getKey() == SettingItemKeyDef.SETTING_ITEM_DO_NOT_TRACK) {
                doNotTrack = row;
            }
        }
        assertEquals("请勿追踪", doNotTrack.getTitle());
        // The row shows the string its owner answered, 'false'.
        assertEquals("false", doNotTrack.getValue());

        doNotTrack.getSettingItemView().performClick();
        // Clicking flips the shown false to true, and the owner hears it as the do-not-track key
        // followed by '=true'.
        assertEquals(List.of(SettingItemKeyDef.SETTING_ITEM_DO_NOT_TRACK + "=true"), owner.clicks);
    }

    @Test
    public void aSwitchRowShowsAValueItsOwnerSetsLater() {
        PrivacySettingWindow window = new PrivacySettingWindow(start(), new Owner());
        CommonView list = (CommonView) window.getContentLayer().getChildAt(0);
        ViewGroup doNotTrack = null;
        for (ISettingItemView row : list.getAdapter().getItemViews()) {
            if (row.getKey() == SettingItemKeyDef.SETTING_ITEM_DO_NOT_TRACK) {
                row.updateValue("true");
                doNotTrack = (ViewGroup) row.getSettingItemView();
            }
        }
        // After updateValue("true"), the switch must be checked; it is found as the last child of
        // the row's view.
        assertTrue(((CompoundButton) doNotTrack.getChildAt(doNotTrack.getChildCount() - 1)).isChecked());
    }

    @Test
    public void draggedFontSizeIsSavedForTheWebPages() {
        FontSizeSettingWindow window = new FontSizeSettingWindow(start(), new Owner());
        // The presenter is attached to the window by hand, as the window's owner would attach it.
        FontSizeSettingPresenter presenter = new FontSizeSettingPresenter();
        presenter.attachView(window);
        try {
            // Step 4, reported as a change by the user, sets the web settings' font size to 140
            // straight away, before anything is saved.
            presenter.onProgressChanged(4, true);
            assertEquals(140, WebSettingManager.getInstance().getFontSize());
            // Leaving the window is what saves: the setting model then holds 140 under
            // SETTING_FONT_SIZE, where 100 is the fallback if none is stored.
            presenter.onWindowExit();
            assertEquals(140, SettingModel.getInstance().getInt(SettingDef.SETTING_FONT_SIZE, 100));
        } finally {
            // Both shared stores are reset to 100, so tests that run later see the default size.
            WebSettingManager.getInstance().setFontSize(100);
            SettingModel.getInstance().setInt(SettingDef.SETTING_FONT_SIZE, 100);
        }
    }
}
