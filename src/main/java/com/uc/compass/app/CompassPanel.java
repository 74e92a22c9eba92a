/*
 * Drawer-style container that wraps one CompassPanelPage as its view. The constructor builds
 * Panel-type page info from the params map, creates the page, reports it to an optional AppHost,
 * applies immersive mode and routes the page's finish request to the host. Lifecycle calls update
 * a CompassLifecycle the page listens to. Registered commands are fanned out on handleCommand,
 * events go up to the host, and destruction of page and worker runs at most once.
 */
package com.uc.compass.app;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.module.IAppWorkerService;
import com.uc.compass.manifest.Manifest;
import com.uc.compass.page.CompassPanelPage;
import com.uc.compass.page.ICompassPage;
import com.uc.compass.page.lifecycle.CompassLifecycle;
import com.uc.compass.page.model.CompassPageInfo;
import com.uc.compass.page.model.CompassPanelInfo;
import com.uc.compass.page.singlepage.UIMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 抽屉容器
 *
 */
public class CompassPanel extends AbstractCompassContainer implements WebCompass.Panel, UIMsg.Event, UIMsg.CommandRegistry {
    private static final String TAG = "CompassPanel";
    private CompassPanelPage mMainPage;
    private Context mContext;
    private String mUrl;
    /**
     * Raw map of creation options, read for "immesive" and passed into CompassPanelInfo.
     */
    private final Map mParams;
    private WebCompass.AppHost mAppHost;
    /**
     * ArrayList keeps insertion order and allows duplicates; handleCommand visits entries in the
     * order added, and remove drops only the first match.
     */
    private final List<UIMsg.Command> mCommands = new ArrayList<>();
    private CompassLifecycle mLifecycle = new CompassLifecycle();
    private boolean mDestroyed;
    @NonNull
    private LoadUrlParams mLoadUrlParams;

    static {
        ReportUtil.addClassCallTime(1739708058);
        ReportUtil.addClassCallTime(1595771711);
        ReportUtil.addClassCallTime(1348140071);
        ReportUtil.addClassCallTime(1217945314);
    }

    public CompassPanel(@NonNull LoadUrlParams params, WebCompass.AppHost appHost, Map params1) {
        // try-with-resources closes the trace scope when the constructor ends, also when it
        // throws.
        try (TraceEvent event = TraceEvent.scoped(TAG + ".<init> CompassPanel url=" + params.url)) {
            mLoadUrlParams = params;
            mContext = mLoadUrlParams.context;
            mUrl = mLoadUrlParams.url;
            mParams = params1;
            mAppHost = appHost;
            CompassPageInfo pageInfo = new CompassPageInfo();
            pageInfo.mPanelInfo = new CompassPanelInfo(params1);
            pageInfo.mType = CompassPageInfo.PageType.Panel;
            pageInfo.mUrlKey = mUrl;
            mMainPage = new CompassPanelPage(mContext, this, pageInfo, mLoadUrlParams);
            // The host is optional; without one the page is not announced, immersive mode is not
            // set and the finish callback does nothing.
            if (mAppHost != null) {
                mAppHost.onCompassPageAvailable(this, null, mMainPage);
                // The key is spelled "immesive" as written, with true passed as the default.
                boolean imersive = CommonUtil.valueFromMap(params1, "immesive", true, Boolean.class);
                mAppHost.setupImmersive(this, imersive);
            }
            // Registering the page as a listener is what lets onCreate, onPause, onResume and
            // onDestroy reach it.
            mLifecycle.addLifecycleListener(mMainPage);
            mMainPage.setPageCallback(new ICompassPage.IPageCallback() {
                @Override
                public void finishContainer() {
                    if (mAppHost != null) {
                        mAppHost.finishApp();
                    }
                }
            });
        }
    }

    @Override
    public void addCommand(UIMsg.Command command) {
        if (command != null) {
            mCommands.add(command);
        }
    }

    @Override
    public IAppWorkerService.IAppWorker appWorker() {
        // mWorker comes from AbstractCompassContainer.
        return mWorker;
    }

    @Override
    public ICompassPage currentPage() {
        return mMainPage;
    }

    @Override
    public void dismiss() {
        mMainPage.dismiss();
    }

    @Override
    public void finishApp() {
        // Only dismisses the panel; the host's finishApp is reached through the page callback set
        // in the constructor instead.
        dismiss();
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @NonNull
    @Override
    public View getView() {
        return mMainPage;
    }

    @Override
    public void handleCommand(int command, UIMsg.Params UIMsgParams, UIMsg.Params feedbackParam) {
        // Every registered command sees every command id; null entries are skipped.
        for (UIMsg.Command command1 : mCommands) {
            if (command1 != null) {
                command1.handleCommand(command, UIMsgParams, feedbackParam);
            }
        }
    }

    @Override
    public void handleEvent(int action, UIMsg.Params UIMsgParams, UIMsg.Params feedbackParam) {
        if (mAppHost != null) {
            mAppHost.handleEvent(action, UIMsgParams, feedbackParam);
        }
    }

    @Override
    public boolean onBackPressed() {
        return mMainPage.onBackPressed();
    }

    @Override
    public void onCreate() {
        mLifecycle.update(CompassLifecycle.State.CREATE);
    }

    @Override
    public void onDestroy() {
        mLifecycle.update(CompassLifecycle.State.DESTROY);
        // The state update above runs on every call, while the guard keeps the page and worker
        // from being destroyed twice.
        if (mDestroyed) return;

        // The page is destroyed directly only when CompassLifecycle.enable() is false; otherwise
        // it gets just the DESTROY state update.
        if (!CompassLifecycle.enable()) {
            if (mMainPage != null) {
                mMainPage.destroy();
            }
        }
        if (mWorker != null) {
            mWorker.destroy();
        }
        mDestroyed = true;
    }

    @Override
    public void onPause() {
        mLifecycle.update(CompassLifecycle.State.PAUSE);

    }

    @Override
    public void onResume() {
        mLifecycle.update(CompassLifecycle.State.RESUME);
    }

    @Override
    public void removeCommand(UIMsg.Command command) {
        if (command != null) {
            mCommands.remove(command);
        }
    }

    @Override
    public void scrollTo(float size, long animateTime) {
        // Size and animation time are passed through unchanged to the page.
        mMainPage.scrollPanelTo(size, animateTime);
    }

    @Override
    public void show() {
        mMainPage.show();
    }

    @Override
    public Manifest getManifest() {
        // No manifest is kept for a panel, so this is always null.
        return null;
    }
}
