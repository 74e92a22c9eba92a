/*
 * Holds one top-level input-form option read from JSON by fastjson: a code, display texts, an
 * image, a prompt text, nested child items and two flags. Each field maps to a snake_case JSON
 * key, except the selection flag, whose key is the literal "isSelected". copy builds a separate
 * instance, so a caller can change its flags or child list without altering the source object.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public class InputFormLargeBaseItem implements Serializable {

    @JSONField(name = "code")
    private String code;

    @JSONField(name = "show_name")
    private String showName;

    @JSONField(name = "show_text")
    private String showText;

    @JSONField(name = "img")
    private String img;

    @JSONField(name = "prompt_text")
    private String promptText;

    /**
     * Child options. This is null when the JSON has no "items" key, and getItems then returns
     * null.
     */
    @JSONField(name = "items")
    private List<InputFormBigBaseItem> items;

    @JSONField(name = "is_default")
    private boolean isDefault;

    /**
     * Unlike the other keys, this one is camelCase. JSON that writes "is_selected" therefore
     * leaves the flag false.
     */
    @JSONField(name = "isSelected")
    private boolean isSelected;


    /**
     * Lets fastjson create an empty instance before it fills the fields from JSON.
     */
    public InputFormLargeBaseItem() {
    }

    public InputFormLargeBaseItem(String code, String showName, String showText, String img, String promptText, List<InputFormBigBaseItem> items, boolean isDefault, boolean isSelected) {
        this.code = code;
        this.showName = showName;
        this.showText = showText;
        this.img = img;
        this.promptText = promptText;
        this.items = items;
        this.isDefault = isDefault;
        this.isSelected = isSelected;
    }

    /**
     * Strings and flags are reused as they are because they are immutable or primitive. The items
     * list is rebuilt by calling copy on each element. A null list stays null instead of becoming
     * empty, and a list of two children gives a new two-element list.
     */
    public InputFormLargeBaseItem copy() {
        return new InputFormLargeBaseItem(this.code, this.showName, this.showText, this.img, this.promptText, this.items != null ? this.items.stream().map(InputFormBigBaseItem::copy).collect(Collectors.toList()) : null, this.isDefault, this.isSelected);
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

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    @Nullable
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }


    @Nullable
    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    @Nullable
    public List<InputFormBigBaseItem> getItems() {
        return items;
    }

    public void setItems(List<InputFormBigBaseItem> items) {
        this.items = items;
    }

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
