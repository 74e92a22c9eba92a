/*
 * A version source backed by UCacheBundleVersionListener. Each lookup first calls
 * UCacheInitHelper.init and then reads the listener singleton, so neither method depends on a
 * prior load call. load does nothing beyond the dispatch check.
 */
package com.tormerio.version;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.ucache.UCacheInitHelper;

import java.util.Set;

//UCache中的Bundle版本信息，通过UCacheBundleVersionListener获取
public class UCacheAionBundleVersions extends AionBundleVersions {
    private static transient ISurgeon $surgeonFlag;
    final static String CACHE_KEY_VERSION = "version";

    static {
        ReportUtil.addClassCallTime(1849526833);
    }

    @Override
    public Set<String> getBundleNames(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Set) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Init runs before every listing, so a lookup made before any other UCache setup still
        // goes through init first.
        UCacheInitHelper.getInstance().init();

        UCacheBundleVersionListener listener = UCacheBundleVersionListener.getInstance();
        return listener.getBundleNames();
    }

    @Override
    public String getVersion(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, name});
        }
        // Same init step as getBundleNames, then a single-name lookup on the listener.
        UCacheInitHelper.getInstance().init();

        UCacheBundleVersionListener listener = UCacheBundleVersionListener.getInstance();
        return listener.getVersion(name);
    }

    @Override
    public void load () {
        ISurgeon surgeon = $surgeonFlag;
        // No local work is done here, because both lookups initialize on demand.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
