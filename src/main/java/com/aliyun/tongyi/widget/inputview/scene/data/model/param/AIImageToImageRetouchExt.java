/*
 * A plain bean of string fields for a retouch request. There is no validation or logic, and every
 * field stays null until its setter is called. It is held as the ext of
 * AIImageToImageRetouchParam.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model.param;

import java.io.Serializable;

// 图生图修图的附加信息：涂抹的蒙版图、所参照的任务与资源、分辨率、选区描述与修图入口
public class AIImageToImageRetouchExt implements Serializable {
    /**
     * Stored as the string it is given; this class neither reads nor checks the mask.
     */
    private String maskImage;
    private String referTaskId;
    private String referResourceId;
    /**
     * Kept as free text; nothing here parses it into numbers.
     */
    private String resolution;
    private String imageDesc;
    private String imageToImageSource;

    public String getMaskImage() { return maskImage; }

    public void setMaskImage(String maskImage) { this.maskImage = maskImage; }

    public String getReferTaskId() { return referTaskId; }

    public void setReferTaskId(String referTaskId) { this.referTaskId = referTaskId; }

    public String getReferResourceId() { return referResourceId; }

    public void setReferResourceId(String referResourceId) { this.referResourceId = referResourceId; }

    public String getResolution() { return resolution; }

    public void setResolution(String resolution) { this.resolution = resolution; }

    public String getImageDesc() { return imageDesc; }

    public void setImageDesc(String imageDesc) { this.imageDesc = imageDesc; }

    public String getImageToImageSource() { return imageToImageSource; }

    public void setImageToImageSource(String imageToImageSource) { this.imageToImageSource = imageToImageSource; }
}
