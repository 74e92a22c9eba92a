/*
 * Models one writing-requirement option read from JSON: a code, a display name, a prompt text, its
 * sub-items and a selection flag. copy duplicates the sub-item list element by element, so
 * changing the copy's list leaves this object's list as it was.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public class SmartWritingClaim implements Serializable {

    @JSONField(name = "code")
    private String code;

    @JSONField(name = "show_name")
    private String showName;

    @JSONField(name = "prompt_text")
    private String promptText;

    @JSONField(name = "items")
    private List<InputFormSubBaseItem> items;

    /**
     * The JSON key is the literal camelCase "isSelected", not snake_case like the other keys here.
     */
    @JSONField(name = "isSelected")
    private boolean isSelected;

    /**
     * Lets fastjson build an instance before the fields are assigned.
     */
    public SmartWritingClaim() {

    }

    public SmartWritingClaim(String code, String showName, String promptText, List<InputFormSubBaseItem> items, boolean isSelected) {
        this.code = code;
        this.showName = showName;
        this.promptText = promptText;
        this.items = items;
        this.isSelected = isSelected;
    }

    /**
     * Each sub-item goes through its own copy into a fresh list. A null list is kept null instead
     * of becoming empty.
     */
    public SmartWritingClaim copy() {
        return new SmartWritingClaim(this.code, this.showName, this.promptText, this.items != null ? this.items.stream().map(InputFormSubBaseItem::copy).collect(Collectors.toList()) : null, this.isSelected);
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

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public List<InputFormSubBaseItem> getItems() {
        return items;
    }

    public void setItems(List<InputFormSubBaseItem> items) {
        this.items = items;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
