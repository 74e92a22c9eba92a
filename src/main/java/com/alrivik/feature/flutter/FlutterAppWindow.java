package com.alrivik.feature.flutter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.airship.widget.window.IWindowContainer;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The window that holds one Flutter page (its NewFlutterViewWrapper) on the browser's window stack;
 * its presenter drives it. The page's own routes inside FlutterBoost are pushed and popped through
 * the Flutter side's method channel (FlutterManager).
 */
public class FlutterAppWindow extends AbsWindow implements Contract.View, IWindowContainer {
    private NewFlutterViewWrapper mContentView;
    private MvpPresenter mPresenter;
    private IWindowContainerEvent mWindowContainerEvent;
    private boolean mImmerse;
    private boolean mLandscape;
    private com.alrivik.feature.flutter.extra.IFlutterStubView mStubView;

    public FlutterAppWindow(Context context) {
        super(context);
    }

    @Override
    public void setContentView(NewFlutterViewWrapper view) {
        if (mContentView != null) {
            getLayerContainer().removeView(mContentView);
        }
        mContentView = view;
        if (view != null) {
            getLayerContainer().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** An immersive page draws under the status bar, which the window then does not show. */
    public void setImmerse(boolean immerse) {
        mImmerse = immerse;
        setStatusBarShow(!immerse);
    }

    public boolean isImmerse() {
        return mImmerse;
    }

    /** A page shown in landscape; its presenter turns the screen back when it closes. */
    public void setOrientationLandscape(boolean landscape) {
        mLandscape = landscape;
    }

    public boolean isLandscapeModel() {
        return mLandscape;
    }

    /** The native view shown over the page until its first frame (the skbase module's stub). */
    public void setStubView(com.alrivik.feature.flutter.extra.IFlutterStubView stubView) {
        if (mStubView instanceof android.view.View) {
            removeLayer((android.view.View) mStubView);
        }
        mStubView = stubView;
        if (stubView instanceof android.view.View) {
            addLayer((android.view.View) stubView);
        }
    }

    /** The name of the page this window holds. */
    public String getWindowPageName() {
        return mContentView != null ? mContentView.getPageName() : null;
    }

    /** The link the window's page was opened with. */
    public String getDeepLink() {
        return mContentView != null ? mContentView.getUrl() : null;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        mPresenter = presenter;
    }

    /** Opens the route pageName inside this page's FlutterBoost stack, with its deep link. */
    public void pushBoostInternalRouter(String pageName, String deepLink) {
        invokeRoute("pushBoostInternalRoute", pageName, deepLink);
    }

    /** Closes the route pageName inside this page's FlutterBoost stack. */
    public void popBoostInternalRouter(String pageName) {
        invokeRoute("popBoostInternalRoute", pageName, null);
    }

    private void invokeRoute(String method, String pageName, String deepLink) {
        JSONObject args = new JSONObject();
        try {
            args.put("pageName", pageName);
            if (deepLink != null) {
                args.put("deepLink", deepLink);
            }
        } catch (JSONException e) {
            return;
        }
        FlutterManager.getInstance().invokeMethod(method, args.toString());
    }

    @Override
    public AbsWindow getAbsWindow() {
        return this;
    }

    @Override
    public IWindowContainerEvent getWindowContainerEvent() {
        return mWindowContainerEvent;
    }

    @Override
    public void setWindowContainerEvent(IWindowContainerEvent event) {
        mWindowContainerEvent = event;
    }

    @Override
    public void onCreate() {
        if (mContentView != null) {
            mContentView.onCreate();
        }
    }

    @Override
    public void onStart() {
        if (mContentView != null) {
            mContentView.onStart();
        }
    }

    @Override
    public void onResume() {
        if (mContentView != null) {
            mContentView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mContentView != null) {
            mContentView.onPause();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (mContentView != null) {
            mContentView.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mContentView != null) {
            mContentView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
