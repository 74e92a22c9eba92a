/*
 * Gives card blocks a typed payload parsed from the JSON content of their metadata.
 */
package com.aliyun.tongyi.markwon.quark

import com.aliyun.tongyi.kit.utils.GsonUtil
import io.noties.markwon.core.quark.QuarkMetaData
import io.noties.markwon.core.quark.block.QuarkCommonCardBlock

open class BaseQuarkBlock<T>(tag: String, metaData: QuarkMetaData?, clazz: Class<T>?) :
    QuarkCommonCardBlock(tag, metaData) {
    /**
     * Stays null when no class is passed, as with the empty block.
     */
    val content: T? =
        clazz?.let { GsonUtil.fromJson<T>(metaData?.content, it) }
}
