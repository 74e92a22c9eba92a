package com.aliyun.tongyi.podcast.entity

/**
 * ScriptedReqEntity Class
 * @param lastId 上次查询的最后一个 ID
 * @param pageSize 每页大小
 * @param podcastTypes 播客类型筛选
 */

data class ScriptedReqEntity(
    var lastId: String?,
    var pageSize: Int?,
    var podcastTypes: List<String>? = null
)
