/*
 * Holds the writing input configuration read from JSON: a placeholder, a prompt text and a list of
 * genres. copy builds a new config whose genre list is rebuilt from each genre's own copy.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public class SmartWritingConfig implements Serializable {

    @JSONField(name = "placeholder")
    private String placeholder;


    @JSONField(name = "prompt_text")
    private String promptText;

    /**
     * Null when the JSON omits "genres". getGenres returns it unchanged.
     */
    @JSONField(name = "genres")
    private List<SmartWritingGenre> genres;

    public SmartWritingConfig() {

    }

    public SmartWritingConfig(String placeholder, String promptText, List<SmartWritingGenre> genres) {
        this.placeholder = placeholder;
        this.promptText = promptText;
        this.genres = genres;
    }

    public SmartWritingConfig copy() {
        // Null genres stay null. Otherwise a list of three genres gives a new three-element list
        // of copies, so reordering the new list leaves the original's order intact.
        return new SmartWritingConfig(this.placeholder, this.promptText, this.genres != null ? this.genres.stream().map(SmartWritingGenre::copy).collect(Collectors.toList()) : null);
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

    public List<SmartWritingGenre> getGenres() {
        return genres;
    }

    public void setGenres(List<SmartWritingGenre> genres) {
        this.genres = genres;
    }
}
