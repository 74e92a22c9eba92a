/*
 * Runs a client MCP command carried as text in a CLIENT_MCP_COMMAND event. handleEvent looks up
 * IClientMcpService through ServiceManager and registers the chat view model's RecyclerView with
 * it. It also registers the presenter's context when that context is a FragmentActivity. Only
 * after those registrations does it execute the command, so the service already holds these
 * references when the command runs.
 */
package com.aliyun.tongyi.mainchat.handler

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.midware.ServiceManager
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.mcp.api.IClientMcpService

class NativeClientMcpHandler : IEndPointEventHandler<IMessageListPresenter> {
    @Transient
    private val surgeonFlag: ISurgeon? = null
    override fun canHandleEvents(): List<EventType> {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "370697052"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "370697052",
                arrayOf(this)
            ) as List<EventType>
        } else listOf<EventType>(EventType.CLIENT_MCP_COMMAND)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-660806177"
            )
        ) {
            return (surgeon!!.`surgeon$dispatch`(
                "-660806177",
                arrayOf<Any>(
                    this,
                    cardList,
                    position,
                    event,
                    viewModel,
                    addon
                )
            ) as Boolean)
        }
        // The payload must be a non-null String; this cast happens before any service lookup or
        // registration.
        val command = event.obj as String
        val mcpService = ServiceManager.getService(
            IClientMcpService::class.java
        )
        mcpService.regMainChatRecyclerView(viewModel.recyclerView)
        // A null context, or one that is not a FragmentActivity, only skips the activity
        // registration; the command still executes.
        val context: Context? = addon.obtainContext()
        if (context is FragmentActivity) {
            mcpService.regFragmentActivity(context)
        }
        mcpService.executeMcpCommand(command)
        // Reports the event as handled once the command has been passed to the service.
        return true
    }
}
