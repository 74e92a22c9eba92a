// Stand-in for the JS worker SDK (com.uc.application.plworker), which no registry serves: no worker
// engine runs here. The listener of a business's worker data (its online debug resources).
package com.uc.application.plworker.entry;

public interface IPLWorkerDataChange {
    void onWorkerDataChange(String data);
}
