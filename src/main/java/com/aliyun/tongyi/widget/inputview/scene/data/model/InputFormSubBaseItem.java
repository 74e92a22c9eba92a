/*
 * A leaf form option read from JSON by fastjson, which may nest further options of the same type.
 * Besides ordinary selection it keeps separate left and right selection and default flags for a
 * two-voice pick, and a transient wheel flag. copy duplicates every field and recurses into
 * children and tag images; toInputFormBaseItem lifts the item to the parent option type, keeping
 * only the fields that type has.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 输入框表单的最下一级选项；部分选项（如每周频率）自带一组子选项
 */
public class InputFormSubBaseItem implements Serializable {

    @JSONField(name = "code")
    private String code;
    @JSONField(name = "show_name")
    private String showName;
    @JSONField(name = "show_text")
    private String showText;
    @JSONField(name = "prompt_text")
    private String promptText;
    @JSONField(name = "img")
    private String img;
    // 视频特效按钮的动图预览
    @JSONField(name = "previewImg")
    private String previewImg;
    // 选项名后的标签图片
    @JSONField(name = "tagImages")
    private List<TagImageInfo> tagImages;
    @JSONField(name = "items")
    private List<InputFormSubBaseItem> items;
    @JSONField(name = "is_default")
    private boolean isDefault;
    @JSONField(name = "isSelected")
    private boolean isSelected;
    // 为 true 时，发送表单参数不带此项
    @JSONField(name = "code_ignored")
    private Boolean codeIgnored;
    // 双人播客：左、右两侧分别选中的音色
    @JSONField(name = "isDuoLeftSelected")
    private boolean isDuoLeftSelected;
    /**
     * Kept apart from isSelected and from the left flag, so one item can carry each of them
     * independently.
     */
    @JSONField(name = "isDuoRightSelected")
    private boolean isDuoRightSelected;
    // 双人音色时左、右两侧默认选中的项
    @JSONField(name = "isLeftDefault")
    private boolean isLeftDefault;
    @JSONField(name = "isRightDefault")
    private boolean isRightDefault;
    // 滚轮上此项能否选中（另一侧已选的项不能再选）；只在界面上用
    private transient boolean isSelEnabled = true;

    /**
     * Leaves isSelEnabled true and every other field null or false; copy fills the result in.
     */
    public InputFormSubBaseItem() {
    }

    public InputFormSubBaseItem copy() {
        InputFormSubBaseItem item = new InputFormSubBaseItem();
        item.code = this.code;
        item.showName = this.showName;
        item.showText = this.showText;
        item.promptText = this.promptText;
        item.img = this.img;
        item.previewImg = this.previewImg;
        // Each tag image goes through TagImageInfo.copy; a null list stays null.
        item.tagImages = this.tagImages != null ? this.tagImages.stream().map(TagImageInfo::copy).collect(Collectors.toList()) : null;
        // Each child's copy copies its own children in turn, so the whole subtree is duplicated;
        // null stays null.
        item.items = this.items != null ? this.items.stream().map(InputFormSubBaseItem::copy).collect(Collectors.toList()) : null;
        item.isDefault = this.isDefault;
        item.isSelected = this.isSelected;
        // The boxed value is copied as is, so null stays distinct from false.
        item.codeIgnored = this.codeIgnored;
        item.isDuoLeftSelected = this.isDuoLeftSelected;
        item.isDuoRightSelected = this.isDuoRightSelected;
        item.isLeftDefault = this.isLeftDefault;
        item.isRightDefault = this.isRightDefault;
        // Copied even though transient: a copy keeps the wheel's enabled state, while Java
        // deserialization leaves the field false because field initializers do not run then.
        item.isSelEnabled = this.isSelEnabled;
        return item;
    }

    /**
     * 转成上一级的表单项，子选项一并拷贝
     */
    public InputFormBaseItem toInputFormBaseItem() {
        // Carries only what the parent type holds: img, previewImg, tagImages, codeIgnored and the
        // left and right flags are dropped, placeholder and tag stay null, and isVisible keeps its
        // default true.
        InputFormBaseItem item = new InputFormBaseItem();
        item.setCode(this.code);
        item.setShowName(this.showName);
        item.setShowText(this.showText);
        item.setPromptText(this.promptText);
        // New child objects, so selection changes made in the new item do not reach this item's
        // children.
        item.setItems(this.items != null ? this.items.stream().map(InputFormSubBaseItem::copy).collect(Collectors.toList()) : null);
        item.setDefault(this.isDefault);
        item.setSelected(this.isSelected);
        return item;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Nullable
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Nullable
    public String getPreviewImg() {
        return previewImg;
    }

    public List<TagImageInfo> getTagImages() {
        // Returns the stored list; null when none was set.
        return tagImages;
    }

    public void setTagImages(List<TagImageInfo> tagImages) {
        this.tagImages = tagImages;
    }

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
    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    @Nullable
    public List<InputFormSubBaseItem> getItems() {
        // Returns the stored list itself, not a copy.
        return items;
    }

    public void setItems(List<InputFormSubBaseItem> items) {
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

    /**
     * Null when never set, which is neither true nor false.
     */
    @Nullable
    public Boolean getCodeIgnored() {
        return codeIgnored;
    }

    public void setCodeIgnored(Boolean codeIgnored) {
        this.codeIgnored = codeIgnored;
    }

    public boolean isDuoLeftSelected() {
        return isDuoLeftSelected;
    }

    public void setDuoLeftSelected(boolean duoLeftSelected) {
        isDuoLeftSelected = duoLeftSelected;
    }

    public boolean isDuoRightSelected() {
        return isDuoRightSelected;
    }

    public void setDuoRightSelected(boolean duoRightSelected) {
        isDuoRightSelected = duoRightSelected;
    }

    public boolean isLeftDefault() {
        return isLeftDefault;
    }

    public void setLeftDefault(boolean leftDefault) {
        isLeftDefault = leftDefault;
    }

    public boolean isRightDefault() {
        return isRightDefault;
    }

    public void setRightDefault(boolean rightDefault) {
        isRightDefault = rightDefault;
    }

    public boolean isSelEnabled() {
        return isSelEnabled;
    }

    public void setSelEnabled(boolean selEnabled) {
        isSelEnabled = selEnabled;
    }
}
