package com.aliyun.tongyi.messagelist.deepresearch

import com.aliyun.tongyi.messagelist.code.CodeDetailViewModel

/**
 * Deep Research 详情页面的 ViewModel。
 * 复用 [CodeDetailViewModel] 的全部能力。
 */
class DeepResearchDetailViewModel : CodeDetailViewModel()
