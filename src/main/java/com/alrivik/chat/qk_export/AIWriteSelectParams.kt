package com.alrivik.chat.qk_export

/** The AI writing topic (category) chosen on the search page, and its sub-topic. */
class AIWriteSelectParams(val categoryId: String?, val subCategoryId: String?)
