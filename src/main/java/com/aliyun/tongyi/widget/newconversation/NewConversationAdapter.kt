/*
 * Turns a list of NewConversationEnum entries into popup rows, each showing an icon and a title.
 * NewConversationUtil chooses the icon, title and click action from the entry and the shared card
 * data. A click runs the entry's action through the listener, then posts an event on the default
 * EventBus that asks every popup window to dismiss.
 */
package com.aliyun.tongyi.widget.newconversation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.conversation.ConversationPopMenu
import org.greenrobot.eventbus.EventBus

class NewConversationAdapter(
    private val context: Context,
    private val dataList: List<NewConversationEnum>,
    private val cardData: BaseCardData,
    private val listener: ConversationPopMenu.PopupListener,
) :
    RecyclerView.Adapter<NewConversationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var itemView = LayoutInflater.from(context).inflate(
            R.layout.pop_new_conversation_item,
            parent,
            false
        );
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var item = dataList[position];
        holder.iconView.setImageResource(NewConversationUtil.getDrawableByAbility(item, cardData))
        holder.titleView.text = NewConversationUtil.getTitleByAbility(item, cardData)
        // The click handler is set again on every bind, so a recycled row always acts on the item
        // at its current position.
        holder.itemView.onDebounceClick {
            NewConversationUtil.clickEventByAbility(item, listener, cardData);
            EventBus.getDefault().post(MessageEvent("event_new_conversation_dismiss_all_popup_window", null))
        }
    }

    override fun getItemCount(): Int {
        return dataList.size;
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both ids must exist in pop_new_conversation_item, or findViewById returns null and these
         * non-null properties throw when the holder is created.
         */
        val iconView: ImageView = itemView.findViewById(R.id.new_conversation_item_icon)
        val titleView: TextView = itemView.findViewById(R.id.new_conversation_item_title)
    }
}
