/*
 * Holds one writing genre as read from JSON by fastjson, mapping snake_case keys such as show_name
 * and prompt_template onto fields, with selection kept under the camelCase key isSelected. The
 * claims list holds the form items that belong to this genre. copy() gives an instance whose
 * claims list is a new list, so adding to or removing from it leaves the original's list as it
 * was. Getters may return null, since nothing here requires a field to be set.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

/**
 * SmartWriting 文体
 *
 **/

public class SmartWritingGenre implements Serializable {

    /**
     * 问题模版
     */
    @JSONField(name = "placeholder")
    private String placeholder;

    /**
     * code(唯一标识)
     */
    @JSONField(name = "code")
    private String code;

    /**
     * 展示名称
     */
    @JSONField(name = "show_name")
    private String showName;

    /**
     * 拼装成Prompt(final)
     */
    @JSONField(name = "prompt_template")
    private String promptTemplate;

    /**
     * 展示的Prompt
     */
    @JSONField(name = "prompt_text")
    private String promptText;

    /**
     * 内部的claims
     */
    @JSONField(name = "claims")
    private List<InputFormBaseItem> claims;

    /**
     * 是否是默认
     */
    @JSONField(name = "is_default")
    private boolean isDefault;

    /**
     * 是否被用户选中了
     */
    @JSONField(name = "isSelected")
    private boolean isSelected;

    /**
     * Leaves every string and the claims list null and both flags false, so fastjson can build an
     * instance and fill it through the setters.
     */
    public SmartWritingGenre() {
    }

    public SmartWritingGenre(String placeholder, String code, String showName, String promptTemplate, String promptText, List<InputFormBaseItem> claims, boolean isDefault, boolean isSelected) {
        this.placeholder = placeholder;
        this.code = code;
        this.showName = showName;
        this.promptTemplate = promptTemplate;
        this.promptText = promptText;
        this.claims = claims;
        this.isDefault = isDefault;
        this.isSelected = isSelected;
    }

    public SmartWritingGenre copy() {
        // Strings and booleans are copied as values. A null claims list stays null. Otherwise each
        // item goes through its own copy() and is collected into a fresh list: a genre with two
        // claims yields a copy with a new two-element list, and setSelected on the copy does not
        // change the original's flag.
        return new SmartWritingGenre(placeholder, code, showName, promptTemplate, promptText, claims != null ? claims.stream().map(InputFormBaseItem::copy).collect(Collectors.toList()) : null, isDefault, isSelected);
    }

    /**
     * Null for a default-constructed instance or when the JSON had no placeholder key.
     */
    @Nullable
    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Nullable
    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    @Nullable
    public String getPromptTemplate() {
        return promptTemplate;
    }

    public void setPromptTemplate(String promptTemplate) {
        this.promptTemplate = promptTemplate;
    }

    @Nullable
    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    @Nullable
    public List<InputFormBaseItem> getClaims() {
        return claims;
    }

    public void setClaims(List<InputFormBaseItem> claims) {
        this.claims = claims;
    }

    /**
     * Comes straight from is_default in the JSON and is separate from isSelected, which holds the
     * user's choice.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
