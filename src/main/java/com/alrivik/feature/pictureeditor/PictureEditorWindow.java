/*
 * Shows the image editor page as a full-screen black layer with swipe and status bar turned off,
 * and switches the activity to portrait first when it is in landscape. Window-manager state
 * changes drive the page's lifecycle: foreground calls start then resume, background calls pause
 * then stop, and detach or exit calls destroy. A released back key goes to the page, and batch
 * image selections are passed straight through to it.
 */
package com.alrivik.feature.pictureeditor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.veltatix.editor.PictureEditorPage;
import com.veltatix.editor.bean.EditParams;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.main.OrientationHelper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.ucweb.common.util.SystemUtil;

import java.util.HashMap;

public class PictureEditorWindow extends AbsWindow implements WindowCallBacks {
    private final AbsWindowManager mWindowManager;
    private PictureEditorPage mPictureEditorPage;

    public PictureEditorWindow(Context context, AbsWindowManager windowManager, EditParams editParams) {
        super(context);
        mWindowManager = windowManager;
        setBackgroundColor(Color.BLACK);
        setWindowCallBacks(this);
        setEnableSwipeGesture(false);
        setStatusBarShow(false);

        // The context must be an AppCompatActivity. It is cast here and again when the page gets
        // its fragment manager, and any other context fails with a ClassCastException.
        if (!SystemInfo.INSTANCE.isScreenPortrait((Activity) getContext())) {
            // 从横平切换到竖屏
            OrientationHelper.setOrientation((AppCompatActivity) getContext(),
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mPictureEditorPage = new PictureEditorPage(context, editParams, ((AppCompatActivity)context).getSupportFragmentManager());
        addLayer(mPictureEditorPage);
    }

    private void onResume() {
        mPictureEditorPage.onResume();
    }

    private void onStart() {
        mPictureEditorPage.onStart();
    }

    private void onPause() {
        mPictureEditorPage.onPause();
    }

    private void onStop() {
        mPictureEditorPage.onStop();
    }

    private void onDestroy() {
        mPictureEditorPage.onDestroy();
    }

    @Override
    public int getLayerType() {
        return LAYER_TYPE_NONE;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of back is consumed. The press itself still goes to the default
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mPictureEditorPage.onBackPressed();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public View onGetViewBehind(View hintView) {
        // Only a window hint can be resolved through the manager. Any other view gives null.
        if (hintView instanceof AbsWindow) {
            return mWindowManager.getWindowBehind((AbsWindow) hintView);
        }
        return null;
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow absWindow, int i, KeyEvent keyEvent) {
        // Returns false, so the window does not take key events sent through this callback.
        return false;
    }

    @Override
    public void onWindowExitEvent(boolean force) {
        onDestroy();
    }

    @Override
    public void onWindowStateChange(AbsWindow absWindow, byte state) {
        // Start comes before resume and pause before stop, matching the order of Android's
        // activity lifecycle.
        if (state == STATE_FOREGROUND) {
            onStart();
            onResume();
        } else if (state == STATE_BACKGROUND) {
            onPause();
            onStop();
        } else if (state == STATE_DETACH) {
            onDestroy();
        } else if (state == STATE_PUSH_START) {
            // Hides the soft keyboard when another window begins being pushed over this one.
            SystemUtil.hideInputMethod(getContext(), this);
        }
    }

    public void selectBatchImageCallback(HashMap<String,Object> batchImageMap) {
        mPictureEditorPage.selectBatchImages(batchImageMap);
    }
}
