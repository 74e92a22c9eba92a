/*
 * Holds one aspect-ratio option for an AI studio view: its display text, enabled flag, icon, hint,
 * expand-option data and crop geometry. Both constructors fill every size and the position with
 * zero values, so the string getters return "0:0" or "0.0:0.0" rather than null until the setters
 * replace them. Origin size, crop size, position and ratio are read back as text, while display
 * size is returned as the object itself.
 */
package com.talvovex.view;

import com.talvovex.cms.AiExpandOptionData;

public class AIStudioSimpleRatioConfig {


    private AiExpandOptionData expandOption;

    private String title;
    private String tip;
    private boolean enabled;

    private String icon;
    private String hint;

    private OutShape originSize;
    private OutShape cropSize;
    private OutPoint position;
    private OutShape displaySize;
    /**
     * Stays 0 unless setRatio is called, because neither constructor sets it.
     */
    private int ratio;

    public AiExpandOptionData getExpandOption() {
        return expandOption;
    }

    public OutShape getDisplaySize() {
        return displaySize;
    }

    /**
     * Returns "" when setPosition was given null; otherwise the "x:y" text from toPointString.
     */
    public String getPosition() {
        return position != null ? position.toPointString() : "";
    }

    public static class OutPoint {
        private float x;
        private float y;

        public OutPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }


        /**
         * The coordinates are floats, so whole values still print a decimal: x 12 and y 3 give
         * "12.0:3.0".
         */
        public String toPointString() {
            return x + ":" + y;
        }
    }

    public static class OutShape{
        private int width;
        private int height;

        public OutShape(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Joins the raw width and height without reducing them, so 1920 by 1080 gives "1920:1080",
         * not "16:9".
         */
        public String toRatioString() {
            return width + ":" + height;
        }

        /**
         * Uses "*" as the separator, so 1024 by 768 gives "1024*768".
         */
        public String toSizeString() {
            return width + "*" + height;
        }
    }

    public String getHint() {
        return hint;
    }

    public String getIcon() {
        return icon;
    }

    public String getTip() {
        return tip;
    }

    /**
     * Formats the crop size as a ratio string, and returns "" if it was set to null.
     */
    public String getCropSize() {
        return cropSize != null ? cropSize.toRatioString() : "";
    }

    public String getOriginSize() {
        return originSize != null ? originSize.toRatioString() : "";
    }

    /**
     * Converts the stored int to text, so the default gives "0".
     */
    public String getRatio() {
        return String.valueOf(ratio);
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Leaves icon, hint and expandOption null, so getIcon, getHint and getExpandOption return null
     * for options built this way.
     */
    public AIStudioSimpleRatioConfig(String title, String tip, boolean enabled) {
        this.title = title;
        this.originSize = new OutShape(0,0);
        this.cropSize = new OutShape(0,0);
        this.position = new OutPoint(0,0);
        this.displaySize = new OutShape(0,0);
        this.tip = tip;
        this.enabled = enabled;
    }

    public AIStudioSimpleRatioConfig(String title, String tip, boolean enabled,
                                     String icon, String hint,AiExpandOptionData data) {
        this.originSize = new OutShape(0,0);
        this.cropSize = new OutShape(0,0);
        this.position = new OutPoint(0,0);
        this.displaySize = new OutShape(0,0);
        this.title = title;
        this.tip = tip;
        this.enabled = enabled;
        this.icon = icon;
        this.hint = hint;
        this.expandOption = data;
    }


    public void setExpandOption(AiExpandOptionData expandOption) {
        this.expandOption = expandOption;
    }

    public void setDisplaySize(OutShape displaySize) {
        this.displaySize = displaySize;
    }

    public void setPosition(OutPoint position) {
        this.position = position;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Accepts null, after which getCropSize returns "" instead of a ratio.
     */
    public void setCropSize(OutShape cropSize) {
        this.cropSize = cropSize;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setOriginSize(OutShape originSize) {
        this.originSize = originSize;
    }


    public void setTitle(String title) {
        this.title = title;
    }
}
