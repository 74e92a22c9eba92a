package com.aliyun.tongyi.beans

import java.lang.ref.WeakReference
import okhttp3.Call

/** A video download in progress: the file it is saved as and its call, so that it can be cancelled. */
class VideoDownloadInfo(val fileName: String, val downloadCall: WeakReference<Call>?)
