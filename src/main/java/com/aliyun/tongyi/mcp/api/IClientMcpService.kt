/*
 * Declares an ARouter provider that runs client command strings and receives the activity and chat
 * list they act on.
 */
package com.aliyun.tongyi.mcp.api

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.template.IProvider

public interface IClientMcpService : IProvider {
    fun executeMcpCommand(command: String)
    fun regFragmentActivity(ct: FragmentActivity)
    fun regMainChatRecyclerView(rv: RecyclerView)
}
