/*
 * Carries podcast input settings read from JSON: a general placeholder and prompt text, separate
 * prompt texts for text, link and file sources, a placeholder and prompt text for series, and a
 * list of child items. Each field maps to a snake_case JSON key through fastjson annotations.
 * Unlike its sibling models, copy here does not duplicate the item list.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PodcastConfig implements Serializable {

    @JSONField(name = "placeholder")
    private String placeholder;


    @JSONField(name = "prompt_text")
    private String promptText;


    /**
     * The three source-specific prompt texts are stored next to the general promptText. Nothing in
     * this class chooses between them, so callers pick the one that applies.
     */
    @JSONField(name = "text_prompt_text")
    private String textPromptText;


    @JSONField(name = "url_prompt_text")
    private String urlPromptText;


    @JSONField(name = "file_prompt_text")
    private String filePromptText;


    @JSONField(name = "series_placeholder")
    private String seriesPlaceholder;


    @JSONField(name = "series_prompt_text")
    private String seriesPromptText;

    /**
     * Null when the JSON has no "items" key.
     */
    @JSONField(name = "items")
    private List<InputFormBigBaseItem> items;


    /**
     * Lets fastjson instantiate the class before it sets the fields.
     */
    public PodcastConfig() {

    }

    public PodcastConfig(String placeholder, String promptText, String textPromptText, String urlPromptText, String filePromptText, String seriesPlaceholder, String seriesPromptText, List<InputFormBigBaseItem> items) {
        this.placeholder = placeholder;
        this.promptText = promptText;
        this.textPromptText = textPromptText;
        this.urlPromptText = urlPromptText;
        this.filePromptText = filePromptText;
        this.seriesPlaceholder = seriesPlaceholder;
        this.seriesPromptText = seriesPromptText;
        this.items = items;
    }

    /**
     * Returns a new config whose string fields match this one and whose items field points to the
     * same list instance. Adding, removing or editing items through either object is therefore
     * seen by both, and a null list stays null.
     */
    public PodcastConfig copy() {
        PodcastConfig podcastConfig = new PodcastConfig(this.placeholder, this.promptText, this.textPromptText, this.urlPromptText, this.filePromptText, this.seriesPlaceholder, this.seriesPromptText, this.items);

        return podcastConfig;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public String getTextPromptText() {
        return textPromptText;
    }

    public void setTextPromptText(String textPromptText) {
        this.textPromptText = textPromptText;
    }

    public String getUrlPromptText() {
        return urlPromptText;
    }

    public void setUrlPromptText(String urlPromptText) {
        this.urlPromptText = urlPromptText;
    }

    public String getFilePromptText() {
        return filePromptText;
    }

    public void setFilePromptText(String filePromptText) {
        this.filePromptText = filePromptText;
    }


    /**
     * Returns the stored list itself. A caller that modifies it changes this config and any copy
     * that shares the list.
     */
    public List<InputFormBigBaseItem> getItems() {
        return items;
    }

    public void setItems(List<InputFormBigBaseItem> items) {
        this.items = items;
    }


    public void setSeriesPlaceholder(String seriesPlaceholder) {
        this.seriesPlaceholder = seriesPlaceholder;
    }

    public String getSeriesPlaceholder() {
        return seriesPlaceholder;
    }

    public void setSeriesPromptText(String seriesPromptText) {
        this.seriesPromptText = seriesPromptText;
    }

    public String getSeriesPromptText() {
        return seriesPromptText;
    }
}
