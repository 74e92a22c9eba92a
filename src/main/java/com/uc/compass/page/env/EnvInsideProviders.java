/*
 * Providers for the two built-in network items, each supplying its JS name, its current value from
 * CompassNetworkStateManager, the string written into compass.env and a script that dispatches a
 * change event carrying a one-key object of name to value. EnvInsideManager registers them and the
 * center's bridge looks them up by that name.
 */
package com.uc.compass.page.env;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CompassNetworkStateManager;
import com.uc.compass.jsbridge.InjectJSHelper;

public class EnvInsideProviders {

    static {
        ReportUtil.addClassCallTime(1597238998);
    }

    public static class NetworkType implements IEnvItemProvider<String> {

        static {
            ReportUtil.addClassCallTime(1735212421);
            ReportUtil.addClassCallTime(2091340613);
        }

        public String getJSItemName() {
            return EnvInsideManager.EnvType.NETWORK_TYPE;
        }

        /**
         * Builds a networktypechange event whose payload is, e.g., {"networkType":"wifi"}.
         */
        public String envItemDispatchEventJs(String data) {
            final JSONObject eventParam = new JSONObject();
            eventParam.put(getJSItemName(), data);
            return InjectJSHelper.getDispatchEventJS("networktypechange", eventParam);
        }

        public String getEnvItemValue() {
            final String networkType = CompassNetworkStateManager.get().getNetworkType();
            // A null or empty type is reported as "unknown", so this item never yields an empty
            // value.
            return TextUtils.isEmpty(networkType) ? "unknown" : networkType;
        }

        /**
         * The type string is used as the JS value without conversion.
         */
        public String getJSItemValue(String data) {
            return data;
        }
    }

    public static class OnlineNetwork implements IEnvItemProvider<Boolean> {

        static {
            ReportUtil.addClassCallTime(69947692);
            ReportUtil.addClassCallTime(2091340613);
        }

        @Override
        public String getJSItemName() {
            return EnvInsideManager.EnvType.NETWORK_ONLINE;
        }

        public String envItemDispatchEventJs(Boolean data) {
            final JSONObject eventParam = new JSONObject();
            eventParam.put(getJSItemName(), data);
            return InjectJSHelper.getDispatchEventJS("networkonlinechange", eventParam);
        }

        public Boolean getEnvItemValue() {
            return CompassNetworkStateManager.get().isOnline();
        }

        public String getJSItemValue(Boolean data) {
            // Three-way mapping: true gives "1", false gives "0" and null gives "-1".
            return data == null ? "-1" : data.booleanValue() ? "1" : "0";
        }
    }
}
