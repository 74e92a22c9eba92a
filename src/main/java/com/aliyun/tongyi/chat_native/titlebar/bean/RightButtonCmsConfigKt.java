/*
 * Converts a CMS-configured right title-bar button into a RightButtonOperationConfig. The icons
 * and URL are copied across unchanged. When the tab name and tab id are both non-blank, an
 * insert_tab action map is encoded with kotlinx.serialization into the openConfig string;
 * otherwise openConfig stays null.
 */
package com.aliyun.tongyi.chat_native.titlebar.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp.base.json.QKJsonKt;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.Json;

import org.jetbrains.annotations.NotNull;

public final class RightButtonCmsConfigKt {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final String CMS_RES_CODE = "chat_titlebar_right_entry";

    static {
        ReportUtil.addClassCallTime(19696112);
    }

    /**
     * Public entry point that only delegates, so the hot-patch check in buildOperationConfig
     * covers calls made through it.
     */
    public static final RightButtonOperationConfig toOperationConfig(RightButtonCmsConfig rightButtonCmsConfig) {
        return buildOperationConfig(rightButtonCmsConfig);
    }

    // Builds the open config JSON only when both tab name and tab id are present.
    private static final RightButtonOperationConfig buildOperationConfig(RightButtonCmsConfig rightButtonCmsConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RightButtonOperationConfig) surgeon.surgeon$dispatch("1", new Object[]{rightButtonCmsConfig});
        }
        String string = null;
        // isBlank treats whitespace-only text such as " " as missing, which leaves string null and
        // gives a config with no open action.
        if (rightButtonCmsConfig.getTabName() != null && !StringsKt.isBlank(rightButtonCmsConfig.getTabName())) {
            if (!(rightButtonCmsConfig.getTabId() == null || StringsKt.isBlank(rightButtonCmsConfig.getTabId()))) {
                // mapOf keeps insertion order, so the JSON lists action, tab_name, tab_id,
                // tab_index in that order; the tab index is put in the map even when it is null.
                Map map = MapsKt.mapOf(TuplesKt.to("action", "insert_tab"), TuplesKt.to("tab_name", rightButtonCmsConfig.getTabName()), TuplesKt.to("tab_id", rightButtonCmsConfig.getTabId()), TuplesKt.to("tab_index", rightButtonCmsConfig.getTabIndex()));
                Json json = QKJsonKt.f();
                json.getSerializersModule();
                StringSerializer keySerializer = StringSerializer.INSTANCE;
                // The map is written as one JSON object string; for example, name "A" and id "7"
                // give {"action":"insert_tab","tab_name":"A","tab_id":"7","tab_index":…}.
                string = json.encodeToString(new LinkedHashMapSerializer<>(keySerializer, BuiltinSerializersKt.v(keySerializer)), map);
            }
        }
        // The CMS url becomes the deeplink; the argument order must match the four-argument
        // constructor.
        return new RightButtonOperationConfig(rightButtonCmsConfig.getIconDay(), rightButtonCmsConfig.getIconNight(), rightButtonCmsConfig.getUrl(), string);
    }
}
