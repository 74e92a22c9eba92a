/*
 * Lists the speed-read source kinds, each carrying a lowercase string code.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

enum class NativeSpeedReadSourceType(var code: String) {
    LOCAL(
        "local"
    ),
    NET_SOURCE(
        "net_source"
    )


}
