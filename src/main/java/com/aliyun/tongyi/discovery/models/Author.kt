/*
 * Serializable holder for an author's nullable user id, nickname and avatar URL.
 */
package com.aliyun.tongyi.discovery.models

import java.io.Serializable

class Author : Serializable {
    var userId: String? = null
    var nick: String? = null
    var avatarUrl: String? = null
}
