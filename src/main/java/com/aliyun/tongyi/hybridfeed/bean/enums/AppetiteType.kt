/*
 * Four appetite levels, each paired with the string code that identifies it.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

/**
 * 胃口类型
 */
enum class AppetiteType(var type: String) {
    FEW("few"), MEDIUM("medium"), MORE("more"), LOT("lot");
}
