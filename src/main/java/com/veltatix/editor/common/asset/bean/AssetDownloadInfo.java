/*
 * Serializable holder for one package URL, read and written through a getter and a setter. Each
 * accessor first asks InstrumentAPI whether $surgeonFlag handles its id. If it does, the call goes
 * to that handler and the field is not touched.
 */
package com.veltatix.editor.common.asset.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AssetDownloadInfo implements Serializable {
    static {
        ReportUtil.addClassCallTime(118595108);
    }

    public String getPackageUrl() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, packageUrl});
        } else {
            this.packageUrl = packageUrl;
        }
    }

    private String packageUrl;

    private static transient ISurgeon $surgeonFlag;
}
