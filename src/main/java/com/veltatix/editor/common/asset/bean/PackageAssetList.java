/*
 * Serializable wrapper around one list of AssetInfo, exposed through a getter and a setter. Each
 * accessor lets InstrumentAPI route the call to $surgeonFlag first.
 */
package com.veltatix.editor.common.asset.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class PackageAssetList implements Serializable {
    static {
        ReportUtil.addClassCallTime(1753146446);
    }

    public List<AssetInfo> getAssetList() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (List) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return assetList;
    }

    /**
     * Stores the given reference as it is, so later changes to the caller's list show through
     * getAssetList; null is accepted.
     */
    public void setAssetList(List<AssetInfo> assetList) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, assetList});
        } else {
            this.assetList = assetList;
        }
    }

    private List<AssetInfo> assetList;

    private static transient ISurgeon $surgeonFlag;
}
