package com.aliyun.tongyi.utils

import com.aliyun.tongyi.Constants

/**
 * Where the app's feedback pages are: customer service is the feedback page the app keeps in
 * Constants.
 */
object FeedbackUrlCenter {

    fun getCustomerServiceUrl(): String = Constants.URL_FEEDBACK
}
