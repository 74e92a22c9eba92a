/*
 * The constructor builds a compass app's screen. It resolves the url's manifest, creates the page,
 * places the page's view in a frame and starts the load, with app-start events before and after.
 * The screen's lifecycle calls are replayed to the page through mLifecycle. Back presses go to the
 * page or become a "back" event, and finishing is handed to the host.
 */
package com.uc.compass.app;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.uc.compass.export.WebCompass;
import com.uc.compass.export.app.AppEventRegistry;
import com.uc.compass.export.module.IAppWorkerService;
import com.uc.compass.jsbridge.InjectJSHelper;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.manifest.ManifestManager;
import com.uc.compass.page.CompassPage;
import com.uc.compass.page.CompassPageFactory;
import com.uc.compass.page.CompassPageUtil;
import com.uc.compass.page.ICompassPage;
import com.uc.compass.page.lifecycle.CompassLifecycle;
import com.uc.compass.page.model.CompassPageInfo;

/**
 * A compass app in a screen of its own: the page its url leads to (by its manifest, else a plain page
 * of the url), loaded at once, following the screen's life; its host closes the screen when the page
 * asks to finish. A page that takes back itself (setHandleBackEvent) is sent a "back" event instead.
 */
public class CompassApp extends CompassContainer implements WebCompass.App {
    private final LoadUrlParams mLoadUrlParams;
    private final WebCompass.AppHost mAppHost;
    private final Manifest mManifest;
    private final ICompassPage mPage;
    private final FrameLayout mView;
    private final CompassLifecycle mLifecycle = new CompassLifecycle();
    private boolean mHandleBackEvent;

    public CompassApp(@NonNull LoadUrlParams params, WebCompass.AppHost appHost) {
        mLoadUrlParams = params;
        mAppHost = appHost;
        WebCompass.getInstance().setContext(params.context);
        mManifest = ManifestManager.getInstance().getManifest(params);
        mView = new FrameLayout(params.context);
        AppEventRegistry.beforeAppStart(mManifest, params.url);
        CompassPageInfo pageInfo = CompassPageUtil.createPageInfoByFuzzy(mManifest, params);
        mPage = CompassPageFactory.pageWithPageInfo(pageInfo, params.context, this, mManifest);
        // When the factory gives no page, the frame stays empty, currentPage is null and
        // onBackPressed returns false.
        if (mPage != null) {
            mView.addView(mPage.getView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // When the page asks to finish, finishApp passes that on to the host; with no host
            // nothing happens.
            mPage.setPageCallback(this::finishApp);
            // The page receives every state that onCreate, onResume, onPause and onDestroy push
            // into mLifecycle.
            mLifecycle.addLifecycleListener(mPage);
            if (mAppHost != null) {
                // The host is handed the page before loadUrl, so it can set the page up before
                // loading begins.
                mAppHost.onCompassPageAvailable(this, pageInfo, mPage);
            }
            mPage.loadUrl(params);
        }
        // Sent even when no page was created.
        AppEventRegistry.onAppStart(mManifest, params.url);
    }

    @Override
    public IAppWorkerService.IAppWorker appWorker() {
        return mWorker;
    }

    @Override
    public ICompassPage currentPage() {
        return mPage;
    }

    @Override
    public Manifest getManifest() {
        return mManifest;
    }

    @Override
    public String getUrl() {
        return mLoadUrlParams.url;
    }

    @NonNull
    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void finishApp() {
        if (mAppHost != null) {
            mAppHost.finishApp();
        }
    }

    public void setHandleBackEvent(boolean handle) {
        mHandleBackEvent = handle;
    }

    @Override
    public boolean onBackPressed() {
        // With back handling on, the page receives a "back" event as script and the press counts
        // as consumed. Otherwise the page's own back handling decides.
        if (mHandleBackEvent && mPage != null) {
            mPage.evaluateJavascript(InjectJSHelper.getDispatchEventJS("back", null));
            return true;
        }
        return mPage != null && mPage.onBackPressed();
    }

    @Override
    public void onCreate() {
        mLifecycle.update(CompassLifecycle.State.CREATE);
    }

    @Override
    public void onResume() {
        mLifecycle.update(CompassLifecycle.State.RESUME);
    }

    @Override
    public void onPause() {
        mLifecycle.update(CompassLifecycle.State.PAUSE);
    }

    @Override
    public void onDestroy() {
        // The delay is set before DESTROY is dispatched, so the page already has it when it is
        // told to destroy. For example, delayed destroy with no timeout gives 1000 ms. Only
        // CompassPage instances receive it.
        if (mPage instanceof CompassPage && getDestroyPageDelay() > 0) {
            ((CompassPage) mPage).setDestroyPageDelayTimeout(getDestroyPageDelay());
        }
        mLifecycle.update(CompassLifecycle.State.DESTROY);
    }
}
