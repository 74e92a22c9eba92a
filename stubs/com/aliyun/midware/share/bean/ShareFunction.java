// Stand-in for the share SDK's ShareFunction (com.aliyun.midware.share.bean): an action (not a
// platform) that the share panel offers: make a share image, make a share link, save the image.
package com.aliyun.midware.share.bean;

public enum ShareFunction {
    BUILD_IMAGE,
    BUILD_LINK,
    SAVE_IMAGE
}
