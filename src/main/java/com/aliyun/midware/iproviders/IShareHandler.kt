package com.aliyun.midware.iproviders

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** What the app offers a shared link's page: the dialog of an agent's share, by its share id. */
interface IShareHandler : IProvider {

    fun shareAgent(shareId: String?, context: Context?)
}
