/*
 * Builds one fixed guide payload when the facade class is initialized. The payload has a greeting
 * split into prefix, role and suffix, and three role sections, each with three query items. The
 * JvmName annotation gives Java callers the class name ColdChatGuideBeanKt instead of the default
 * name derived from the file. chatGuideId, characterConfig and avatarConfig are left null.
 */
@file:JvmName("ColdChatGuideBeanKt")

package com.aliyun.tongyi.hybridfeed.bean.chatguide

/**
 * Mock数据
 */
val mockColdChatGuideData: ColdChatGuideData = ColdChatGuideData().apply {
    helloWord = ColdChatGuideHelloWord().apply {
        prefix = "初次见面，我是你的"
        role = "个人AI助手"
        suffix = "！我可以回答你的各种问题，想找人聊天的话我也随时都在。有什么问题不如交给我试试！"
    }
    content = listOf(
        ColdChatGuideContent().apply {
            // rolePrefix and role are set separately, and text stays null in every section here.
            rolePrefix = "我是你的"
            role = "生活助手"
            // query is the label with a leading emoji. prompt drops the emoji and, in some items,
            // adds detail.
            queryList = listOf(
                QueryItem().apply { query = "🔥 哪吒2各角色的MBTI"; prompt = "哪吒2各个角色的mbti是啥，结合具体动画剧情" },
                QueryItem().apply { query = "🌸 国内有哪些绝美赏樱路线？"; prompt = "国内有哪些绝美赏樱路线" },
                QueryItem().apply { query = "🏋️ 健身人士可以喝酒吗？"; prompt = "健身人士可以喝酒吗" }
            )
        },
        ColdChatGuideContent().apply {
            rolePrefix = "我是你的"
            role = "创作搭子"
            queryList = listOf(
                QueryItem().apply { query = "👩 画个莫奈风头像，长发女生"; prompt = "画个莫奈风头像，长发女生，氛围感" },
                QueryItem().apply { query = "🎂 写条生日朋友圈，文艺点"; prompt = "写条生日朋友圈，短一点文艺点，特别一点" },
                QueryItem().apply { query = "📖 写一篇非暴力沟通读书心得"; prompt = "写一篇非暴力沟通读书心得，深刻一点" }
            )
        },
        ColdChatGuideContent().apply {
            rolePrefix = "我是你的"
            role = "情绪树洞"
            queryList = listOf(
                QueryItem().apply { query = "😔 不被理解的感受，你懂吗？"; prompt = "不被理解的感受，你懂吗？" },
                QueryItem().apply { query = "☔ 好喜欢下雨天啊……"; prompt = "好喜欢下雨天啊……" },
                QueryItem().apply { query = "🥺 你可以和我做朋友吗？"; prompt = "你可以和我做朋友吗？" }
            )
        }
    )
}
