/*
 * Item clicks on the file upload adapter have an empty body, so a click does nothing.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter

class FileUnderstandItemClickListener : TYFileUnderstandUploadAdapter.OnItemClickListener {
    
    override fun onItemClick(position: Int) {
        
    }
    
}
