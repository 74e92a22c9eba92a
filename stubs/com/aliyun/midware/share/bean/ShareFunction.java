// Stand-in for the share SDK's ShareFunction (com.aliyun.midware.share.bean): an action (not a
// platform) that the share panel offers: make a share image, make a share link, save the image, hand on to the
// system share sheet (more).
package com.aliyun.midware.share.bean;

public enum ShareFunction {
    BUILD_IMAGE("Share image"),
    BUILD_LINK("Share link"),
    SAVE_IMAGE("Save image"),
    MORE("More");

    private final String title;

    ShareFunction(String title) {
        this.title = title;
    }

    /** The name the panel shows for the action. */
    public String getTitle() {
        return title;
    }
}
