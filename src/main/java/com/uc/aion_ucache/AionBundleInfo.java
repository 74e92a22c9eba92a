/*
 * Subclass that lets Aion code recognise its own bundles through instanceof checks.
 */
package com.uc.aion_ucache;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;

public class AionBundleInfo extends UCacheBundleInfo {

    static {
        ReportUtil.addClassCallTime(2102856376);
    }
}
