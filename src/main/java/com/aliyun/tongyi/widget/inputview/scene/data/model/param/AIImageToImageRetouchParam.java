/*
 * A plain bean for a retouch request: the source image and its size, where it came from, and an
 * optional ext with the retouch details. It has no logic.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model.param;

import java.io.Serializable;

// 图生图修图的参数：原图地址与尺寸、图片来源，以及修图的附加信息
public class AIImageToImageRetouchParam implements Serializable {
    private String url;
    /**
     * Both width and height are ints that stay 0 when unset, so 0 can't tell "unknown" apart from
     * a real size.
     */
    private int width;
    private int height;
    private String imageSource;
    private AIImageToImageRetouchExt ext;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public String getImageSource() { return imageSource; }

    public void setImageSource(String imageSource) { this.imageSource = imageSource; }

    public AIImageToImageRetouchExt getExt() { return ext; }

    public void setExt(AIImageToImageRetouchExt ext) { this.ext = ext; }
}
