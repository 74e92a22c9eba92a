/*
 * Pairs the activity to show a toast on with its text.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import android.app.Activity

data class ShowToastParam(
    val activity: Activity,
    val content: String,
)
