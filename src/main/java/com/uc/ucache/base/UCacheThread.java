/*
 * Runs tasks on a dedicated HandlerThread that starts itself in every constructor and binds a
 * Handler to its looper, so callers can post work as soon as construction returns. The static
 * secure wrappers wrap a Runnable or Handler.Callback so a thrown Throwable is logged instead of
 * escaping onto the looper thread. Constructors that take a callback pass it through secure before
 * binding it. quit clears this handler's queue before stopping the looper.
 */
package com.uc.ucache.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * U-Cache里使用的Thread实现类，用来执行Task
 */
public class UCacheThread extends HandlerThread {
    private Handler mHandler;

    static {
        ReportUtil.addClassCallTime(1522545839);
    }

    // 安全的封装Runnable，捕获任务执行中抛出的异常
    public static Runnable secure(Runnable task) {
        // A null task stays null, and an already wrapped task is returned as is, so calling secure
        // repeatedly never nests wrappers.
        return task == null || task instanceof SafeRunnable ? task : new SafeRunnable(task);
    }

    // 安全的封装Callback.handleMessage，捕获任务执行中抛出的异常
    public static Handler.Callback secure(Handler.Callback callback) {
        return callback == null || callback instanceof SafeCallback ? callback : new SafeCallback(callback);
    }

    // 安全的运行耗时Task
    static class SafeRunnable implements Runnable {
        static final String TAG = "SafeRunnable";
        final Runnable mTask;

        static {
            ReportUtil.addClassCallTime(1966870135);
        }

        SafeRunnable(Runnable task) {
            mTask = task;
        }

        @Override
        public void run() {
            // Catching Throwable also covers Errors; only the message is logged, and the thread
            // keeps running.
            try {
                if (mTask != null) {
                    mTask.run();
                }
            } catch (Throwable t) {
                Log.e(TAG, "SafeRunnable run throw expection:" + t.getMessage());
            }
        }
    }

    // 安全可靠的运行耗时Task
    static class SafeCallback implements Handler.Callback {
        static final String TAG = "SafeCallback";

        final Handler.Callback mCallback;

        static {
            ReportUtil.addClassCallTime(149282345);
        }

        SafeCallback(Handler.Callback callback) {
            mCallback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                // A null delegate and a thrown exception both report false, so Handler then calls
                // its own handleMessage.
                return mCallback != null ? mCallback.handleMessage(msg) : false;
            } catch (Throwable t) {
                Log.e(TAG, "SafeCallback handleMessage throw expection:" + t.getMessage());
            }
            return false;
        }
    }

    public UCacheThread(String name) {
        super(name);
        // start must come before getLooper, because getLooper waits for the started thread to
        // create its looper and gives null before start.
        start();
        mHandler = new Handler(getLooper());
    }

    public UCacheThread(String name, int priority) {
        super(name, priority);
        start();
        mHandler = new Handler(getLooper());
    }

    public UCacheThread(String name, Handler.Callback callback) {
        super(name);
        start();
        // The callback is wrapped so its exceptions are logged on this thread instead of being
        // thrown.
        mHandler = new Handler(getLooper(), secure(callback));
    }

    public UCacheThread(String name, int priority, Handler.Callback callback) {
        super(name, priority);
        start();
        mHandler = new Handler(getLooper(), secure(callback));
    }

    public Handler getHandler() {
        return mHandler;
    }

    public boolean isUCacheThreadAlive() {
        // True only while the handler exists, the looper has been created and the thread has not
        // ended; after quit the loop exits and isAlive turns false.
        return mHandler != null && getLooper() != null && isAlive();
    }

    @Override
    public boolean quit() {
        if (null != mHandler) {
            // A null token removes every pending Runnable and Message of this handler, so none of
            // them runs once quit is called.
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }
}
