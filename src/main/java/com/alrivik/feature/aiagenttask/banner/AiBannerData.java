/*
 * Fastjson-mapped model of a pushed banner message. Each field binds to the snake_case JSON key
 * named in its annotation, so renaming a Java field keeps the mapping. @Keep tells shrinking tools
 * to keep the class and its members, so reflective parsing still finds them.
 */
package com.alrivik.feature.aiagenttask.banner;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class AiBannerData {

    @JSONField(name = "cmd")
    public int cmd;
    @JSONField(name = "mid")
    public String mid;
    @JSONField(name = "content")
    public Content content;
    @JSONField(name = "show_start_time")
    public long showStartTime;
    @JSONField(name = "show_end_time")
    public long showEndTime;
    @JSONField(name = "response_time")
    public int responseTime;
    @JSONField(name = "system")
    public List<String> system;
    @JSONField(name = "test")
    public boolean test;

    /**
     * Nested payload with the banner's title, picture URL, target URL and business and item ids.
     */
    @Keep
    public static class Content {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "pic_url")
        public String picUrl;
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "bizid")
        public String bizId;
        @JSONField(name = "itemid")
        public String itemId;

    }
}
