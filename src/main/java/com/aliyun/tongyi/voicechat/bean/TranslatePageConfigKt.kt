/*
 * Supplies ZHEN as the default face-to-face pair for TranslatePageConfig.
 */
@file:JvmName("TranslatePageConfigKt")

package com.aliyun.tongyi.voicechat.bean

internal val f2FLangPair = TranslatePageConfig.F2FLangPair.ZHEN
