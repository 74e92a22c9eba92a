package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 翻译场景的一种语言：code 为语言代码（如 "zh"、"en"，自动检测为 "auto"），showName 为展示名
 */
public class InputFormTranslateItem implements Serializable {

    @JSONField(name = "code")
    private String code;

    @JSONField(name = "show_name")
    private String showName;

    /** the list header the language stands under (a letter, or TranslateLangsDataCenter.commonLangTag) */
    @JSONField(name = "first_letter")
    private String firstLetter;

    public InputFormTranslateItem() {
    }

    public InputFormTranslateItem(String code, String showName) {
        this.code = code;
        this.showName = showName;
    }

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
}
