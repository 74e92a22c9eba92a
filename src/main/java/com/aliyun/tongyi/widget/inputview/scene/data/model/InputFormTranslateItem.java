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

    public InputFormTranslateItem() {
    }

    public InputFormTranslateItem(String code, String showName) {
        this.code = code;
        this.showName = showName;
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
}
