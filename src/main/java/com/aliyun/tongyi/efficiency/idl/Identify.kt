package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

/**
 * @property user_info 发言人角色信息，key 为 user_id
 * @property user_map_info 发言人角色类型，key 为 user_id
 */
class Identify : Serializable {
    /**
     * Both maps start empty, not null, and the LinkedHashMap defaults keep insertion order.
     */
    var user_info: Map<String, UserInfo> = LinkedHashMap()
    var user_map_info: Map<String, String> = LinkedHashMap()
}
