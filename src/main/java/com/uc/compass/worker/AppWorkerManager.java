/*
 * Provides one lazily created manager that asks the registered IAppWorkerService for app workers
 * and hands FaaS worker creation to CompassWorkerAdapter on a posted task.
 */
package com.uc.compass.worker;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.adapter.CompassWorkerAdapter;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.export.module.IAppWorkerService;
import com.uc.compass.service.ModuleServices;

public class AppWorkerManager {
    private static final String TAG = "AppWorkerManager";

    static {
        ReportUtil.addClassCallTime(1577235123);
    }

    /**
     * Holder pattern: the JVM builds INSTANCE only when getInstance first touches Holder, and
     * class initialization runs once even when several threads race.
     */
    private static final class Holder {
        private static final AppWorkerManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(1356453015);
            INSTANCE = new AppWorkerManager();
        }
    }

    public static AppWorkerManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns null when ModuleServices has no IAppWorkerService registered; otherwise the service
     * decides how the worker for bizId is built.
     */
    public IAppWorkerService.IAppWorker createAppWorker(String bizId) {
        IAppWorkerService service = ModuleServices.get(IAppWorkerService.class);
        if (service == null) {
            return null;
        }
        return service.create(bizId);
    }

    public void createFaaSWorker(String bizId, Object config) {
        // The worker instance is created on a posted task rather than on the calling thread
        TaskRunner.postTask(new Runnable() {
            @Override
            public void run() {
                CompassWorkerAdapter.getInstance().createFaaSWorkerInstance(bizId, config);
            }
        });
    }

    /**
     * Private so Holder.INSTANCE stays the only instance.
     */
    private AppWorkerManager() {
    }
}
