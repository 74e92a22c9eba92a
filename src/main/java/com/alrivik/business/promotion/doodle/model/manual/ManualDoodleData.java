/*
 * fastjson model of one manual doodle: a time window, drawing parameters in dataInfo, the host
 * directory and the image to replace with its size, and the zip of animation resources. @Keep
 * stops code shrinking from removing or renaming the class, which reflection-based parsing depends
 * on.
 */
package com.alrivik.business.promotion.doodle.model.manual;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * <pre>
 *     Desc: 涂鸦信息, 服务接口包含范式
 * </pre>
 */
@Keep
public class ManualDoodleData {
    /**
     * The start_time and end_time stay 0 when their keys are absent.
     */
    @JSONField(name = "start_time")
    public long start_time;//开始时间

    @JSONField(name = "end_time")
    public long end_time;//结束时间

    /**
     * Null when the payload has no data_info, so callers must check it before reading the drawing
     * fields.
     */
    @JSONField(name = "data_info")
    public DataInfo dataInfo;

    /**
     * Together with replace_img, this names the host file the animation stands in for.
     */
    @JSONField(name = "replace_path")
    public String replace_path;//被放置的目录，即宿主目录

    @JSONField(name = "replace_img")
    public String replace_img;//被替换的图片name

    @JSONField(name = "replace_img_width")
    public int replace_img_width;//替换图片的宽度

    @JSONField(name = "replace_img_height")
    public int replace_img_height;//替换图片的高度

    @JSONField(name = "file_url")
    public String file_url;//动画资源压缩包

    //自用字段
    public String doodleTypeLimit;
    @JSONField(name = "url")
    public String url;
    /**
     * Has no annotation, so any JSON key would be the field name itself.
     */
    public double luminance;//亮度

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getReplace_path() {
        return replace_path;
    }

    public void setReplace_path(String replace_path) {
        this.replace_path = replace_path;
    }

    public String getReplace_img() {
        return replace_img;
    }

    public void setReplace_img(String replace_img) {
        this.replace_img = replace_img;
    }

    public int getReplace_img_width() {
        return replace_img_width;
    }

    public void setReplace_img_width(int replace_img_width) {
        this.replace_img_width = replace_img_width;
    }

    public int getReplace_img_height() {
        return replace_img_height;
    }

    public void setReplace_img_height(int replace_img_height) {
        this.replace_img_height = replace_img_height;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public DataInfo getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(DataInfo dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getLuminance() {
        return luminance;
    }

    public void setLuminance(double luminance) {
        this.luminance = luminance;
    }
}
