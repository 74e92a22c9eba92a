/*
 * Loads the nativedoodle worker bundle once and creates a PLWInstance from it through a lazily
 * created singleton. init asks PLWResManager for the bundle. On success it builds a WebContext
 * with timing data and calls createWorkerInstance3, either at once when AppWorkerHelper.e()
 * returns true or from a WebCoreCallback when the web core loads. mInitSuccess is shared by init
 * and the load callbacks and is cleared on failure so init can be retried. The listener hears
 * create, success and fail events, so setInstanceListener must be called before init to receive
 * them.
 */
package com.alrivik.business.promotion.doodle.nativedoodle;

import com.uc.application.plworker.BaseContext;
import com.uc.application.plworker.IPLWRenderProxy;
import com.uc.application.plworker.JSIInterface;
import com.uc.application.plworker.PLWEnvironment;
import com.uc.application.plworker.PLWInstance;
import com.uc.application.plworker.PLWManager;
import com.uc.application.plworker.collect.AppWorkerUTListener;
import com.uc.application.plworker.entry.PLWInfoHelper;
import com.uc.application.plworker.framework.AppWorkerManagerRenderProxy;
import com.uc.application.plworker.framework.IAppWorkerInstanceListener;
import com.uc.application.plworker.loader.PLWResManager;
import com.alrivik.base.appworker.AppWorkerHelper;
import com.alrivik.webcore.WebCoreCallback;
import com.alrivik.webcore.WebCoreManager;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

public class NativeDoodleWorker {
    private static final String TAG = "NativeDoodleWorker";

    private static NativeDoodleWorker sInstance;
    /**
     * Volatile so that a false written by a load callback is seen by later init or isInitSuccess
     * calls on any thread.
     */
    private volatile boolean mInitSuccess = false;

    /**
     * Stays null until createWorkerInstance3 runs after a successful bundle load.
     */
    private PLWInstance mWorkerInstance;
    private IAppWorkerInstanceListener mInstanceListener;

    private NativeDoodleWorker() {

    }

    private String getAppId() {
        return "worker_app";
    }
    private String getResourceName() {
        return "nativedoodle";
    }
    private String getWorkerName() {
        return "nativedoodle";
    }

    /**
     * The unsynchronized first check skips the lock once the singleton exists; the second check
     * inside the lock stops two first callers from each creating one.
     */
    public static NativeDoodleWorker getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (NativeDoodleWorker.class) {
            if (sInstance == null) {
                sInstance = new NativeDoodleWorker();
            }
        }
        return sInstance;
    }

    private String getWorkerJs() {
        return PLWResManager.getWorkerJs(getResourceName());
    }

    public void init() {
        // mInitSuccess is set before the asynchronous load starts and cleared if the load fails,
        // so a later call returns here unless that load failed.
        if (mInitSuccess) {
            return;
        }
        if (PLWEnvironment.isDebug()){
            PLWInfoHelper.initLocalLoaderMode();
        }
        // Setting the flag before loading makes a second init, made while the load is still
        // pending, return early instead of starting another load.
        mInitSuccess = true;
        // Holds the resource name, not getAppId(), so onWorkerCreate reports "nativedoodle" while
        // the PLWManager call later uses "worker_app".
        final String appId = getResourceName();
        final String callbackName = getWorkerName();
        UTTrackerListenerMgr.getInstance().registerListener(AppWorkerUTListener.getInstance());
        if (mInstanceListener != null) {
            mInstanceListener.onWorkerCreate(callbackName, appId);
        }
        // Captured before loadRes so the context's bundleLoadStart and bundleLoadEnd span the
        // whole resource load.
        final long startTime = System.currentTimeMillis();
        PLWResManager.getInstance().loadRes(appId, new PLWResManager.IResCallback() {

            @Override
            public void onSucc(final String bundleName, String rel) {
                final String workerName = getWorkerName();
                final String workerJs = getWorkerJs();
                final IPLWRenderProxy proxy = new AppWorkerManagerRenderProxy();
                // The bizType "NativeDoodle" given here is what WebContext.getType hands to the JS
                // side.
                final BaseContext baseContext = new WebContext("NativeDoodle");
                baseContext.bundleInfo.rel = rel;
                baseContext.bundleLoadStart = startTime;
                baseContext.bundleLoadEnd = System.currentTimeMillis();
                if (AppWorkerHelper.e()) {
                    createWorkerInstance3(bundleName, workerName, workerJs, proxy, baseContext, callbackName);
                } else {
                    // webcore没有初始化, 等待webcore初始化好后才创建PLWInstance.
                    WebCoreManager.g().I(new WebCoreCallback() {
                        @Override
                        public void onWebCoreLoadSuccess() {
                            createWorkerInstance3(bundleName, workerName, workerJs, proxy, baseContext, callbackName);
                        }

                        // Only clears the flag, so if the web core fails to load, the listener gets
                        // neither success nor failure.
                        @Override
                        public void onWebCoreLoadException() {
                            mInitSuccess = false;
                        }
                    }, false);
                }
            }

            @Override
            public void onFail(String msg) {
                // Clearing the flag here lets the next init call start a fresh load.
                mInitSuccess = false;
                if (NativeDoodleWorker.this.mInstanceListener != null) {
                    NativeDoodleWorker.this.mInstanceListener.onWorkerCreateFail(callbackName, msg, -1, "");
                }
            }
        });
    }

    /**
     * Here appId is the bundle name from onSucc and is passed last, while the first argument is
     * always "worker_app"; the listener then receives the callback name with that bundle name.
     */
    private void createWorkerInstance3(String appId, String workerName, String workerJs, IPLWRenderProxy proxy, BaseContext baseContext, String callbackName) {
        mWorkerInstance = PLWManager.getInstance().createWorkerInstance(this.getAppId(),
                workerName, workerJs, proxy, baseContext, appId);
        if (mInstanceListener != null) {
            mInstanceListener.onWorkerCreateSuccess(callbackName, appId);
        }
    }

    public boolean isInitSuccess() {
        return mInitSuccess;
    }

    public void setInstanceListener(IAppWorkerInstanceListener mInstanceListener) {
        this.mInstanceListener = mInstanceListener;
    }

    /**
     * Worker context whose init script makes window and self the global object and adds empty
     * location, document and navigator objects for scripts that read them.
     */
    public static class WebContext extends BaseContext {

        private String bizType;

        public WebContext(String bizType) {
            this.bizType = bizType;
        }

        @Override
        public String getInitJS() {
            return "window = this; "
                    +"self = this; "
                    +"window.location = {}; "
                    +"window.document = {}; "
                    +"window.navigator = {};";
        }

        @Override
        @JSIInterface
        public String getType() {
            return bizType;
        }
    }

}
