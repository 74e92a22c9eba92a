/*
 * Reuses DingCallBack unchanged and adds no code of its own.
 */
package com.aliyun.tongyi.share.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {

}
