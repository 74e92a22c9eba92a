/*
 * Looks up the shared AB-list request future each time it is called, so a caller can retry until
 * one exists.
 */
package com.aliyun.tongyi.assistant.viewmodel

import com.aliyun.tongyi.hybridfeed.bean.chatguide.ABMateListResponse
import com.aliyun.tongyi.init.CFMapUtils
import com.aliyun.tongyi.network.beans.RequestResult
import java.util.concurrent.CompletableFuture

/**
 * 从 CFMapUtils 读取 chatGuideABList 对应的 CompletableFuture，类型不符时返回 null。
 */
private object ChatGuideAbFutureGetter : () -> CompletableFuture<RequestResult<ABMateListResponse>>? {
    /**
     * The safe cast gives null when the entry is absent or is not a CompletableFuture; type
     * arguments go unchecked.
     */
    override fun invoke(): CompletableFuture<RequestResult<ABMateListResponse>>? =
        CFMapUtils.getInstance()
            .getCF("chatGuideABList") as? CompletableFuture<RequestResult<ABMateListResponse>>
}
