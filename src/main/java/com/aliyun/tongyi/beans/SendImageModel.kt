package com.aliyun.tongyi.beans

import java.io.Serializable

/** An image sent with a message (the retouch scene keeps a list of them in its config). */
class SendImageModel : Serializable
