package com.alrivik.feature.webwindow.view;

/** The banner that pops up from the page's toolbar: an icon, a title and subtitle, one button (or two) and a close button. */
public class ToolBarPopBanner {
    public static class Builder extends BaseBannerBuilder {
        private String iconUrl;
        private String bgImage;
        private String loadingLottie;
        private boolean showArrow = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setButtonText(String text) {
            this.positiveText = text;
            return this;
        }

        /** The text of the banner's action button. */
        public Builder setIconText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setContent(String content) {
            this.subtitle = content;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setCloseable(boolean closeable) {
            this.closeable = closeable;
            return this;
        }

        public Builder setIcon(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setBgImage(String path) {
            this.bgImage = path;
            return this;
        }

        public Builder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public Builder setLoadingLottie(String path) {
            this.loadingLottie = path;
            return this;
        }

        public Builder setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder setButtonTextColor(int color) {
            this.buttonTextColor = color;
            return this;
        }

        public Builder setButtonBgColor(int color) {
            this.buttonBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setSubtitleColor(int color) {
            this.subtitleColor = color;
            return this;
        }

        public Builder setTitleIconColor(int color) {
            return this;
        }

        public Builder setCloseIconColor(int color) {
            return this;
        }

        public Builder setCloseBgColor(int color) {
            return this;
        }

        public Builder setLoadingColor(int color) {
            return this;
        }

        public Builder setLoadingTrackColor(int color) {
            return this;
        }

        public Builder setLoadingBgColor(int color) {
            return this;
        }
    }
}
