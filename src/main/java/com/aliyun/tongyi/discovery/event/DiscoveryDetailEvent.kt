/*
 * Holds a DiscoveryDetailBean plus an isDelete flag that is false unless set.
 */
package com.aliyun.tongyi.discovery.event

import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean

class DiscoveryDetailEvent(val bean: DiscoveryDetailBean, val isDelete: Boolean = false) {
}
