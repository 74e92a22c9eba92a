/*
 * Pairs a recent-session bean with a mutable selection flag for list display.
 */
package com.aliyun.tongyi.mine.activity.negativepage.history

import com.aliyun.tongyi.mine.bean.SessionRecentlyBean

data class ViewData(var isSelected: Boolean, val data: SessionRecentlyBean)
