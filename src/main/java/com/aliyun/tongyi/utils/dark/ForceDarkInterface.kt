package com.aliyun.tongyi.utils.dark

/**
 * 强制深色页面接口
 */
interface ForceDarkInterface {
}
