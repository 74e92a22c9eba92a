/*
 * Holds an image's width and height as ints and maps them to and from a JSONObject under the keys
 * "width" and "height".
 */
package com.elmeza.group.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageMeta {
    private int width = 0;
    private int height = 0;

    static {
        ReportUtil.addClassCallTime(750236156);
    }

    /**
     * This is the only constructor, so both dimensions are always supplied and the = 0
     * initializers are overwritten.
     */
    public ImageMeta(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A null input returns null instead of throwing, which lets FileData.fromJson pass a missing
     * "image_info" straight through. An absent width or height reads as 0.
     */
    public static ImageMeta fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        int width = jsonObject.getIntValue("width");
        int height = jsonObject.getIntValue("height");
        return new ImageMeta(width, height);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("width", width);
        json.put("height", height);
        return json;
    }
}
