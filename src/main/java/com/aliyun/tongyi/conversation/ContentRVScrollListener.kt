/*
 * Every scroll callback of the list has an empty body, so scroll events cause no action.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.widget.recyclerview.lrecyclerview.LRecyclerView

class ContentRVScrollListener : LRecyclerView.LScrollListener {
    
    override fun onScrollUp() {}

    override fun onScrollDown() {}

    override fun onScrolled(distanceX: Int, distanceY: Int) {}

    override fun onScrollStateChanged(state: Int) {}
    
}
