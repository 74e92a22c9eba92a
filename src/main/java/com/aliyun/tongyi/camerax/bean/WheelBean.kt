package com.aliyun.tongyi.camerax.bean

import java.io.Serializable

/**
 * One language of the translate camera's wheels: its code (sent as srcLanguage/targetLanguage),
 * its name and the short name shown on the title.
 */
class WheelBean(val code: String, val name: String, val shortName: String) : Serializable
