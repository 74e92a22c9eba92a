package com.alrivik.feature.flutter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bririlin.flutter.NewFlutterImp;
import com.alrivik.ui.widget.UILifeCycle;

/**
 * The view that holds a Flutter page in a native page: its host attaches it and hands it the page's
 * life (created, started, resumed, paused, stopped, destroyed). A page of a url (FlutterManager's
 * createFlutterViewWrapper) is hosted by NewFlutterImp, which follows the activity's lifecycle (through
 * the wrapper's own, which catches up with the activity's once the page is made, so that a page opened
 * in a window of a running activity is created, started and resumed at once, and which ends with the
 * wrapper) and makes the page's view on its creation: the wrapper shows that view, hands it the back key and the
 * activity's results, and the page's close goes to the container action. Made with a context alone (the
 * add-navigation sites tab), it holds no page.
 */
public class NewFlutterViewWrapper extends FrameLayout implements UILifeCycle, LifecycleOwner {
    private boolean mCreated;
    private boolean mResumed;
    private NewFlutterImp mFlutter;
    private String mPageName;
    private String mUrl;
    private LifecycleRegistry mLifecycle;
    private Lifecycle mActivityLifecycle;
    private LifecycleEventObserver mActivityObserver;

    public NewFlutterViewWrapper(Context context) {
        super(context);
    }

    public NewFlutterViewWrapper(AppCompatActivity activity, String url, NewFlutterImp.IContainerAction containerAction) {
        super(activity);
        mLifecycle = new LifecycleRegistry(this);
        mFlutter = new NewFlutterImp(activity, mLifecycle, url, null, null);
        mFlutter.setContainerAction(containerAction);
        mFlutter.setCallback(new FlutterRenderListener());
        mPageName = FlutterUtil.getPageName(android.net.Uri.parse(url));
        mUrl = url;
        mActivityLifecycle = activity.getLifecycle();
        mActivityObserver = (source, event) -> followActivity(event);
        mActivityLifecycle.addObserver(mActivityObserver);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle != null ? mLifecycle : new LifecycleRegistry(this);
    }

    /** The page follows the activity's event, until the wrapper has ended; a started page shows its view. */
    private void followActivity(Lifecycle.Event event) {
        if (mLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        mLifecycle.handleLifecycleEvent(event);
        if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_RESUME) {
            attachPageView();
        }
    }

    /** The page's name on the Flutter side ("biz_module" of its url); null for a wrapper without page. */
    public String getPageName() {
        return mPageName;
    }

    /** The link the page was opened with; null for a wrapper without page. */
    public String getUrl() {
        return mUrl;
    }

    /** Shows the page's view once its host has made it (on the activity's creation). */
    private void attachPageView() {
        View page = mFlutter != null ? mFlutter.getView() : null;
        if (page != null && page.getParent() != this) {
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onCreate() {
        mCreated = true;
    }

    @Override
    public void onStart() {
        attachPageView();
    }

    @Override
    public void onResume() {
        mResumed = mCreated;
        attachPageView();
    }

    @Override
    public void onPause() {
        mResumed = false;
    }

    @Override
    public void onDestroy() {
        mResumed = false;
        mCreated = false;
        if (mActivityLifecycle != null) {
            mActivityLifecycle.removeObserver(mActivityObserver);
            if (mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                mLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            }
        }
        removeAllViews();
    }

    /** The back key goes to the page, which pops its own route or closes its container. */
    public void handleBackKey() {
        if (mFlutter != null) {
            mFlutter.dispose();
        }
    }

    /** The app went to the background or came back: the page's engine is told (FlutterBoost's plugin). */
    public void onBackgroundStateChanged() {
        if (mFlutter == null) {
            return;
        }
        if (com.alrivik.config.RuntimeSettings.sIsForeground) {
            com.idlefish.flutterboost.FlutterBoost.instance().getPlugin().onForeground();
        } else {
            com.idlefish.flutterboost.FlutterBoost.instance().getPlugin().onBackground();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFlutter != null) {
            mFlutter.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
