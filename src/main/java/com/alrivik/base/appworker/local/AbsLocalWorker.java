/*
 * Loads a bundle's resources, then creates a PLW worker instance for it, and reports each stage to
 * registered listeners. start runs at most once per successful attempt. It fires onWorkerCreate
 * and asks PLWResManager to load the bundle. When loading succeeds, it builds a WebContext holding
 * the bundle path and load timings. It then creates the instance, either right away or after the
 * web core finishes loading. Subclasses supply the bundle name and group id. The engine type is
 * fixed, and the worker script is looked up from PLWResManager for the current bundle.
 */
package com.alrivik.base.appworker.local;

import com.alibaba.jsi.standard.JSContext;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.BaseContext;
import com.uc.application.plworker.IPLWRenderProxy;
import com.uc.application.plworker.JSIInterface;
import com.uc.application.plworker.PLWEnvironment;
import com.uc.application.plworker.PLWInstance;
import com.uc.application.plworker.PLWManager;
import com.uc.application.plworker.entry.PLWInfoHelper;
import com.uc.application.plworker.framework.AppWorkerManagerRenderProxy;
import com.uc.application.plworker.framework.IAppWorkerInstanceListener;
import com.uc.application.plworker.loader.PLWResManager;
import com.alrivik.base.appworker.AppWorkerHelper;
import com.alrivik.webcore.WebCoreCallback;
import com.alrivik.webcore.WebCoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsLocalWorker implements ILocalWorker {

    /**
     * Null until createWorkerInstance2 assigns it from inside a load callback, so getJSContext
     * returns null before then.
     */
    protected PLWInstance instance;
    /**
     * addListener keeps each listener at most once, and the notify helpers call them in
     * registration order.
     */
    private List<IAppWorkerInstanceListener> listeners = new ArrayList<>();
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set to true only in createWorkerInstance2 and never cleared here.
     */
    private boolean workerCreated = false;

    static {
        ReportUtil.addClassCallTime(1295297612);
        ReportUtil.addClassCallTime(1135385220);
    }

    private void notifyWorkerCreate(String groupId, String bundleName) {
        for (IAppWorkerInstanceListener listener : listeners) {
            listener.onWorkerCreate(groupId, bundleName);
        }
    }

    private void notifyWorkerCreateFail(String groupId, String bundleName, int code, String msg) {
        for (IAppWorkerInstanceListener listener : listeners) {
            listener.onWorkerCreateFail(groupId, bundleName, code, msg);
        }
    }

    private void notifyWorkerCreateSuccess(String groupId, String bundleName) {
        for (IAppWorkerInstanceListener listener : listeners) {
            listener.onWorkerCreateSuccess(groupId, bundleName);
        }
    }

    // 当前worker实例的JS上下文，未创建时为null
    protected JSContext getJSContext() {
        if (instance == null) {
            return null;
        }
        return instance.getJSContext();
    }

    public void start() {
        // getAndSet lets only the first call proceed, even across threads; started is reset only when
        // the web core fails to load, so calling start again after a failed bundle load does nothing.
        if (started.getAndSet(true)) {
            return;
        }
        if (PLWEnvironment.isDebug()) {
            PLWInfoHelper.initLocalLoaderMode();
        }
        // These values are captured once for listener notifications. onSucc instead uses the
        // bundle name the loader reports and reads getGroupId again for the instance itself.
        final String bundleName = getCurBundleName();
        final String groupId = getGroupId();

        if (listeners != null) {
            notifyWorkerCreate(groupId, bundleName);
        }

        // Taken before loadRes, so bundleLoadStart to bundleLoadEnd spans the resource load: a
        // start of 1000 ms and an end of 1250 ms mean the load took 250 ms.
        final long bundleLoadStart = System.currentTimeMillis();
        PLWResManager.getInstance().loadRes(bundleName, new PLWResManager.IResCallback() {
            @Override
            public void onSucc(final String bundleName, final String relPath) {
                // 初始化worker
                String currentGroupId = getGroupId();
                String workerJs  = getWorkerJS();
                IPLWRenderProxy renderProxy = new AppWorkerManagerRenderProxy();
                final BaseContext context = new WebContext(bundleName);
                // Records the relative path reported by the loader in the context's bundle info.
                context.bundleInfo.rel = relPath;
                context.bundleLoadStart = bundleLoadStart;
                context.bundleLoadEnd = System.currentTimeMillis();
                // When e() is false, creation waits for onWebCoreLoadSuccess;
                // onWebCoreLoadException reports failure to listeners and lets start be called again.
                if (AppWorkerHelper.e()) {
                    createWorkerInstance2(bundleName, currentGroupId, workerJs, renderProxy, context, groupId);
                } else {
                    WebCoreManager.g().I(new WebCoreCallback() {
                        @Override
                        public void onWebCoreLoadSuccess() {
                            createWorkerInstance2(bundleName, currentGroupId, workerJs, renderProxy, context, groupId);
                        }

                        @Override
                        public void onWebCoreLoadException() {
                            started.set(false);
                            if (listeners != null) {
                                notifyWorkerCreateFail(groupId, bundleName, -1, "");
                            }
                        }
                    }, false);
                }
            }

            @Override
            public void onFail(String bundleName) {
                if (listeners != null) {
                    notifyWorkerCreateFail(groupId, bundleName, -1, "");
                }
            }
        });
    }

    public boolean isStarted() {
        return started.get();
    }

    @Override
    public String getEngineType() {
        return "worker_app";
    }

    @Override
    public String getWorkerJS() {
        // Looked up by the current bundle name on every call, not cached.
        return PLWResManager.getWorkerJs(getCurBundleName());
    }

    public boolean isWorkerCreated() {
        return workerCreated;
    }

    public void removeListener(IAppWorkerInstanceListener listener) {
        listeners.remove(listener);
    }

    public void addListener(IAppWorkerInstanceListener listener) {
        // The contains check uses equals, so an equal listener already in the list blocks adding a
        // second copy.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public abstract String getCurBundleName();

    @Override
    public abstract String getGroupId();

    /**
     * Context whose getType, exposed to JS through JSIInterface, returns the bundle name given to
     * the constructor.
     */
    public static class WebContext extends BaseContext {
        private String type;

        static {
            ReportUtil.addClassCallTime(1572370194);
        }

        public WebContext (String type) {
            super();
            this.type = type;
        }

        @JSIInterface
        @Override
        public String getType() {
            return this.type;
        }

        @Override
        public String getInitJS() {
            // Makes window and self refer to the global object and sets location, document and
            // navigator to empty objects, so worker scripts that touch these browser globals find
            // them defined.
            return "window = this; self = this; window.location = {}; window.document = {}; window.navigator = {};";
        }
    }

    /**
     * groupId is the id read again in onSucc and is used to create the instance; workerGroupId is
     * the id captured in start and is what listeners receive on success.
     */
    private void createWorkerInstance2 (String bundleName, String groupId, String workerJs,
                                        IPLWRenderProxy renderProxy, BaseContext context,
                                        String workerGroupId) {
        // getEngineType supplies the fixed "worker_app" engine type unless a subclass overrides
        // it.
        instance = PLWManager.getInstance().createWorkerInstance(getEngineType(), groupId, workerJs, renderProxy, context, bundleName);
        workerCreated = true;
        notifyWorkerCreateSuccess(workerGroupId, bundleName);
    }
}
