/*
 * Holds one health-dashboard configuration that fastjson reads from JSON. Banner and tool lists
 * are kept separately for the dark and light themes, alongside a list of prompt strings and an
 * input placeholder. Each annotated JSON key has the same name as its field. The copy method gives
 * a snapshot whose lists can be changed without touching the source object.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class HealthFormData implements Serializable {

    @JSONField(name = "darkBanners")
    private List<HealthBannerItem> darkBanners;
    @JSONField(name = "lightBanners")
    private List<HealthBannerItem> lightBanners;
    @JSONField(name = "darkTools")
    private List<HealthToolsItem> darkTools;
    @JSONField(name = "lightTools")
    private List<HealthToolsItem> lightTools;
    @JSONField(name = "prompts")
    private List<String> prompts;
    /**
     * Has no JSONField annotation, so fastjson maps it through its default naming for the
     * getInputPlaceholder and setInputPlaceholder pair.
     */
    private String inputPlaceholder;

    /**
     * Leaves every field null. Reflection-based JSON readers such as fastjson need this
     * constructor to create the object before calling the setters.
     */
    public HealthFormData() {
    }

    public HealthFormData(List<HealthBannerItem> darkBanners, List<HealthBannerItem> lightBanners, List<HealthToolsItem> darkTools, List<HealthToolsItem> lightTools, List<String> prompts, String inputPlaceholder) {
        this.darkBanners = darkBanners;
        this.lightBanners = lightBanners;
        this.darkTools = darkTools;
        this.lightTools = lightTools;
        this.prompts = prompts;
        this.inputPlaceholder = inputPlaceholder;
    }

    /**
     * Builds a new list for each of the four item lists by passing every element through that item
     * type's own copy method. Prompts gets a new ArrayList holding the same String references,
     * which is enough because strings are immutable. A null list stays null rather than becoming
     * empty, so callers must still null-check the copy. An empty list yields a new empty list. The
     * inputPlaceholder String is shared as is.
     */
    public HealthFormData copy() {
        return new HealthFormData(
                Optional.ofNullable(darkBanners)
                        .map(list -> list.stream()
                                .map(HealthBannerItem::copy)
                                .collect(Collectors.toList()))
                        .orElse(null),
                Optional.ofNullable(lightBanners)
                        .map(list -> list.stream()
                                .map(HealthBannerItem::copy)
                                .collect(Collectors.toList()))
                        .orElse(null),
                Optional.ofNullable(darkTools)
                        .map(list -> list.stream()
                                .map(HealthToolsItem::copy)
                                .collect(Collectors.toList()))
                        .orElse(null),
                Optional.ofNullable(lightTools)
                        .map(list -> list.stream()
                                .map(HealthToolsItem::copy)
                                .collect(Collectors.toList()))
                        .orElse(null),
                Optional.ofNullable(prompts)
                        .map(ArrayList::new)
                        .orElse(null),
                inputPlaceholder
        );
    }


    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object;
     * the other list getters below behave the same way.
     */
    public List<HealthBannerItem> getDarkBanners() {
        return darkBanners;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list also show
     * here.
     */
    public void setDarkBanners(List<HealthBannerItem> darkBanners) {
        this.darkBanners = darkBanners;
    }

    public List<HealthBannerItem> getLightBanners() {
        return lightBanners;
    }

    public void setLightBanners(List<HealthBannerItem> lightBanners) {
        this.lightBanners = lightBanners;
    }

    public List<HealthToolsItem> getDarkTools() {
        return darkTools;
    }

    public void setDarkTools(List<HealthToolsItem> darkTools) {
        this.darkTools = darkTools;
    }

    public List<HealthToolsItem> getLightTools() {
        return lightTools;
    }

    public void setLightTools(List<HealthToolsItem> lightTools) {
        this.lightTools = lightTools;
    }

    public List<String> getPrompts() {
        return prompts;
    }

    public void setPrompts(List<String> prompts) {
        this.prompts = prompts;
    }

    public void setInputPlaceholder(String inputPlaceholder) {
        this.inputPlaceholder = inputPlaceholder;
    }

    public String getInputPlaceholder() {
        return inputPlaceholder;
    }
}
