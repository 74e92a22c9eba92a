package com.alrivik.feature.crashrecovery;

import java.util.ArrayList;
import java.util.List;

/** The windows open at a crash, to be restored at the next start. */
public class RecoveryInfo {
    public List<RecoveryData> recoveryDataList = new ArrayList<>();
}
