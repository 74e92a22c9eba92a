/*
 * Recovers from a failed like request by warning the user, re-rendering the like state stored in
 * the bean, and clearing the request flag.
 */
package com.aliyun.tongyi.discovery

import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.widget.dialog.KAliyunUI

internal fun DiscoveryDetailActivity.handleLikeFailure(data: DiscoveryDetailBean) {
    KAliyunUI.showSnackBar(this, "更新喜欢状态失败，检查网络再试", KAliyunUI.ToastType.EXCEPTION)
    renderLike(data.likeFlag, data.likeNum, false, true)
    isRequesting = false
}
