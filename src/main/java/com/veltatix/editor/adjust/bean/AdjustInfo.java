/*
 * Holds the name of an effect, one of its float parameters and that parameter's value.
 */
package com.veltatix.editor.adjust.bean;

public class AdjustInfo {
    public String fxName;
    public String paramKey;
    public float paramValue;

    /**
     * A field-by-field copy, so a saved record keeps its value when the presenter later edits its
     * current info.
     */
    public AdjustInfo copy() {
        AdjustInfo info = new AdjustInfo();
        info.fxName = this.fxName;
        info.paramKey = this.paramKey;
        info.paramValue = this.paramValue;
        return info;
    }

    @Override
    public String toString() {
        return "AdjustInfo{" +
                "fxName='" + fxName + '\'' +
                ", paramKey='" + paramKey + '\'' +
                ", paramValue=" + paramValue +
                '}';
    }
}
