/*
 * Forwards the clicked item's source to the fragment's media selection, always as an image.
 */
package com.aliyun.tongyi.chatcard

class TYHybridChatBaseFragmentItemTypeClickListener(private val mFragment: TYHybridChatBaseFragment<*, *>) :
    Function1<String, Unit> {

    public override fun invoke(source: String) {
        mFragment.onSelectMedia("image", source)
    }
}
