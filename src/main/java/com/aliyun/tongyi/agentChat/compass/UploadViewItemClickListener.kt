/*
 * Click listener for the file upload adapter, where clicking an item has no effect.
 */
package com.aliyun.tongyi.agentChat.compass

import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter

class UploadViewItemClickListener : TYFileUnderstandUploadAdapter.OnItemClickListener {
    override fun onItemClick(position: Int) {
    }
}
