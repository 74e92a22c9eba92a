/*
 * Single callback that delivers new-guide questions together with the conversation they belong to.
 */
package com.aliyun.tongyi.recommend;

import com.aliyun.tongyi.beans.GuideResponse;

public interface RecommendMsgCallback {
    /**
     * 新人引导提问
     *
     * @param conversationId
     * @param questions
     */
    void onNewGuideMsg(String conversationId, GuideResponse.GuideBean questions);
}
