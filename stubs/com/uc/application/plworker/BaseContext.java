// Stand-in for the JS worker SDK's worker context (com.uc.application.plworker): the globals a worker's
// scripts start with (its init script) and the kind of page it serves. No JS worker engine runs here,
// so no context is started.
package com.uc.application.plworker;

public abstract class BaseContext {
    public abstract String getInitJS();

    public abstract String getType();
}
