package com.aliyun.tongyi.mainchat.deepresearch

import com.aliyun.tongyi.mainchat.code.CodeDetailViewModel

/**
 * 详情页 ViewModel
 *
 */
internal class DeepResearchDetailViewModel(
) : CodeDetailViewModel() {
}
