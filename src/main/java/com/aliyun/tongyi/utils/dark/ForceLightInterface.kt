package com.aliyun.tongyi.utils.dark

/**
 * 强制浅色页面接口
 */
interface ForceLightInterface {
}
