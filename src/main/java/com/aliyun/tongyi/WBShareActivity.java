/*
 * Subclass of Umeng's WBShareCallBackActivity that adds no code of its own.
 */
package com.aliyun.tongyi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
