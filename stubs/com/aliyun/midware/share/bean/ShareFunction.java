// Stand-in for the share SDK's ShareFunction (com.aliyun.midware.share.bean): an action (not a
// platform) that the share panel offers. The stand-in panel offers none, so there are no constants.
package com.aliyun.midware.share.bean;

public enum ShareFunction {
}
