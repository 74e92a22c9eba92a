package com.alrivik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.alrivik.ui.base.controller.ControllerRegistry;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.WindowManagerImpl;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * The browser's activity: it holds the window manager, whose windows fill it, and the
 * controllers, and sends what opens the first window (the home page).
 */
public class BrowserActivity extends Activity {
    private WindowManagerImpl mWindowManager;
    private ControllerRegistry mControllers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        mWindowManager = new WindowManagerImpl(this, root);
        Environment env = new Environment(this, mWindowManager, mWindowManager);
        mControllers = new ControllerRegistry(env);
        ControllerTable.registerAll(mControllers);
        MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_HOMEPAGE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mControllers.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mControllers.onResume();
        mWindowManager.onActivityForeground(true);
    }

    @Override
    protected void onPause() {
        mWindowManager.onActivityForeground(false);
        mControllers.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mControllers.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mControllers.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mControllers.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mWindowManager.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }
}
