package com.alrivik.feature.flutter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bririlin.flutter.NewFlutterImp;
import com.alrivik.ui.widget.UILifeCycle;

/**
 * The view that holds a Flutter page in a native page: its host attaches it and hands it the page's
 * life (created, started, resumed, paused, stopped, destroyed). A page of a url (FlutterManager's
 * createFlutterViewWrapper) is hosted by NewFlutterImp, which follows the activity's own lifecycle and
 * makes the page's view on its creation: the wrapper shows that view, hands it the back key and the
 * activity's results, and the page's close goes to the container action. Made with a context alone (the
 * add-navigation sites tab), it holds no page.
 */
public class NewFlutterViewWrapper extends FrameLayout implements UILifeCycle {
    private boolean mCreated;
    private boolean mResumed;
    private NewFlutterImp mFlutter;
    private String mPageName;

    public NewFlutterViewWrapper(Context context) {
        super(context);
    }

    public NewFlutterViewWrapper(AppCompatActivity activity, String url, NewFlutterImp.IContainerAction containerAction) {
        super(activity);
        mFlutter = new NewFlutterImp(activity, activity.getLifecycle(), url, null, null);
        mFlutter.setContainerAction(containerAction);
        mPageName = FlutterUtil.getPageName(android.net.Uri.parse(url));
    }

    /** The page's name on the Flutter side ("biz_module" of its url); null for a wrapper without page. */
    public String getPageName() {
        return mPageName;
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
