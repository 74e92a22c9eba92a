/*
 * A version source that stores nothing itself and forwards each lookup to
 * RunningBundleVersionManager. It offers no list of bundle names, and its load step does nothing
 * beyond the dispatch check.
 */
package com.tormerio.version;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.aion_sdk.RunningBundleVersionManager;

import java.util.Set;

//运行中的Bundle版本信息，通过RunningBundleVersionManager获取
public class RunningAionBundleVersions extends AionBundleVersions {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(287672226);
    }

    @Override
    public Set<String> getBundleNames() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Set) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns null rather than an empty set, so callers must not pass this result to addAll.
        return null;
    }

    @Override
    public String getVersion(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, name});
        }
        // Queried on every call with no caching, so each lookup reflects the current running
        // version.
        RunningBundleVersionManager rb = RunningBundleVersionManager.getInstance();
        return rb.getRunningVersion(name);
    }

    @Override
    public void load() {
        ISurgeon surgeon = $surgeonFlag;
        // Nothing follows the dispatch, so a missing return changes nothing.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
