/*
 * Hooks compass startup into the U4 engine's initialization. setup schedules a CommonTask that
 * registers an init-process callback. When that callback reports 4096, it sends WebCompass event
 * 1. It also schedules a task that installs an offline resource client backed by IResourceService,
 * watches for the render sub-process and loads snapshots. When sub-process 0 reports ready,
 * onRenderProcessReady runs through TaskRunner, sets the shared flag, sends event 5 and notifies
 * JsAot.
 */
package com.uc.compass.webview;

import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.task.CommonTask;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.cache.WebResourceResponseAdapter;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.preheat.JsAot;
import com.uc.compass.preheat.SnapshotInitializer;
import com.uc.compass.service.ModuleServices;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.extension.IMultiProcessStatus;
import com.uc.webview.export.extension.IOfflineResourceClient;
import com.uc.webview.export.extension.StorageUtils;
import com.uc.webview.export.extension.U4Engine;

import java.util.concurrent.atomic.AtomicBoolean;

public class U4CoreConfig {
    static {
        ReportUtil.addClassCallTime(1957976987);
    }

    private static final String TAG = U4CoreConfig.class.getSimpleName();

    /**
     * Only onRenderProcessReady writes this flag, setting it to true, and any thread can read it
     * through isRenderProcessReady.
     */
    private static final AtomicBoolean sIsRenderProcessReady = new AtomicBoolean(false);

    private static void checkRenderReady() {
        // Once the render process is ready, no new status listener is installed.
        if (isRenderProcessReady()) {
            return;
        }

        IMultiProcessStatus.Instance.set(new IMultiProcessStatus() {
            @Override
            public void onProcessGone(int subProcessId, boolean crash, int exitCode) {
            }

            @Override
            public void onProcessReady(int subProcessId, int startMode) {
                // process type 0 is the render process
                if (subProcessId == 0) {
                    // Posted to TaskRunner instead of being run inside the status callback.
                    TaskRunner.postTask(() -> onRenderProcessReady());
                }
            }
        });
    }

    public static void setup() {
        // The trace scope covers only the scheduling; the callback is registered later, when the
        // task runs.
        try (final TraceEvent ignored = TraceEvent.scoped("U4CoreConfig.setup")) {
            new CommonTask(TAG, new Runnable() {
                @Override
                public void run() {
                    setupInitProcessCallback();
                }
            }).schedule();
        }
    }

    public static boolean isRenderProcessReady() {
        return sIsRenderProcessReady.get();
    }

    private static void notifyCompass(@WebCompass.Event int event) {
        // Sends the event with null arguments.
        WebCompass.getInstance().handleEvent(event, null);
    }

    private static void onRenderProcessReady() {
        try (final TraceEvent ignored = TraceEvent.scoped("U4CoreConfig.onRenderProcessReady")) {
            // The flag is set before the notifications, so code reacting to event 5 or to JsAot
            // already sees isRenderProcessReady return true.
            sIsRenderProcessReady.set(true);

            notifyCompass(5);
            JsAot.getInstance().notifyRenderProcessReady();
        }
    }

    // Once the U4 init process callback reports 4096, the offline resource client,
    // the render process check and the snapshots are set up in a background task.
    private static void setupInitProcessCallback() {
        U4Engine.addInitProcessCallback(new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer value) {
                if (4096 == value) {
                    new CommonTask(TAG, new Runnable() {
                        @Override
                        public void run() {
                            setupOfflineResourceClient();
                            // Runs after the offline client is installed and before snapshots
                            // load, all in one background task.
                            checkRenderReady();
                            SnapshotInitializer.getInstance().loadSnapshots();
                        }
                    }).schedule();

                    // Runs at once in the callback, without waiting for the task above to finish.
                    notifyCompass(1);
                }
            }
        });
    }

    private static void setupOfflineResourceClient() {
        try (final TraceEvent ignored = TraceEvent.scoped("U4CoreConfig.setupOfflineResourceClient")) {
            StorageUtils.setOfflineResourceClient(new IOfflineResourceClient() {

                // This TAG hides the outer class's TAG inside the anonymous client, so the trace
                // names below start with "OfflineResourceClient".
                private static final String TAG = "OfflineResourceClient";

                @Override
                public WebResourceResponse getResource(int offlineModuleId, String url) {
                    WebResourceResponse ret;
                    try (final TraceEvent ignored = TraceEvent.scoped(TAG + ".getResource url=" + url)) {
                        IResourceService resourceService = ModuleServices.get(IResourceService.class);
                        // With no resource service registered, the engine gets a null response for
                        // every url.
                        if (resourceService == null) {
                            return null;
                        }
                        IResourceService.IResource resource;
                        // Looks the resource up by url string; offlineModuleId is not passed to
                        // the service.
                        resource = resourceService.getResource(url);
                        ret = resource != null ? new WebResourceResponseAdapter(resource) : null;
                    }
                    return ret;
                }
            });
        }
    }
}
