/*
 * Holds the input settings for the AI photo-retouch scene: five fields bound to JSON keys through
 * fastjson annotations, plus runtime-only data such as source tags, extra business info, image
 * URLs, a multi-image list and a change listener. copy() builds a new config from the five
 * JSON-bound values only, mapping each top-level item through its own copy(). It then walks the
 * copied item tree four levels down (large, big, base, sub) and clears every selected flag, so the
 * copy starts with no selection. All other fields are reached only through setters, getters or
 * direct public access.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.aliyun.tongyi.beans.SendImageModel;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

/**
 * AI修图场景配置类
 * 包含修图场景特有的配置信息
 */
@SuppressWarnings({"all"})
public class AIRetouchConfig implements Serializable {
    /**
     * placeholder
     */
    @JSONField(name = "placeholder")
    private String placeholder;

    /**
     * prompt_template
     */
    @JSONField(name = "prompt_template")
    private String promptTemplate;

    /**
     * prompt文本
     */
    @JSONField(name = "prompt_text")
    private String promptText;

    /**
     * items
     */
    @JSONField(name = "items")
    private List<InputFormLargeBaseItem> items;

    /**
     * 是否关闭灵感配置
     */
    @JSONField(name = "no_inspire")
    private Boolean noInspire;

    /**
     * 来源
     */
    private String sourceFrom;

    /**
     * 类型
     */
    private String sourceType;

    // This field and the three public image URL fields below have no JSON key annotation, and
    // copy() does not pass them on, so they are null in a copied config.
    private JSONObject bizExtInfo;
    public String baseImageUrl;
    public String maskImageUrl;
    public String editBaseImageUrl;

    /**
     * 多图列表配置
     */
    private List<SendImageModel> mutiImageList;
    /**
     * 配置更新监听器
     */
    private OnAIRetouchConfigChangeListener onConfigListener;

    /**
     * 配置监听器接口
     */
    public interface OnAIRetouchConfigChangeListener {
        /**
         * 通知主界面更新配置缓存
         */
        void updateConfigCache();

        /**
         * 获取能否发送消息的状态
         * 
         * @return 是否可以发送消息
         */
        Boolean isEnableSendMessage();
    }

    public AIRetouchConfig() {
    }

    // Takes only the five JSON-bound values; the items list is stored as given, not duplicated.
    public AIRetouchConfig(String placeholder, String promptTemplate, String promptText,
            List<InputFormLargeBaseItem> items, Boolean noInspire) {
        this.placeholder = placeholder;
        this.promptTemplate = promptTemplate;
        this.promptText = promptText;
        this.items = items;
        this.noInspire = noInspire;
    }

    // The result carries placeholder, prompt template, prompt text, no-inspire flag and copied
    // items. sourceFrom, sourceType, bizExtInfo, the image URLs, mutiImageList and the listener
    // all stay null, so a caller that needs them must set them again on the copy.
    public AIRetouchConfig copy() {

        // A null items list stays null and an empty one becomes a new empty list; otherwise the
        // new list holds whatever each item's own copy() returns, in the same order.
        AIRetouchConfig aiRetouchConfig = new AIRetouchConfig(this.placeholder, this.promptTemplate, this.promptText,
                items == null ? null : items.stream().map(InputFormLargeBaseItem::copy).collect(Collectors.toList()),
                this.noInspire);

        // 获取拷贝后的items列表，逐层遍历并设置选中状态为false
        List<InputFormLargeBaseItem> copyItems = aiRetouchConfig.getItems();
        // The reset runs on the copied items after construction. For example, a large item with
        // one big item, one base item and two sub items ends with all five flags false.
        if (copyItems != null) {
            for (InputFormLargeBaseItem largeItem : copyItems) {
                largeItem.setSelected(false);
                // 逐层遍历下级items
                resetBigBaseItemsSelected(largeItem.getItems());
            }
        }

        return aiRetouchConfig;
    }

    // Each reset helper skips a null or empty list, clears the flag on every entry and then hands
    // that entry's child list to the next level down. Only the lists passed in are touched; no
    // field of this config is read.
    private void resetBigBaseItemsSelected(List<InputFormBigBaseItem> bigBaseItems) {
        if (bigBaseItems == null || bigBaseItems.isEmpty())
            return;

        for (InputFormBigBaseItem bigBaseItem : bigBaseItems) {
            bigBaseItem.setSelected(false);
            // 继续遍历下级
            resetBaseItemSelected(bigBaseItem.getItems());
        }
    }

    private void resetBaseItemSelected(List<InputFormBaseItem> baseItems) {

        if (baseItems == null || baseItems.isEmpty())
            return;

        for (InputFormBaseItem baseItem : baseItems) {
            baseItem.setSelected(false);
            // 继续遍历下级
            resetSubItemSelected(baseItem.getItems());
        }
    }

    // Sub items are the deepest level the reset reaches, so child lists are not read here.
    private void resetSubItemSelected(List<InputFormSubBaseItem> subBaseItems) {
        if (subBaseItems == null || subBaseItems.isEmpty())
            return;

        for (InputFormSubBaseItem subItem : subBaseItems) {
            subItem.setSelected(false);
        }
    }

    // getter和setter方法
    @Nullable
    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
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
    public List<InputFormLargeBaseItem> getItems() {
        return items;
    }

    public void setItems(List<InputFormLargeBaseItem> items) {
        this.items = items;
    }

    @Nullable
    public Boolean getNoInspire() {
        return noInspire;
    }

    public void setNoInspire(Boolean noInspire) {
        this.noInspire = noInspire;
    }

    @Nullable
    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    @Nullable
    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    // This class only stores the listener; nothing here calls updateConfigCache or
    // isEnableSendMessage, and copy() does not carry it over.
    public OnAIRetouchConfigChangeListener getOnConfigListener() {
        return onConfigListener;
    }

    public void setOnConfigListener(OnAIRetouchConfigChangeListener onConfigListener) {
        this.onConfigListener = onConfigListener;
    }

    public JSONObject getBizExtInfo() {
        return bizExtInfo;
    }

    public void setBizExtInfo(JSONObject bizExtInfo) {
        this.bizExtInfo = bizExtInfo;
    }

    /**
     * 获取多图列表配置
     * 
     * @return 多图列表（可能为null）
     */
    public List<SendImageModel> getMutiImageList() {
        return mutiImageList;
    }

    /**
     * 设置多图列表配置
     * 
     * @param mutiImageList 多图列表
     */
    public void setMutiImageList(List<SendImageModel> mutiImageList) {
        this.mutiImageList = mutiImageList;
    }
}
