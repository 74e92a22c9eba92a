package com.alibaba.android.dingtalk.anrcanary.confirm;

import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;

public abstract class ANRConfirmCallback {

    /**
     * @param updateANRInfo a new dump taken at the second check when it confirmed an ANR, else null
     */
    public abstract void onConfirmFinish(ANRConfirmResult result, ANRInfo updateANRInfo);
}
