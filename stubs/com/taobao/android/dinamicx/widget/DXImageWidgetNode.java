// Stand-in for the DinamicX SDK's DXImageWidgetNode (com.taobao.android.dinamicx.widget): the image
// node, whose ImageOption tells the app's IDXWebImageInterface how to load an image.
package com.taobao.android.dinamicx.widget;

public class DXImageWidgetNode extends DXWidgetNode {

    public static class ImageOption {
        private boolean needSetImageUrl;
        private int[] cornerRadii;
        private int placeHolderResId;

        public boolean isNeedSetImageUrl() {
            return needSetImageUrl;
        }

        public void setNeedSetImageUrl(boolean needSetImageUrl) {
            this.needSetImageUrl = needSetImageUrl;
        }

        public int[] getCornerRadii() {
            return cornerRadii;
        }

        public void setCornerRadii(int[] cornerRadii) {
            this.cornerRadii = cornerRadii;
        }

        public int getPlaceHolderResId() {
            return placeHolderResId;
        }

        public void setPlaceHolderResId(int placeHolderResId) {
            this.placeHolderResId = placeHolderResId;
        }
    }
}
