package com.aliyun.tongyi.dictionary

// Resolves the item layout registered through addType; always the same layout.
class `DictionaryDetailActivity$initView$4$invoke$$inlined$addType$14`(
	private val layout: Int
) : ((Any, Int) -> Int) {
	/**
	 * Ignores item and position; the layout is fixed at construction.
	 */
	override fun invoke(item: Any, position: Int): Int {
		return layout
	}
}
