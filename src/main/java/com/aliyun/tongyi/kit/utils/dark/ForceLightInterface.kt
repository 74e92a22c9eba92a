package com.aliyun.tongyi.kit.utils.dark

/**
 * @desc: App default theme mode is dark and force light mode can using this
 */
interface ForceLightInterface
