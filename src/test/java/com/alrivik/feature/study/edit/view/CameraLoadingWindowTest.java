package com.alrivik.feature.study.edit.view;

import android.view.KeyEvent;
import android.view.View;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The camera's loading window holds the back key while it shows; once its loading view is hidden
 * it asks to go (MSG_REMOVE_CAMERA_LOADING_WINDOW), and the study window controller takes it off
 * the stack. Nothing in this version opens it: it is pushed over the browser's home window.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLoadingWindowTest {

    @Test
    public void backIsHeldWhileLoadingAndTheHiddenViewTakesTheWindowAway() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            ShadowLooper.idleMainLooper();
            AbsWindow home = FlutterPageSide.topWindow();
            AbsWindowManager manager = FlutterPageSide.windowManager(activity.get());
            CameraLoadingView loadingView = new CameraLoadingView(activity.get());
            CameraLoadingWindow window = new CameraLoadingWindow(activity.get(), loadingView);
            manager.pushWindow(window, false);
            ShadowLooper.idleMainLooper();
            assertEquals(window, FlutterPageSide.topWindow());

            assertTrue(window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
            ShadowLooper.idleMainLooper();
            assertEquals(window, FlutterPageSide.topWindow());

            loadingView.setVisibility(View.GONE);
            ShadowLooper.idleMainLooper();
            assertNull(loadingView.getParent());
            assertEquals(home, FlutterPageSide.topWindow());
            assertEquals(AbsWindow.STATE_DETACH, window.getWindowState());
        } finally {
            activity.pause().stop().destroy();
        }
    }
}
