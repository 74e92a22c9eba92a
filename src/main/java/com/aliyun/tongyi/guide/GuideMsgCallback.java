/*
 * Single-method callback that delivers an answer string together with the GuideResponse.GuideBean
 * it belongs to.
 */
package com.aliyun.tongyi.guide;

import com.aliyun.tongyi.beans.GuideResponse;

public interface GuideMsgCallback {
    void onNewGuideMsg(String answer, GuideResponse.GuideBean bean);
}
