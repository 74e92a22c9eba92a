// Stand-in for the JS worker SDK's default render proxy (com.uc.application.plworker.framework): the
// proxy the host's workers are made with. No JS worker engine runs here; it carries nothing.
package com.uc.application.plworker.framework;

import com.uc.application.plworker.IPLWRenderProxy;

public class AppWorkerManagerRenderProxy implements IPLWRenderProxy {
}
