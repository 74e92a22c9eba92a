package com.aliyun.tongyi.discovery

/**
 * Request method codes: NEW for a fresh refresh, HIS for loading later pages.
 */
enum class DiscoveryMethod(val value: String) {
    HIS("his"),
    NEW("new");

}
