/*
 * ApiCaller callback typed to Any that adds no members, so all behaviour comes from ApiCallback.
 */
package com.aliyun.tongyi.airetouch

import com.aliyun.tongyi.network.ApiCaller

class InitListenerApiCallback: ApiCaller.ApiCallback<Any>()
