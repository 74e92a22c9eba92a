/*
 * Holds one business entry of the experiment config, bound by fastjson to the biz_name, biz_switch
 * and biz_config fields, and serves as its own IExpBizData when no wrapper class applies.
 */
package com.alrivik.feature.exp.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ExpBizData implements IExpBizData {
    @JSONField(name = "biz_name")
    public String bizName;
    @JSONField(name = "biz_switch")
    public boolean bizSwitch;
    @JSONField(name = "biz_config")
    public List<ConfigData> bizConfig;

    /**
     * Returns itself, since the raw entry needs no further unpacking.
     */
    @Override
    public ExpBizData disassembleConfig() {
        return this;
    }

    @Override
    public List<ConfigData> getBizConfig() {
        return bizConfig;
    }

    /**
     * Builds a new JSONObject on each call from the config pairs; a later pair with the same key
     * overwrites an earlier one, pairs that put rejects are skipped, and a null or empty list
     * yields an empty object, never null.
     */
    @Override
    public JSONObject getBizConfig2Json() {
        JSONObject configJson = new JSONObject();
        if (bizConfig != null && !bizConfig.isEmpty()) {
            for (ConfigData configData : bizConfig) {
                try {
                    configJson.put(configData.configKey, configData.configValue);
                } catch (JSONException ignored) {
                }
            }
        }
        return configJson;
    }

    @Override
    public String getBizName() {
        return bizName;
    }

    @Override
    public boolean getBizSwitch() {
        return bizSwitch;
    }

    public void setBizConfig(List<ConfigData> bizConfig) {
        this.bizConfig = bizConfig;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setBizSwitch(boolean bizSwitch) {
        this.bizSwitch = bizSwitch;
    }

    @Keep
    public class ConfigData {
        @JSONField(name = "config_key")
        public String configKey;

        @JSONField(name = "config_value")
        public String configValue;
    }
}
