/*
 * Carries a placeholder, three prompt strings, a list of InputFormBaseItem entries and a
 * disableDefaultPrompt flag. Fastjson JSONField names map the first five fields to snake_case JSON
 * keys such as prompt_template_auto. Every getter, setter and copy() first checks
 * InstrumentAPI.support for its own key, and when that holds it returns surgeon$dispatch's result
 * instead of touching the fields. copy() goes through the five-argument constructor and copies
 * each list item, so a copy's items can be edited without changing the source's items.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public class TranslateConfig implements Serializable {
    /**
     * Static and transient, so it is shared by all instances and kept out of serialized data;
     * every method reads it on entry before doing its own work.
     */
    private static transient ISurgeon $surgeonFlag;
    @JSONField(
            name = "placeholder"
    )
    private String placeholder;
    @JSONField(
            name = "prompt_template"
    )
    private String promptTemplate;
    @JSONField(
            name = "prompt_template_auto"
    )
    private String promptTemplateAuto;
    @JSONField(
            name = "prompt_text"
    )
    private String promptText;
    @JSONField(
            name = "items"
    )
    private List<InputFormBaseItem> items;
    /**
     * Has no JSONField annotation, unlike the fields above. It starts as Boolean.FALSE, but
     * setDisableDefaultPrompt accepts null, so a caller that unboxes getDisableDefaultPrompt must
     * allow for a null result.
     */
    private Boolean disableDefaultPrompt = false;

    static {
        // Runs once, when the class is loaded, reporting that load to ReportUtil.
        ReportUtil.addClassCallTime(532769032);
    }

    public TranslateConfig copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TranslateConfig) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A null items list stays null in the copy. Otherwise the stream passes each element to
        // InputFormBaseItem.copy and collects the results into a new list, so neither the list nor
        // its items are shared. The strings are passed as they are, since they are immutable.
        return new TranslateConfig(this.placeholder, this.promptTemplate, this.promptTemplateAuto, this.promptText, this.items != null ? (List)this.items.stream().map(InputFormBaseItem::copy).collect(Collectors.toList()) : null);
    }

    @Nullable
    public Boolean getDisableDefaultPrompt() {
        ISurgeon surgeon = $surgeonFlag;
        // Dispatch keys run in getter/setter pairs, e.g. "12" reads and "13" writes this flag,
        // "10" and "11" the items. Since the handler is chosen by key alone, each method's key
        // must stay distinct.
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return this.disableDefaultPrompt;
    }

    @Nullable
    public List<InputFormBaseItem> getItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (List) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return this.items;
    }

    @Nullable
    public String getPlaceholder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.placeholder;
    }

    @Nullable
    public String getPromptTemplate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.promptTemplate;
    }

    @Nullable
    public String getPromptTemplateAuto() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.promptTemplateAuto;
    }

    @Nullable
    public String getPromptText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.promptText;
    }

    public void setDisableDefaultPrompt(Boolean disableDefaultPrompt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, disableDefaultPrompt});
            return;
        }
        this.disableDefaultPrompt = disableDefaultPrompt;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getItems; copy() is what detaches the list.
     */
    public void setItems(List<InputFormBaseItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    public void setPlaceholder(String placeholder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, placeholder});
            return;
        }
        this.placeholder = placeholder;
    }

    public void setPromptTemplate(String promptTemplate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, promptTemplate});
            return;
        }
        this.promptTemplate = promptTemplate;
    }

    public void setPromptTemplateAuto(String promptTemplateAuto) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, promptTemplateAuto});
            return;
        }
        this.promptTemplateAuto = promptTemplateAuto;
    }

    public void setPromptText(String promptText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, promptText});
            return;
        }
        this.promptText = promptText;
    }

    /**
     * Assigns the arguments directly, including the items reference, and takes no flag argument,
     * so disableDefaultPrompt keeps its false initializer.
     */
    public TranslateConfig(String placeholder, String promptTemplate, String promptTemplateAuto, String promptText, List<InputFormBaseItem> items) {
        this.placeholder = placeholder;
        this.promptTemplate = promptTemplate;
        this.promptTemplateAuto = promptTemplateAuto;
        this.promptText = promptText;
        this.items = items;
    }

    /**
     * Leaves all five mapped fields null and the flag false, ready to be filled by setters or by
     * JSON parsing.
     */
    public TranslateConfig() {
    }
}
