package com.aliyun.tongyi.utils

import com.aliyun.tongyi.Constants

/**
 * Where the app's feedback pages are: customer service is the feedback page the app keeps in
 * Constants.
 */
object FeedbackUrlCenter {

    fun getCustomerServiceUrl(): String = Constants.URL_FEEDBACK

    @Volatile
    private var feedbackUrl: String? = null

    /** Settles the feedback page's address ahead of the click that opens it. */
    fun preload() {
        feedbackUrl = getCustomerServiceUrl()
    }

    fun getFeedbackUrl(): String = feedbackUrl ?: getCustomerServiceUrl()
}
