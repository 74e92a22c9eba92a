/*
 * Web container plugin that returns a T0 inject script assigning each entry of the container's
 * identify map to a window global. getT0InjectJs first checks the CMS switch
 * enable_identify_plugin, which is on by default, and then reads the map from getWebContainer().
 * It returns the empty string when the switch is off, when there is no container, or when the map
 * adds nothing. Each overridden method first offers the call to $surgeonFlag under its own key,
 * and when that key is supported it uses the dispatch instead of the body.
 */
package com.alrivik.feature.webwindow.nezha.plugin;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.nezha.plugin.AbstractWebPlugin;
import com.uc.sdk.cms.CMSService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 默认所有自由定义埋点注入到 window["identify_自由定义埋点名"],如:自由定义埋点名为 topic，则全局变量是 window["identify_topic"]
 */
public class IdentifyPlugin extends AbstractWebPlugin {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "IdentifyPlugin";

    static {
        ReportUtil.addClassCallTime(1614638885);
    }

    /**
     * The CMS fallback is "1", so the plugin stays on unless the config holds some other value.
     * For example, "0" or "true" both switch it off.
     */
    private boolean isIdentifyEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return "1".equals(CMSService.getInstance().getParamConfig("enable_identify_plugin", "1"));
    }

    /**
     * An empty array means this plugin observes no setting keys.
     */
    @Override
    protected String[] getObserveKeys() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String[]) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return new String[0];
    }

    @Override
    public String getT0InjectJs(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, url});
        }
        if (!isIdentifyEnabled()) {
            return "";
        }
        // Without a container there is no identify map, so control falls through to the final
        // empty return.
        if (getWebContainer() != null) {
            HashMap<String, String> identify = getWebContainer().getWebContainerIdentify();
            StringBuilder jsBuilder = new StringBuilder();

            // A null or empty map leaves the builder empty, and the isEmpty check below turns that
            // into the empty string.
            if (identify != null && !identify.isEmpty()) {
                Iterator<Map.Entry<String, String>> iterator = identify.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    // For the map {topic=a, scene=b}, the loop writes
                    // window.identify_topic="a";window.identify_scene="b"; in HashMap iteration
                    // order, which is unspecified.
                    jsBuilder.append("window.identify_").append(next.getKey()).append("=");
                    jsBuilder.append("\"" + next.getValue() + "\"");
                    jsBuilder.append(";");
                }
            }
            String tmp = jsBuilder.toString();
            new StringBuilder().append("getT0InjectJs: ").append(tmp);

            // The script is returned only when at least one assignment was written.
            if (!TextUtils.isEmpty(tmp)) {
                return tmp;
            }
        }
        return "";
    }

    /**
     * Beyond the $surgeonFlag check this method has no body, and the same holds for
     * onSettingChanged and onUnload.
     */
    @Override
    protected void onLoad() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    public void onSettingChanged(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, key});
        }
    }

    @Override
    protected void onUnload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }
}
