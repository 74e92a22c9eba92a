// Stand-in for the JS worker SDK (com.uc.application.plworker), which no registry serves: no worker
// engine runs here. The worker service's switches.
package com.uc.application.plworker;

public interface IPLWService {
    boolean enableJsonEscape();
}
