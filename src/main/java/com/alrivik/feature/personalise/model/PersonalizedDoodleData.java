/*
 * A plain record of one personalised doodle resource, mapped to JSON. Each public field is bound
 * by fastjson's JSONField to a fixed key. @Keep stops the class from being stripped during
 * shrinking, which the mapping needs.
 */
package com.alrivik.feature.personalise.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class PersonalizedDoodleData {

    /**
     * The two path fields are volatile, so a write from one thread is seen by readers on other
     * threads without a lock.
     */
    @JSONField(name = "res_path")
    public volatile String res_path;
    @JSONField(name = "res_dark_path")
    public volatile String res_dark_path;
    @JSONField(name = "res_url")
    public String res_url;
    @JSONField(name = "res_dark_url")
    public String res_dark_url;
    @JSONField(name = "res_type")
    public int res_type;
    @JSONField(name = "res_id")
    public String res_id;
    @JSONField(name = "biz")
    public String biz;

    @JSONField(name = "doodle_type")
    public String doodle_type;

    @JSONField(name = "bottom")
    public int bottom;

    @JSONField(name = "width")
    public int width;

    @JSONField(name = "height")
    public int height;

    /**
     * The JSON key is "ration", exactly as the annotation spells it.
     */
    @JSONField(name = "ration")
    public float ration;
}
