/*
 * Receives refreshed device lists and per-business sync results.
 */
package com.uc.sync.coretask;

import java.util.ArrayList;

public interface RequestResultListener {
    void onDeviceInfoRefresh(ArrayList<CloudSyncDeviceInfo> deviceList);

    void onRequestResult(CloudSyncRes res);
}
