package com.aliyun.tongyi.markwon.quark.block

import com.aliyun.tongyi.markwon.quark.BaseQuarkBlock

/**
 * Placeholder block carrying only a tag, with no metadata and no payload.
 */
class QuarkEmptyBlock(tag: String) : BaseQuarkBlock<Any>(tag, null, null)
