/*
 * Holds the pages of a version's introduction as fastjson reads them from the remote
 * configuration. Each key named in a @JSONField annotation fills the Page field beside it, and the
 * getters hand the values back unchanged. Page does not implement IPageConfig, whose getters use
 * other names and give the deep colours as booleans.
 */
package com.alrivik.feature.upgrade.data;

import com.alibaba.fastjson.annotation.JSONField;

/** The introduction of what a version brings: its pages, as the remote configuration gives them. */
public class UpgradeIntroduction {
    /** One page: a picture (or animation), a title, two lines and two buttons with their links. */
    public static class Page {
        /**
         * The page's number as the configuration gives it. A missing key leaves this field at 0,
         * and a missing string key leaves its field null, because nothing here sets defaults.
         */
        @JSONField(name = "page")
        private int page;
        @JSONField(name = "title")
        private String title;
        @JSONField(name = "line1")
        private String line1;
        @JSONField(name = "line2")
        private String line2;
        @JSONField(name = "content_img")
        private String contentImg;
        @JSONField(name = "content_lottie")
        private String contentLottie;
        /**
         * Each animation and each content animation has a day key and a night key; nothing here
         * chooses between the two.
         */
        @JSONField(name = "content_lottie_night")
        private String contentLottieNight;
        @JSONField(name = "lottie")
        private String lottie;
        @JSONField(name = "lottie_night")
        private String lottieNight;
        /**
         * This is an int, so a missing key reads as 0 through getLottieType.
         */
        @JSONField(name = "lottie_type")
        private int lottieType;
        @JSONField(name = "left_button")
        private String leftButton;
        @JSONField(name = "left_button_deeplink")
        private String leftButtonDeeplink;
        /**
         * The deep-colour keys stay raw strings here; no value is turned into a boolean.
         */
        @JSONField(name = "left_button_deep_color")
        private String leftButtonDeepColor;
        @JSONField(name = "right_button")
        private String rightButton;
        @JSONField(name = "right_button_deeplink")
        private String rightButtonDeeplink;
        @JSONField(name = "right_button_deep_color")
        private String rightButtonDeepColor;

        public int getPage() {
            return page;
        }

        public String getTitle() {
            return title;
        }

        public String getLine1() {
            return line1;
        }

        public String getLine2() {
            return line2;
        }

        public String getContentImg() {
            return contentImg;
        }

        public String getContentLottie() {
            return contentLottie;
        }

        public String getContentLottieNight() {
            return contentLottieNight;
        }

        public String getLottie() {
            return lottie;
        }

        public String getLottieNight() {
            return lottieNight;
        }

        public int getLottieType() {
            return lottieType;
        }

        public String getLeftButton() {
            return leftButton;
        }

        public String getLeftButtonDeeplink() {
            return leftButtonDeeplink;
        }

        public String getLeftButtonDeepColor() {
            return leftButtonDeepColor;
        }

        public String getRightButton() {
            return rightButton;
        }

        public String getRightButtonDeeplink() {
            return rightButtonDeeplink;
        }

        public String getRightButtonDeepColor() {
            return rightButtonDeepColor;
        }
    }
}
