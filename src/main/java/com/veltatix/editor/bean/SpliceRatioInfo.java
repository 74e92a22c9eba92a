/*
 * Holds one splice ratio option as plain data: the ratio as an unparsed string, a description, an
 * icon string and an int count. No field is validated, and the no-argument constructor with
 * setters allows the fields to be filled one at a time.
 */
package com.veltatix.editor.bean;

public class SpliceRatioInfo {
    private String ratio;
    private String description;
    private String icon;
    private int count;

    public SpliceRatioInfo() {
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public String getRatio() {
        return ratio;
    }

    public String getIcon() {
        return icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
