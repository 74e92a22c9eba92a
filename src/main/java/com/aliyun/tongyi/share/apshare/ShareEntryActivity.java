/*
 * Reuses ShareCallbackActivity unchanged and adds no code of its own.
 */
package com.aliyun.tongyi.share.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {

}
