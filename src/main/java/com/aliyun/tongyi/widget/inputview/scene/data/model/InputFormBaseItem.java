/*
 * A form option group read from JSON by fastjson, each field bound to a key, with nullable string
 * getters and a list of sub-items. copy returns a new object whose sub-item list is rebuilt from
 * each sub-item's own copy, so changing selection flags on the copy leaves the original's
 * sub-items untouched. isVisible starts true, while isDefault and isSelected start false.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 输入框表单的一组选项（如风格、比例），items 为可选的子项
 */
public class InputFormBaseItem implements Serializable {

    @JSONField(name = "code")
    private String code;
    @JSONField(name = "show_name")
    private String showName;
    @JSONField(name = "show_text")
    private String showText;
    @JSONField(name = "prompt_text")
    private String promptText;
    // 选中此项时填入输入框的模板文字（如训练记录的类型）
    @JSONField(name = "placeholder")
    private String placeholder;
    // 场景的标签（如 PPT 场景按它取推荐模板）
    @JSONField(name = "tag")
    private String tag;
    @JSONField(name = "items")
    private List<InputFormSubBaseItem> items;
    @JSONField(name = "is_default")
    private boolean isDefault;
    /**
     * Unlike the snake_case keys above, this key is camelCase and matches the field name.
     */
    @JSONField(name = "isSelected")
    private boolean isSelected;
    // 列表中是否展示此项
    @JSONField(name = "isVisible")
    private boolean isVisible = true;

    /**
     * Leaves every field null or false except isVisible, which copy then overwrites.
     */
    public InputFormBaseItem() {
    }

    public InputFormBaseItem copy() {
        InputFormBaseItem item = new InputFormBaseItem();
        item.code = this.code;
        item.showName = this.showName;
        item.showText = this.showText;
        item.promptText = this.promptText;
        item.placeholder = this.placeholder;
        item.tag = this.tag;
        // Null stays null and an empty list becomes a new empty list; the new list is not shared
        // with this item.
        item.items = this.items != null ? this.items.stream().map(InputFormSubBaseItem::copy).collect(Collectors.toList()) : null;
        item.isDefault = this.isDefault;
        item.isSelected = this.isSelected;
        item.isVisible = this.isVisible;
        return item;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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
    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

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

    /**
     * Returns the stored list itself, so changes made through it show in this item.
     */
    @Nullable
    public List<InputFormSubBaseItem> getItems() {
        return items;
    }

    public void setItems(List<InputFormSubBaseItem> items) {
        this.items = items;
    }

    /**
     * False when the is_default key is absent, since the field keeps its initial value.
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

    /**
     * True for any object made by the no-arg constructor until set otherwise.
     */
    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
