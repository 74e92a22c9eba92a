/*
 * Holds a banner's url, image, width and height as a plain mutable bean that the static factory
 * fills from a JSON object.
 */
package com.alrivik.feature.airship.model;

import org.json.JSONObject;

public class BannerInfo {
    private String url;
    private String image;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns null for a null object. Missing keys do not fail but take the org.json defaults: an
     * empty string for url and image and 0 for width and height. So a size of 0 can mean the key
     * was absent.
     */
    public static BannerInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        BannerInfo bannerInfo = new BannerInfo();
        bannerInfo.setUrl(jsonObject.optString("url"));
        bannerInfo.setImage(jsonObject.optString("image"));
        bannerInfo.setWidth(jsonObject.optInt("width"));
        bannerInfo.setHeight(jsonObject.optInt("height"));
        return bannerInfo;
    }
}
