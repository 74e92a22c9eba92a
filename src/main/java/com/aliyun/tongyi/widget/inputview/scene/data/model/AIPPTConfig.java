/*
 * Holds a placeholder, prompt text and a list of InputFormBigBaseItem entries, read from JSON by
 * fastjson under the @JSONField keys. Each method first offers its call to the $surgeonFlag
 * dispatcher through InstrumentAPI. If the id is supported, the method returns that result instead
 * of running its body. copy() gives a config whose list is rebuilt from each item's copy(), so
 * adding or removing entries on one list does not affect the other.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public class AIPPTConfig implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    @JSONField(name = "placeholder")
    private String placeholder;

    @JSONField(name = "prompt_text")
    private String promptText;

    @JSONField(name = "items")
    private List<InputFormBigBaseItem> items;

    public AIPPTConfig() {
    }

    /**
     * Keeps the given list by reference; a null list is accepted and stays null.
     */
    public AIPPTConfig(String placeholder, String promptText, List<InputFormBigBaseItem> items) {
        this.placeholder = placeholder;
        this.promptText = promptText;
        this.items = items;
    }

    public AIPPTConfig copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1947372582")) {
            return (AIPPTConfig)surgeon.surgeon$dispatch("-1947372582", new Object[]{this});
        }
        // The strings are shared as they are immutable, a null list stays null, and a null element
        // would throw NullPointerException from the method reference.
        return new AIPPTConfig(placeholder, promptText,
                items == null ? null : items.stream().map(InputFormBigBaseItem::copy).collect(Collectors.toList()));
    }

    public String getPlaceholder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1273378444")) {
            return (String)surgeon.surgeon$dispatch("1273378444", new Object[]{this});
        }
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1479925142")) {
            surgeon.surgeon$dispatch("-1479925142", new Object[]{this, placeholder});
            return;
        }
        this.placeholder = placeholder;
    }

    public String getPromptText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1061902482")) {
            return (String)surgeon.surgeon$dispatch("-1061902482", new Object[]{this});
        }
        return promptText;
    }

    public void setPromptText(String promptText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-669122000")) {
            surgeon.surgeon$dispatch("-669122000", new Object[]{this, promptText});
            return;
        }
        this.promptText = promptText;
    }

    /**
     * Returns the live list, so mutating it changes this config.
     */
    public List<InputFormBigBaseItem> getItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1222559040")) {
            return (List)surgeon.surgeon$dispatch("-1222559040", new Object[]{this});
        }
        return items;
    }

    public void setItems(List<InputFormBigBaseItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1215497052")) {
            surgeon.surgeon$dispatch("-1215497052", new Object[]{this, items});
            return;
        }
        this.items = items;
    }
}
