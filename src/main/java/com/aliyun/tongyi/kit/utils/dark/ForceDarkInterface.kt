package com.aliyun.tongyi.kit.utils.dark

/**
 * @desc: App default theme mode is light and force dark mode can using this
 */
interface ForceDarkInterface
