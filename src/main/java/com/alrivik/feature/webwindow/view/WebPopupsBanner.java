package com.alrivik.feature.webwindow.view;

/** The pop-up banner over the page: a title, a check box ("ask always") and two buttons. */
public class WebPopupsBanner {
    /** Why a banner went away. */
    public enum DismissType {
        TIME_END,
        CLOSE_BTN,
        POSITIVE_BTN,
        NEGATIVE_BTN,
        DO_NOT_DISTURB_BTN,
        OTHER
    }

    public static class Builder extends BaseBannerBuilder {
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The large banner shows its buttons in full; the small one only the positive one. */
        public Builder setLargeStyle(boolean largeStyle) {
            this.largeStyle = largeStyle;
            this.negativeText = largeStyle ? requestedNegativeText : null;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.requestedNegativeText = text;
            this.negativeText = largeStyle ? text : null;
            return this;
        }

        public Builder setCheckable(boolean checkable) {
            this.checkable = checkable;
            return this;
        }

        public Builder setCheckText(String text) {
            this.checkText = text;
            return this;
        }

        public Builder setPadding(int[] padding) {
            this.padding = padding;
            return this;
        }

        public Builder setPrimaryColor(int color) {
            this.buttonBgColor = color;
            return this;
        }

        public Builder setSecondaryColor(int color) {
            this.negativeBgColor = color;
            return this;
        }

        public Builder setPrimaryTextColor(int color) {
            this.buttonTextColor = color;
            return this;
        }

        public Builder setPrimaryAccentColor(int color) {
            return this;
        }

        public Builder setSecondaryTextColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setLoadingTrackColor(int color) {
            return this;
        }

        public Builder setLoadingColor(int color) {
            return this;
        }

        /** The text of the banner's action button. */
        public Builder setIconText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setIconTextColor(int color) {
            this.buttonTextColor = color;
            return this;
        }

        public Builder setIconBgColor(int color) {
            this.buttonBgColor = color;
            return this;
        }

        /** The banner has no icon image: only its action button's text shows. */
        public Builder setShowIcon(boolean showIcon) {
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setCloseColor(int color) {
            this.closeColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        public Builder setHeight(int height) {
            this.minHeight = height;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            this.closeable = showClose;
            return this;
        }

        /** false: the banner stays until it is acted on. */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        private boolean largeStyle = true;
        private String requestedNegativeText;
    }
}
