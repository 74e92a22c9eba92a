package com.aliyun.tongyi.voicechatv1.mainchat

/**
 * 电话讲题查询文案。
 */
private fun phoneTutorQueryText(): String = "讲解一下这个题目"
