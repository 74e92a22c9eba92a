package com.alrivik.feature.clouddrive.risk;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The risk check's verdict on a file (its push or the check request's data): the file, the kind
 * of risk found (-1 while the check has none yet) and whether the file is blocked.
 */
public class FileRiskData {
    @JSONField(name = "fid")
    public String fid;

    @JSONField(name = "risk_type")
    public int riskType = -1;

    @JSONField(name = "block")
    public boolean block;

    public boolean isBlock() {
        return block;
    }
}
