/*
 * A subclass adding nothing, so it keeps QuarkWaterfallBlock's tag and MetaData.
 */
package com.aliyun.tongyi.markwon.quark.block

import io.noties.markwon.core.quark.QuarkMetaData

class QuarkWaterfallBlock4(metaData: QuarkMetaData) : QuarkWaterfallBlock(metaData)
