package com.aliyun.tongyi.beans

import com.alibaba.fastjson.JSON
import org.junit.Assert.assertEquals
import org.junit.Test

/** A message badge's config as the config center sends it: the page it shows on and its kind. */
class BadgeConfigTest {

    @Test
    fun aDotBadgeForTheChatPageIsADot() {
        val config = JSON.parseObject("{\"type\":\"mainChat\",\"badgeType\":\"dot\"}", BadgeConfig::class.java)
        assertEquals(BadgeConfig.Tab.MainChat, config.tabType())
        assertEquals(BadgeConfig.BadgeType.Dot, config.badgeType())
    }
}
