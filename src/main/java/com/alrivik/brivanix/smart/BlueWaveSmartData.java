/*
 * Holds the BlueWave smart config that fastjson fills from CMS JSON by the JSONField names, and
 * @Keep stops the class from being stripped or renamed. Config items are looked up by their entry
 * field, and min_show_tm and not_show_now stay 0 when absent.
 */
package com.alrivik.brivanix.smart;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class BlueWaveSmartData extends BaseCMSBizData {

    public static class Config {
        @JSONField(name = "show_text")
        public String show_text;

        @JSONField(name = "deeplink")
        public String deeplink;

        @JSONField(name = "entry")
        public String entry;
    }

    @JSONField(name = "enable")
    public boolean enable;

    @JSONField(name = "min_show_tm")
    public int min_show_tm = 0;

    @JSONField(name = "config")
    public List<Config> config;

    @JSONField(name = "score")
    public float score;

    @JSONField(name = "model")
    public String model;

    @JSONField(name = "show_duration")
    public long show_duration;

    @JSONField(name = "not_show_now")
    public int not_show_now = 0;

}
