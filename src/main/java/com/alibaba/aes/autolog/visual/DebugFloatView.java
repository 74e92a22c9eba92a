/*
 * Keeps one floating debug ball per process that can be moved between activity windows; tapping it
 * opens AutoLogSettingsActivity from the current foreground activity. ensureFloatingView creates
 * the view lazily and places it in whichever container mContainer last recorded. That container is
 * held weakly, so a finished activity's decor view can be collected. attach moves the ball into an
 * activity's decor view, detach takes it out and forgets that container, and remove drops the view
 * on the main thread so the next add or attach builds a new one.
 */
package com.alibaba.aes.autolog.visual;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.alibaba.aes.AES;
import com.alibaba.aes.R;
import com.alibaba.aes.autolog.AESIgnoreTrackOnClick;
import com.alibaba.aes.autolog.AppStateManager;
import com.alibaba.aes.autolog.activity.AutoLogSettingsActivity;
import com.alibaba.aes.autolog.util.FloatViewUtil;

import java.lang.ref.WeakReference;

public class DebugFloatView {

    private final static String TAG = "DebugFloatView";

    /**
     * volatile makes the double-checked locking in get() publish a fully constructed instance.
     */
    private volatile static DebugFloatView mInstance;

    private View mEnFloatingView;

    private int mLayoutId = R.layout.aes_float_ball;
    private WeakReference<ViewGroup> mContainer;

    private DebugFloatView() {

    }

    public static DebugFloatView get() {
        if (mInstance == null) {
            synchronized (DebugFloatView.class) {
                if (mInstance == null) {
                    mInstance = new DebugFloatView();
                }
            }
        }
        return mInstance;
    }

    public void remove() {
        // Posted to the main looper so the view tree is changed only on the UI thread, whatever
        // thread calls remove; the reference is dropped even when the view is not attached.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mEnFloatingView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(mEnFloatingView) && getContainer() != null) {
                    getContainer().removeView(mEnFloatingView);
                }
                mEnFloatingView = null;
            }
        });
    }

    private void ensureFloatingView() {
        // Locking on the instance stops two callers from each creating a view.
        synchronized (this) {
            if (mEnFloatingView != null) {
                return;
            }

            mEnFloatingView = FloatViewUtil.createFloatView(AES.getApplication(), mLayoutId, new View.OnClickListener() {
                @Override
                @AESIgnoreTrackOnClick
                public void onClick(View v) {
                    final Activity mContext = AppStateManager.getInstance().getForegroundActivity();
                    // Without a foreground activity there is nothing to start from, so the tap
                    // does nothing.
                    if (mContext == null) {
                        return;
                    }
                    mContext.startActivity(new Intent(mContext, AutoLogSettingsActivity.class));
                }
            });

            // Adds the new view only if a container is already recorded; otherwise it stays
            // detached until attach.
            addViewToWindow(mEnFloatingView);

        }
    }

    public void add() {
        ensureFloatingView();

    }

    public void attach(Activity activity) {
        attach(getActivityRoot(activity));
    }

    public void attach(ViewGroup container) {
        ensureFloatingView();
        // A null container is still recorded, wrapped as an empty reference, so getContainer
        // returns null and a later ensureFloatingView does not add the view.
        if (container == null || mEnFloatingView == null) {
            mContainer = new WeakReference<>(container);
            return;
        }
        // Already a child here, e.g. because ensureFloatingView just added it to the recorded
        // container, so there is nothing to move.
        if (mEnFloatingView.getParent() == container) {
            return;
        }
        // A view can have only one parent, so it is taken out of the previous container before
        // being added here.
        if (mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        mContainer = new WeakReference<>(container);
        container.addView(mEnFloatingView);
    }

    public void detach(Activity activity) {
        detach(getActivityRoot(activity));
    }

    public void detach(ViewGroup container) {
        if (mEnFloatingView != null && container != null) {
            if (ViewCompat.isAttachedToWindow(mEnFloatingView)) {
                container.removeView(mEnFloatingView);
            }
        }
        // mContainer is cleared only when it is the container being detached, so detaching some
        // other activity does not forget the current one.
        if (getContainer() == container) {
            mContainer = null;
        }
    }

    private void addViewToWindow(final View view) {
        if (getContainer() == null) {
            return;
        }
        getContainer().addView(view);
    }

    private ViewGroup getContainer() {
        if (mContainer == null) {
            return null;
        }
        return mContainer.get();
    }

    private ViewGroup getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // The decor view is the root of the activity's window, so the ball overlays all of its
            // content; a failure is printed and yields null, which attach records as no container.
            return (ViewGroup) activity.getWindow().getDecorView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
