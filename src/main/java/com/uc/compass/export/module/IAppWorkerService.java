package com.uc.compass.export.module;

/** The JS worker of a compass app (its background script); no worker engine runs here, so no app has one. */
public interface IAppWorkerService {
    interface IAppWorker {
        void destroy();
    }

    /** The worker of the app of that business id. */
    IAppWorker create(String bizId);
}
