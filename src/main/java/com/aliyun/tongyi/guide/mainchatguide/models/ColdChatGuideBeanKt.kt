/*
 * Builds one fixed ColdChatGuideData in code, with no network or parsing involved. Only helloWord
 * and content are filled, so avatarConfig, characterConfig, chatGuideId and each entry's text stay
 * null. The greeting is split into prefix, role and suffix, and each of the three content entries
 * pairs a role with three query items, nine queries in all. The JvmName annotation lets Java reach
 * the value as ColdChatGuideBeanKt.getMockColdChatGuideData() instead of through the default
 * ColdChatGuideBeanKtKt class.
 */
@file:JvmName("ColdChatGuideBeanKt")

package com.aliyun.tongyi.guide.mainchatguide.models

/**
 * As a top-level val, this is built once when the file's class initializes, and every reader
 * shares the same instance; because its fields are var, a change made by one reader is seen by all
 * later readers.
 */
val mockColdChatGuideData = ColdChatGuideData().apply {
    helloWord = ColdChatGuideHelloWord().apply {
        prefix = "初次见面，我是你的"
        role = "个人AI助手"
        suffix = "！我可以回答你的各种问题，想找人聊天的话我也随时都在。有什么问题不如交给我试试！"
    }
    content = listOf(
        ColdChatGuideContent().apply {
            rolePrefix = "我是你的"
            role = "生活助手"
            queryList = listOf(
                ColdChatGuideContentQuery().apply {
                    // query is the shorter display line and starts with an escaped symbol and a
                    // space; prompt is kept separately and here is longer than the query.
                    query = "\uD83D\uDD25 哪吒2各角色的MBTI"
                    prompt = "哪吒2各个角色的mbti是啥，结合具体动画剧情"
                },
                ColdChatGuideContentQuery().apply {
                    query = "\uD83C\uDF38 国内有哪些绝美赏樱路线？"
                    prompt = "国内有哪些绝美赏樱路线"
                },
                ColdChatGuideContentQuery().apply {
                    query = "\uD83C\uDFCB\uFE0F 健身人士可以喝酒吗？"
                    prompt = "健身人士可以喝酒吗"
                }
            )
        },
        ColdChatGuideContent().apply {
            rolePrefix = "我是你的"
            role = "创作搭子"
            queryList = listOf(
                ColdChatGuideContentQuery().apply {
                    query = "\uD83D\uDC69 画个莫奈风头像，长发女生"
                    prompt = "画个莫奈风头像，长发女生，氛围感"
                },
                ColdChatGuideContentQuery().apply {
                    query = "\uD83C\uDF82 写条生日朋友圈，文艺点"
                    prompt = "写条生日朋友圈，短一点文艺点，特别一点"
                },
                ColdChatGuideContentQuery().apply {
                    query = "\uD83D\uDCD6 写一篇非暴力沟通读书心得"
                    prompt = "写一篇非暴力沟通读书心得，深刻一点"
                }
            )
        },
        ColdChatGuideContent().apply {
            rolePrefix = "我是你的"
            role = "情绪树洞"
            queryList = listOf(
                ColdChatGuideContentQuery().apply {
                    // In this entry, each prompt repeats its query without the leading symbol and
                    // space.
                    query = "\uD83D\uDE14 不被理解的感受，你懂吗？"
                    prompt = "不被理解的感受，你懂吗？"
                },
                ColdChatGuideContentQuery().apply {
                    query = "☔ 好喜欢下雨天啊……"
                    prompt = "好喜欢下雨天啊……"
                },
                ColdChatGuideContentQuery().apply {
                    query = "\uD83E\uDD7A 你可以和我做朋友吗？"
                    prompt = "你可以和我做朋友吗？"
                }
            )
        }
    )
}
