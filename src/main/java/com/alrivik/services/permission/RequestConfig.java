/*
 * Carries the options of one permission request, filled in through the Builder.
 * PermissionsUtil.request reads showRationale, showGuide and the rationale texts; a null config
 * means neither the rationale nor the guide is shown.
 */
package com.alrivik.services.permission;

/**
 * How a permission request is made: whether a rationale is shown before the system asks, whether the
 * settings guide is offered after a denial, and the scene it is reported under.
 */
public class RequestConfig {
    /**
     * A rationale is shown only if this is set and Android also says one is due.
     */
    boolean showRationale;
    /**
     * Set through any of the three guide setters.
     */
    boolean showGuide;
    boolean showDeniedDialog;
    String rationaleTitle;
    /**
     * When null, the resource text is used, with the group name formatted into it.
     */
    String rationaleContent;
    String scene;
    String permissionKey;

    public boolean isShowRationale() {
        return showRationale;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public String getScene() {
        return scene;
    }

    public static class Builder {
        /**
         * The Builder fills in a single instance, and build() returns that same object, so any
         * setter called after build still changes the config that was returned.
         */
        private final RequestConfig config = new RequestConfig();

        public Builder setShowRationale(boolean show) {
            config.showRationale = show;
            return this;
        }

        public Builder setRationaleTitle(String title) {
            config.rationaleTitle = title;
            return this;
        }

        public Builder setRationaleContent(String content) {
            config.rationaleContent = content;
            return this;
        }

        public Builder setShowGuide(boolean show) {
            config.showGuide = show;
            return this;
        }

        /**
         * Same as setShowGuide.
         */
        public Builder setShowGuideDialog(boolean show) {
            return setShowGuide(show);
        }

        public Builder setShowSettingGuide(boolean show) {
            return setShowGuide(show);
        }

        public Builder setShowDeniedDialog(boolean show) {
            config.showDeniedDialog = show;
            return this;
        }

        /** The key under which the user's answer to this request is remembered. */
        public Builder setPermissionKey(String key) {
            config.permissionKey = key;
            return this;
        }

        public Builder setScene(String scene) {
            config.scene = scene;
            return this;
        }

        /**
         * setBizScene, setSource, setBusiness and setLocation all just set scene.
         */
        public Builder setBizScene(String scene) {
            return setScene(scene);
        }

        public Builder setSource(String scene) {
            return setScene(scene);
        }

        public Builder setBusiness(String scene) {
            return setScene(scene);
        }

        public Builder setLocation(String scene) {
            return setScene(scene);
        }

        public RequestConfig build() {
            return config;
        }
    }
}
