/*
 * Declares an empty ARouter provider type for the voice chat service.
 */
package com.aliyun.tongyi.voicechat.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IVoiceChatService extends IProvider {
}
