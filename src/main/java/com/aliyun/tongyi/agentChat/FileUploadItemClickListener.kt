/*
 * Gives the upload adapter a listener whose onItemClick ignores the position it receives.
 */
package com.aliyun.tongyi.agentChat

import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter

class FileUploadItemClickListener : TYFileUnderstandUploadAdapter.OnItemClickListener {

    override fun onItemClick(position: Int) {
        // 点击不做处理
    }
}
