/*
 * Holds the input settings for the AI video scene. Five fields are bound to JSON keys through
 * fastjson annotations: placeholder, prompt text, form items, auto-polish and the video sound
 * flag. Runtime-only strings sit beside them: first and last frame URLs, a local image, and source
 * tags. copy() rebuilds a config from the five JSON-bound values only, mapping each item through
 * its own copy().
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

/**
 * AI视频场景配置类
 * 包含视频场景特有的配置信息
 */
@SuppressWarnings({"all"})
public class AIVideoConfig implements Serializable {
    /**
     * placeholder
     */
    @JSONField(name = "placeholder")
    private String placeholder;

    /**
     * prompt 文本
     */
    @JSONField(name = "prompt_text")
    private String promptText;

    /**
     * items
     */
    @JSONField(name = "items")
    private List<InputFormBaseItem> items;

    /**
     * 自动润色
     */
    @JSONField(name = "auto_polish")
    private Boolean autoPolish;

    /**
     * 视频声音
     */
    @JSONField(name = "video_sound_effect")
    private Boolean videoSound;

    // 首帧url
    private String firstImageUrl;
    // 尾帧url
    private String lastImageUrl;

    // 本地图片
    private String localImg;

    // 来源
    private String sourceFrom;

    // 类型
    private String sourceType;

    public AIVideoConfig() {
    }

    // Takes only the JSON-bound values; the items list is stored by reference, so later changes to
    // the caller's list show up here.
    public AIVideoConfig(String placeholder, String promptText, List<InputFormBaseItem> items,
                         Boolean autoPolish, Boolean videoSound) {
        this.placeholder = placeholder;
        this.promptText = promptText;
        this.items = items;
        this.autoPolish = autoPolish;
        this.videoSound = videoSound;
    }

    // A null items list stays null and an empty one becomes a new empty list. The frame URLs,
    // local image and source tags are not passed to the constructor, so they are null in the copy.
    // Unlike the retouch config's copy(), no selected flags are cleared afterwards.
    public AIVideoConfig copy() {
        return new AIVideoConfig(this.placeholder, this.promptText,
                items == null ? null : items.stream().map(InputFormBaseItem::copy).collect(Collectors.toList()),
                this.autoPolish, this.videoSound);
    }

    // getter和setter方法
    @Nullable
    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    @Nullable
    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    @Nullable
    public List<InputFormBaseItem> getItems() {
        return items;
    }

    public void setItems(List<InputFormBaseItem> items) {
        this.items = items;
    }

    @Nullable
    public Boolean getAutoPolish() {
        return autoPolish;
    }

    public void setAutoPolish(Boolean autoPolish) {
        this.autoPolish = autoPolish;
    }

    @Nullable
    public Boolean getVideoSound() {
        return videoSound;
    }

    public void setVideoSound(Boolean videoSound) {
        this.videoSound = videoSound;
    }

    // The frame URLs and local image are set only through these setters; nothing else in this
    // class reads them.
    @Nullable
    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    @Nullable
    public String getLastImageUrl() {
        return lastImageUrl;
    }

    public void setLastImageUrl(String lastImageUrl) {
        this.lastImageUrl = lastImageUrl;
    }

    @Nullable
    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    @Nullable
    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    @Nullable
    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
