/*
 * Holds one language-style option read from JSON by fastjson, with code, display name, image and
 * prompt text, plus a flag for whether the user picked it. Every field is a String or a boolean,
 * so copy() yields a fully independent instance.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * SmartWriting 语言风格
 *
 **/

public class SmartWritingSubClaim implements Serializable {

    /**
     * code(标识)
     */
    @JSONField(name = "code")
    private String code;

    /**
     * 展示名称
     */
    @JSONField(name = "show_name")
    private String showName;

    /**
     * 图片
     */
    @JSONField(name = "img")
    private String img;

    /**
     * 拼装成Prompt
     */
    @JSONField(name = "prompt_text")
    private String promptText;

    /**
     * 是否被用户选中了
     */
    @JSONField(name = "isSelected")
    private boolean isSelected;

    /**
     * Leaves all strings null and isSelected false so fastjson can fill the fields through the
     * setters.
     */
    public SmartWritingSubClaim() {
    }

    public SmartWritingSubClaim(String code, String showName, String img, String promptText, boolean isSelected) {
        this.code = code;
        this.showName = showName;
        this.img = img;
        this.promptText = promptText;
        this.isSelected = isSelected;
    }

    /**
     * Since all five fields are immutable strings or a primitive, copying them one by one is
     * enough: toggling isSelected on the copy leaves the original unchanged.
     */
    public SmartWritingSubClaim copy() {
        return new SmartWritingSubClaim(code, showName, img, promptText, isSelected);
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
