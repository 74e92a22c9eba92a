/*
 * Subclass of Umeng's ShareCallbackActivity that adds no code of its own.
 */
package com.aliyun.tongyi.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
