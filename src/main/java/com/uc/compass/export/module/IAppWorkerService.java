package com.uc.compass.export.module;

/** The JS worker of a compass app (its background script); no worker engine runs here, so no app has one. */
public interface IAppWorkerService {
    interface IAppWorker {
        void destroy();

        /** Puts the Java object into the worker's scripts under the name. */
        void addJavascriptInterface(Object object, String name);

        void executeJavaScript(String source, String url);

        /** The function bound under the name, or null. */
        com.uc.compass.export.module.message.IJSBridge getJSBridge(String name);

        /** Binds the function into the worker's scripts under the name. */
        void registerBinding(com.uc.compass.export.module.message.IJSBridge boundFunction, String name);
    }

    /** Runs the task on the workers' thread. */
    void postTask(Runnable task);

    /** The worker of the app of that business id. */
    IAppWorker create(String bizId);
}
