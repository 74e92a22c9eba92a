/*
 * Immutable value bundling a script parameter, user agent and page URL.
 */
package com.aliyun.tongyi.browser.mtopplugin

data class FrontEndParams(val jsParam: String, val userAgent: String, val pageUrl: String)
