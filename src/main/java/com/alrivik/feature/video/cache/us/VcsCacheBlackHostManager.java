/*
 * Provides one shared host blacklist whose parent is built with the name
 * "video_cloud_cache_black_list", and adds a fixed set of host entries after the ones the parent
 * class adds. getSharedInstance returns the instance held by a nested holder class unless the
 * $surgeonFlag dispatcher takes the call. getInstance and isBlocked are other names that delegate
 * to getSharedInstance and to the parent's isBlackHost.
 */
package com.alrivik.feature.video.cache.us;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VcsCacheBlackHostManager extends AbstractHostBlacklistManager {
    /**
     * Checked at the top of each method here: when InstrumentAPI.support accepts the method's id,
     * surgeon$dispatch produces the result; otherwise the method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1957732470);
    }

    public static VcsCacheBlackHostManager getSharedInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (VcsCacheBlackHostManager) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return HostManagerHolder.getInstance();
    }

    @Override // com.alrivik.feature.video.cache.us.AbstractHostBlacklistManager
    protected void addDefaultHosts() {
        ISurgeon iSurgeon = $surgeonFlag;
        // The parent's defaults go in first, then these entries. Some begin with a dot and some
        // are whole host names, and the parent's isBlackHost decides how each form is matched.
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            super.addDefaultHosts();
            this.hostBlacklist.add(".sohu.com");
            this.hostBlacklist.add(".letv.com");
            this.hostBlacklist.add(".qq.com");
            this.hostBlacklist.add(".hunantv.com");
            this.hostBlacklist.add(".mgtv.com");
            this.hostBlacklist.add(".iqiyi.com");
            this.hostBlacklist.add(".news-feed.example");
            this.hostBlacklist.add("feed-one.example");
            this.hostBlacklist.add("baike.shangyekj.com");
            this.hostBlacklist.add("feed-two.example");
            this.hostBlacklist.add("disk.browser-vendor.example");
            this.hostBlacklist.add("feed-three.example");
            this.hostBlacklist.add(".le.com");
            this.hostBlacklist.add(".feed-four.example");
            this.hostBlacklist.add(".hongshiyun.com");
            this.hostBlacklist.add(".youku.com");
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this});
    }

    /**
     * Private, so the holder below is the only place an instance is built.
     */
    private VcsCacheBlackHostManager() {
        super("video_cloud_cache_black_list");
    }

    /**
     * The JVM initializes this nested class on first access, and runs that initialization only
     * once even with concurrent callers. So the single instance is built on the first getInstance
     * call.
     */
    private static class HostManagerHolder {
        private static final VcsCacheBlackHostManager instance;

        static {
            ReportUtil.addClassCallTime(1792890267);
            instance = new VcsCacheBlackHostManager();
        }

        static VcsCacheBlackHostManager getInstance() {
            return instance;
        }
    }

    // Other names the player's callers use for the instance and its host check.
    public static VcsCacheBlackHostManager getInstance() {
        return getSharedInstance();
    }

    /**
     * Returns the parent's isBlackHost verdict for the URL unchanged.
     */
    public boolean isBlocked(String url) {
        return isBlackHost(url);
    }
}
