/*
 * A task that asks the registered INetworkService to open a preconnection for each http URL in a
 * list.
 */
package com.uc.compass.preheat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.task.Task;
import com.uc.compass.export.module.INetworkService;
import com.uc.compass.service.ModuleServices;

import java.util.List;

public class PreconnectTask extends Task {
    private static final String TAG = PreconnectTask.class.getSimpleName();
    private List<String> mItems;

    static {
        ReportUtil.addClassCallTime(1668482826);
    }

    /**
     * Keeps the caller's list reference; with a null list, execute does nothing.
     */
    PreconnectTask(List<String> items) {
        mItems = items;
    }

    @Override
    public void execute () {
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                String url = mItems.get(i);
                // URLs that HttpUtil.isHttpScheme rejects are skipped. The service is looked up
                // for each URL, and if none is registered nothing is preconnected.
                if (HttpUtil.isHttpScheme(url)) {
                    INetworkService networkService = ModuleServices.get(INetworkService.class);
                    if (networkService != null) {
                        networkService.addPreconnection(url);
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        return TAG;
    }
}
