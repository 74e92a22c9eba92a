package com.alrivik.ui.base.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.msg.INotify;
import com.ucweb.common.util.msg.MsgDispatcher;

/**
 * A controller of the browser: made on the first message or notification it takes (see
 * ControllerRegistry), it gets the messages of its ids in onMessage and the notifications in
 * onNotification, and follows the activity's life.
 */
public abstract class AbstractController implements MsgDispatcher.Receiver, INotify {
    private Environment mEnv;

    protected void onCreate(Environment env) {
        mEnv = env;
    }

    @Override
    public void onMessage(int msgId, Message msg) {
    }

    public void onNotification(int notificationId, Message msg) {
    }

    @Override
    public final void notify(int id, Message message) {
        onNotification(id, message);
    }

    public Environment getEnv() {
        return mEnv;
    }

    public AbsWindowManager getWindowManager() {
        return mEnv.getWindowManager();
    }

    public IWindowStackManager getWindowStackManager() {
        return mEnv.getWindowStackManager();
    }

    public Activity getActivity() {
        return mEnv.getActivity();
    }

    public Context getContext() {
        return mEnv.getContext();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
