/*
 * One top-level entry of an input form, mapped by fastjson from JSON keys such as show_name,
 * prompt_text and is_default. It carries a display name and text, an image, light and dark icons,
 * prompt text, a list of InputFormBaseItem children, and default and selected flags. The copy
 * method rebuilds the children list so that a clone's list can be changed on its own. Getters
 * marked Nullable return fields that stay null when the JSON lacks their key.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class InputFormBigBaseItem implements Serializable {

    @JSONField(name = "code")
    private String code;
    @JSONField(name = "show_name")
    private String showName;
    @JSONField(name = "show_text")
    private String showText;
    @JSONField(name = "img")
    private String img;
    @JSONField(name = "lightIcon")
    private String lightIcon;
    @JSONField(name = "darkIcon")
    private String darkIcon;
    @JSONField(name = "prompt_text")
    private String promptText;

    @JSONField(name = "items")
    private List<InputFormBaseItem> items;
    /**
     * Both flags are primitive booleans, so a missing JSON key leaves them false rather than null.
     * The default flag reads the snake_case key is_default, while the selected flag reads the
     * camelCase key isSelected.
     */
    @JSONField(name = "is_default")
    private boolean isDefault;
    @JSONField(name = "isSelected")
    private boolean isSelected;

    /**
     * Used by reflection-based JSON reading; all references start null and both flags start false.
     */
    public InputFormBigBaseItem() {
    }

    public InputFormBigBaseItem(String code, String showName, String showText, String img, String lightIcon, String darkIcon, String promptText, List<InputFormBaseItem> items, boolean isDefault, boolean isSelected) {
        this.code = code;
        this.showName = showName;
        this.showText = showText;
        this.img = img;
        this.lightIcon = lightIcon;
        this.darkIcon = darkIcon;
        this.promptText = promptText;
        this.items = items;
        this.isDefault = isDefault;
        this.isSelected = isSelected;
    }

    /**
     * Strings and the two booleans are carried over directly. The items field gets a new list
     * built by calling InputFormBaseItem.copy on each element, so adding or removing children in
     * the copy leaves this item's list untouched. A null items list stays null, and an empty one
     * becomes a new empty list.
     */
    public InputFormBigBaseItem copy() {
        return new InputFormBigBaseItem(
                this.code, this.showName, this.showText, this.img, this.lightIcon, this.darkIcon,
                this.promptText,
                Optional.ofNullable(items)
                        .map(list -> list.stream()
                                .map(InputFormBaseItem::copy)
                                .collect(Collectors.toList()))
                        .orElse(null),
                this.isDefault, this.isSelected
        );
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

    /**
     * Returns the stored list itself, so edits through it change this item. The value is null when
     * the JSON had no items key.
     */
    @Nullable
    public List<InputFormBaseItem> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setItems(List<InputFormBaseItem> items) {
        this.items = items;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Setter for the isDefault flag. It drops the "is" prefix, following the JavaBean naming
     * pattern for boolean properties.
     */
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
     * Not marked Nullable, but it is still null until it is set or read from the darkIcon JSON
     * key; the same holds for getLightIcon.
     */
    public String getDarkIcon() {
        return darkIcon;
    }

    public void setDarkIcon(String darkIcon) {
        this.darkIcon = darkIcon;
    }

    public String getLightIcon() {
        return lightIcon;
    }

    public void setLightIcon(String lightIcon) {
        this.lightIcon = lightIcon;
    }
}
