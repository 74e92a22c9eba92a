package com.aliyun.tongyi.chatcard

import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter

/**
 * Clicks on upload items are ignored; this only fills the adapter's listener slot.
 */
class TYHybridChatBaseFragmentUploadItemClickListener : TYFileUnderstandUploadAdapter.OnItemClickListener {
    override fun onItemClick(position: Int) {
        // Item clicks need no handling here
    }
}
