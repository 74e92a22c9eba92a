/*
 * Passes a client MCP command string from a chat card to the `IClientMcpService` found through
 * `ServiceManager`. It first registers the main chat `RecyclerView`, and the hosting
 * `FragmentActivity` when there is one, then executes the command. This order means the service
 * has its UI targets before the command runs.
 */
package com.aliyun.tongyi.messagelist.handler

import androidx.fragment.app.FragmentActivity
import com.aliyun.midware.ServiceManager
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mcp.api.IClientMcpService
import com.aliyun.tongyi.messagelist.IMessageListPresenter

class NativeClientMcpHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.CLIENT_MCP_COMMAND)
    }

    override fun handleEvent(cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel, addon: IMessageListPresenter): Boolean {
        // This is a hard cast, so a null or non-String payload throws here before the service is
        // touched.
        val mcpCommand = event.obj as String
        val clientMcpService = ServiceManager.getService(IClientMcpService::class.java)
        clientMcpService.regMainChatRecyclerView(viewModel.recyclerView)
        (addon.obtainContext() as? FragmentActivity)?.let {
            // The activity is registered only when the presenter's context is a
            // `FragmentActivity`. For any other context the command runs without it.
            clientMcpService.regFragmentActivity(it)
        }
        clientMcpService.executeMcpCommand(mcpCommand)
        return true
    }

}
