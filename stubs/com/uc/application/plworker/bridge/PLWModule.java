// Stand-in for the JS worker SDK's bridge module (com.uc.application.plworker.bridge): a module of
// native methods (marked JSIInterface) that a worker's scripts reach under its name. No JS worker
// engine runs here, so a module is called only from the app's own code.
package com.uc.application.plworker.bridge;

public abstract class PLWModule {
    public abstract String getModuleName();
}
