/*
 * Looks up custom bottom bar configs by type in a static map. The map is filled once, when the
 * class is loaded, from the office module's camera bottom bar config, so entries added to that
 * source later are not seen.
 */
package com.alrivik.office.extra;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.skbase.SKModule;
import com.bririlin.skbase.module.ISKOffice;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.office.module.CustomBottomBarConfig;
import com.ucweb.common.util.string.StringUtils;

import java.util.HashMap;

public class OfficeCustomBottomBarFactory {
    private static transient ISurgeon $surgeonFlag;
    private static HashMap<String, CustomBottomBarConfig> configMap;

    static {
        ReportUtil.addClassCallTime(950255988);
        configMap = new HashMap<>(4);
        // If the office module or its config is null, the map stays empty and every lookup returns
        // null.
        ISKOffice iskOffice = SKModule.getInstance().getOffice();
        if (iskOffice != null) {
            HashMap config = iskOffice.getCameraBottomBarConfig();
            if (config != null) {
                configMap.putAll(config);
            }
        }
    }

    private OfficeCustomBottomBarFactory() {

    }

    public static CustomBottomBarConfig findBottomBarConfig(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CustomBottomBarConfig) surgeon.surgeon$dispatch("1", new Object[]{type});
        }
        // A null or empty type returns null without touching the map.
        if (StringUtils.isEmpty(type)) {
            return null;
        }
        return configMap.get(type);
    }
}
