/*
 * Concrete callback for API calls whose result is typed as nullable Any.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import com.aliyun.tongyi.network.ApiCaller

class InitApiCallback : ApiCaller.ApiCallback<Any?>()
