package com.aliyun.tongyi.kit.utils

/** Server environments the app can talk to; envMode is the index stored in preferences. */
enum class EnvModeEnum(val envMode: Int) {
    ONLINE(0),
    PREPARE(1),
    TEST(2),
    TEST_SANDBOX(3)
}
