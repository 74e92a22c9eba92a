/*
 * Handles the reply to one list-page request from CreationListViewModel by adding the returned
 * page to the view model's items and newItems lists and posting loadingState, plus noMore when the
 * page is short.
 */
package com.aliyun.tongyi.mine.viewmodel

import com.aliyun.tongyi.beans.ApiDataArrayResp
import com.aliyun.tongyi.mine.bean.CreationItemBean
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.utils.LogUtils
import okhttp3.Call

class CreationListCallback(private val refresh: Boolean, private val model: CreationListViewModel) : HttpClient.ResponseCallback<ApiDataArrayResp<CreationItemBean>>(){


    override fun onFailure(call: Call?, e: Exception?) {
        super.onFailure(call, e)
        if (e != null) e.printStackTrace()
        model.loadingState.postValue(false)
        LogUtils.debug(model.tag, " 请求错误...")
    }

    override fun onSuccess(resp: ApiDataArrayResp<CreationItemBean>?) {
        super.onSuccess(resp)
        if (resp != null && resp.success) {
            if (refresh) model.items.clear()
            model.newItems.addAll(resp.data ?: ArrayList())
            model.items.addAll(resp.data ?: ArrayList())
            model.loadingState.postValue(true)

            // loadList asks for 10 per page and clears newItems before sending, so newItems holds
            // only this page; 7 returned items, for example, means nothing follows and noMore
            // becomes true.
            if (model.newItems.size < 10) model.noMore.postValue(true)

            LogUtils.debug(model.tag, " 请求成功...")
        } else {
            model.loadingState.postValue(false)
            LogUtils.debug(model.tag, " 返回失败...")
        }
    }
}
