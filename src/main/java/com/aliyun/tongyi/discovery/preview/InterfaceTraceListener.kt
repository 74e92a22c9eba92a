/*
 * Optional hooks for download and share click tracking; both default to no-ops.
 */
package com.aliyun.tongyi.discovery.preview

interface InterfaceTraceListener {
    fun onDownloadTrace(url: String?) {
        //下载
    }

    fun onShareTrace(url: String?) {
        //分享
    }
}
