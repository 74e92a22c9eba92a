package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.data.ANRType;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo;

public abstract class ANRTypeCallback {

    /**
     * @param anrInfo the system's record of the ANR, null for NO_ANR
     * @param reason  the reason worked out from that record, null when none was found
     */
    public abstract void onFind(ANRType anrType, ANRInfo anrInfo, DiagnosisANRReason reason);
}
