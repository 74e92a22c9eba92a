/*
 * Holds one language option of the translate scene, filled from JSON by fastjson: each @JSONField
 * name maps a snake_case key onto a field, so "show_name" fills showName and "is_can_photo" fills
 * isCanPhoto. It has no logic beyond getters and setters.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 翻译场景的一种语言：code 为语言代码（如 "zh"、"en"，自动检测为 "auto"），showName 为展示名
 */
public class InputFormTranslateItem implements Serializable {

    /**
     * The JSON key and the field share the name here, but the annotation keeps the mapping fixed
     * if the field is renamed.
     */
    @JSONField(name = "code")
    private String code;

    @JSONField(name = "show_name")
    private String showName;

    /** the list header the language stands under (a letter, or TranslateLangsDataCenter.commonLangTag) */
    @JSONField(name = "first_letter")
    private String firstLetter;

    /** whether photo translation takes the language */
    @JSONField(name = "is_can_photo")
    private boolean isCanPhoto;

    /** whether the language stands among the common ones */
    @JSONField(name = "is_common")
    private boolean isCommon;

    /**
     * The no-argument constructor lets fastjson create the object and then fill it field by field.
     */
    public InputFormTranslateItem() {
    }

    /**
     * Leaves firstLetter null and both flags false.
     */
    public InputFormTranslateItem(String code, String showName) {
        this.code = code;
        this.showName = showName;
    }

    /**
     * Chains to the two-argument constructor, so code and showName are set the same way.
     */
    public InputFormTranslateItem(String code, String showName, String firstLetter) {
        this(code, showName);
        this.firstLetter = firstLetter;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isCanPhoto() {
        return isCanPhoto;
    }

    public void setCanPhoto(boolean canPhoto) {
        isCanPhoto = canPhoto;
    }

    public boolean isCommon() {
        return isCommon;
    }

    public void setCommon(boolean common) {
        isCommon = common;
    }
}
