/*
 * Holds a placeholder, a prompt template and text, a list of form items and a no_inspire flag,
 * read from JSON by fastjson under the @JSONField keys, plus two source strings set through
 * setters. Every accessor and copy() first asks InstrumentAPI whether its id is supported. If it
 * is, the method returns the $surgeonFlag dispatcher's result instead of touching the field.
 * copy() builds a new config whose item list is rebuilt from each item's own copy(), so adding or
 * removing entries on one list leaves the other alone.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public class AIDrawingConfig implements Serializable {
    /**
     * Static, so one dispatcher is shared by every instance and read again on each call.
     */
    private static transient ISurgeon $surgeonFlag;

    @JSONField(name = "placeholder")
    private String placeholder;//占位字符

    @JSONField(name = "prompt_template")
    private String promptTemplate;

    @JSONField(name = "prompt_text")
    private String promptText;

    @JSONField(name = "items")
    private List<InputFormBaseItem> items;

    /**
     * A Boolean rather than boolean, so a missing no_inspire key leaves it null; callers must
     * check for null before unboxing.
     */
    @JSONField(name = "no_inspire")
    private Boolean noInspire;

    //数据来源编码
    private String sourceFrom;
    //数据来源
    private String sourceType;

    /**
     * Leaves every field null.
     */
    public AIDrawingConfig() {
    }

    /**
     * Sets only the five JSON-mapped fields; sourceFrom and sourceType stay null, and the given
     * list is kept by reference, not copied.
     */
    public AIDrawingConfig(String placeholder, String promptTemplate, String promptText, List<InputFormBaseItem> items, Boolean noInspire) {
        this.placeholder = placeholder;
        this.promptTemplate = promptTemplate;
        this.promptText = promptText;
        this.items = items;
        this.noInspire = noInspire;
    }

    public AIDrawingConfig copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1038019322")) {
            return (AIDrawingConfig)surgeon.surgeon$dispatch("-1038019322", new Object[]{this});
        }
        // Strings and the Boolean are immutable, so sharing them is enough. The list is rebuilt
        // element by element, and a null list stays null. A null element would throw
        // NullPointerException from the method reference. sourceFrom and sourceType are not
        // passed, so the copy has them null.
        return new AIDrawingConfig(placeholder, promptTemplate, promptText,
                items == null ? null : items.stream().map(InputFormBaseItem::copy).collect(Collectors.toList()),
                noInspire);
    }

    @Nullable
    public String getPlaceholder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1572462902")) {
            return (String)surgeon.surgeon$dispatch("1572462902", new Object[]{this});
        }
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-798241536")) {
            surgeon.surgeon$dispatch("-798241536", new Object[]{this, placeholder});
            return;
        }
        this.placeholder = placeholder;
    }

    @Nullable
    public String getPromptTemplate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1089898415")) {
            return (String)surgeon.surgeon$dispatch("-1089898415", new Object[]{this});
        }
        return promptTemplate;
    }

    public void setPromptTemplate(String promptTemplate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1455780781")) {
            surgeon.surgeon$dispatch("1455780781", new Object[]{this, promptTemplate});
            return;
        }
        this.promptTemplate = promptTemplate;
    }

    @Nullable
    public String getPromptText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-775159932")) {
            return (String)surgeon.surgeon$dispatch("-775159932", new Object[]{this});
        }
        return promptText;
    }

    public void setPromptText(String promptText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-370037542")) {
            surgeon.surgeon$dispatch("-370037542", new Object[]{this, promptText});
            return;
        }
        this.promptText = promptText;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * config; copy() gives a separate list.
     */
    @Nullable
    public List<InputFormBaseItem> getItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2125934442")) {
            return (List)surgeon.surgeon$dispatch("2125934442", new Object[]{this});
        }
        return items;
    }

    public void setItems(List<InputFormBaseItem> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-491414214")) {
            surgeon.surgeon$dispatch("-491414214", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    @Nullable
    public Boolean getNoInspire() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "567912705")) {
            return (Boolean)surgeon.surgeon$dispatch("567912705", new Object[]{this});
        }
        return noInspire;
    }

    public void setNoInspire(Boolean noInspire) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1653646915")) {
            surgeon.surgeon$dispatch("-1653646915", new Object[]{this, noInspire});
            return;
        }
        this.noInspire = noInspire;
    }

    @Nullable
    public String getSourceFrom() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "772590392")) {
            return (String)surgeon.surgeon$dispatch("772590392", new Object[]{this});
        }
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "365582246")) {
            surgeon.surgeon$dispatch("365582246", new Object[]{this, sourceFrom});
            return;
        }
        this.sourceFrom = sourceFrom;
    }

    @Nullable
    public String getSourceType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "524016328")) {
            return (String)surgeon.surgeon$dispatch("524016328", new Object[]{this});
        }
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1249720854")) {
            surgeon.surgeon$dispatch("1249720854", new Object[]{this, sourceType});
            return;
        }
        this.sourceType = sourceType;
    }
}
