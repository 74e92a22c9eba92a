/*
 * Declares the calls shared by every version source, which AionBundleVersionManager reads through
 * this type.
 */
package com.tormerio.version;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Set;

//Aion Bundle版本信息来源（本地硬配置、UC缓存或运行中版本）
public abstract class AionBundleVersions {
    static {
        ReportUtil.addClassCallTime(866358066);
    }

    public abstract Set<String> getBundleNames();
    public abstract String getVersion(String name);
    public abstract void load();
}
