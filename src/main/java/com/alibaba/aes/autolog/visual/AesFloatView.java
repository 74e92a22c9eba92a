/*
 * Shows a floating ball over each attached activity; clicking it opens AutoLogSettingsActivity.
 * One shared instance builds the window parameters, creates the ball through FloatViewUtil and
 * posts a delayed add to that activity's WindowManager. attach and detach share the map of
 * activity hash codes to added views: attach records a view only after its add succeeds, and
 * detach removes the window view first and then the entry.
 */
package com.alibaba.aes.autolog.visual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.AESIgnoreTrackOnClick;
import com.alibaba.aes.autolog.AppStateManager;
import com.alibaba.aes.autolog.activity.AutoLogSettingsActivity;
import com.alibaba.aes.autolog.util.Async;
import com.alibaba.aes.autolog.util.FloatViewUtil;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class AesFloatView {
    private static final String TAG = "AesFloatView";

    /**
     * Hold the params and view from the most recent attach; each attach overwrites both, so they
     * describe only the last activity.
     */
    private WindowManager.LayoutParams wmParams;
    private View mEnFloatingView;
    private int mLayoutId = R.layout.aes_float_ball;

    private static volatile AesFloatView mInstance;
    // floating views keyed by the hash code of the activity they are attached to
    private HashMap<Integer, View> mViewActivityHashMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(155157791);
    }

    /**
     * Double-checked locking on the class; the volatile field makes the constructed instance
     * visible to other threads before they skip the lock.
     */
    public static AesFloatView get() {
        if (mInstance == null) {
            synchronized (AesFloatView.class) {
                if (mInstance == null) {
                    mInstance = new AesFloatView();
                }
            }
        }
        return mInstance;
    }

    private AesFloatView() {
    }

    private WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        wmParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable and not touch-modal: key input and touches outside the ball keep going to
        // the activity underneath, so the ball does not take the keyboard or block the page.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        return wmParams;
    }

    public void attach(final Activity activity) {
        // An activity whose earlier add already succeeded is skipped, so each activity gets at
        // most one recorded ball.
        if (mViewActivityHashMap.get(activity.hashCode()) != null) {
            return;
        }

        final WindowManager windowManager = (WindowManager)activity.getSystemService(
                Context.WINDOW_SERVICE);
        wmParams = getLayoutParams();

        mEnFloatingView = FloatViewUtil.createWindowManagerFloatView(AES.getApplication(),
                windowManager, wmParams, mLayoutId, new View.OnClickListener() {
                    @Override
                    @AESIgnoreTrackOnClick
                    public void onClick(View v) {
                        // Settings open from whichever activity is in the foreground at click
                        // time, not the one passed to attach; with no foreground activity the
                        // click is dropped.
                        Activity activity = AppStateManager.getInstance().getForegroundActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.startActivity(new Intent(activity, AutoLogSettingsActivity.class));
                    }
                });
        // The add runs 100 ms later on the UI thread. It uses the view and params captured
        // when it is posted, not the shared fields when it runs.
        final View floatingView = mEnFloatingView;
        final WindowManager.LayoutParams params = wmParams;
        Async.runDelayedOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If addView throws, nothing is recorded, so a later attach for the same
                    // activity tries again.
                    windowManager.addView(floatingView, params);
                    mViewActivityHashMap.put(activity.hashCode(), floatingView);
                } catch (Exception e) {
                }
            }
        }, 100);
    }

    public void detach(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = mViewActivityHashMap.get(activity.hashCode());
        if (view != null) {
            try {
                WindowManager windowManager = (WindowManager)activity.getSystemService(
                        Context.WINDOW_SERVICE);
                // Immediate removal takes the view off synchronously; the map entry is dropped
                // only after that succeeds, so a failed removal leaves the activity counted as
                // attached.
                windowManager.removeViewImmediate(view);
                mViewActivityHashMap.remove(activity.hashCode());
            } catch (Exception e) {
            }
        }
    }
}
