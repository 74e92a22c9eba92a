/*
 * Defines one entry of the color strip: a ColorInfo holding alpha, red, green and blue as floats,
 * plus a resource id, command string and padding that travel with it to the list adapter.
 */
package com.veltatix.editor.common.view.colorpick;

public class ColorItem {

    public ColorInfo colorInfo;
    public int resId;
    public String cmd;
    public int resPadding;

    public ColorItem(ColorInfo colorInfo, int resId, String cmd, int resPadding) {
        this.colorInfo = colorInfo;
        this.resId = resId;
        this.cmd = cmd;
        this.resPadding = resPadding;
    }

    /**
     * Color components in the range 0..1. Field names match the keys of the color JSON asset.
     */
    public static class ColorInfo {
        /**
         * Starts fully opaque, so an instance made with the no-argument constructor keeps alpha 1
         * unless it is set.
         */
        public float a = 1f;
        public float r;
        public float g;
        public float b;

        public ColorInfo() {

        }

        public ColorInfo(float a, float r, float g, float b) {
            this.a = a;
            this.r = r;
            this.g = g;
            this.b = b;
        }

        @Override
        public String toString() {
            return "ColorInfo{"
                    + "a=" + a
                    + ", r=" + r
                    + ", g=" + g
                    + ", b=" + b
                    + '}';
        }


    }
}
