/*
 * A RecyclerView view holder that shows a native plugin code card, either as a loading placeholder
 * or as rendered code. The companion mapper picks this card type from a card's render type,
 * content type and code extension parameter. On each bind, updateContent reads the card's JSON
 * "content" into a NativePluginCodeEntity and checks for a "taskContent" string. If that string is
 * missing, it shows loading and sends a fetch event through the event handler; if present, it
 * renders the string as markdown code. Code blocks inside the markdown view send their events
 * through a handler that attaches the holder's current adapter position.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.View
import android.view.ViewGroup
import com.aliyun.midware.mainchat.code.CodeHelper
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhPluginCodeBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePluginCodeEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.view.CodeViewHelper
import com.aliyun.tongyi.hybridfeed.widget.view.ContentViewHelper
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.infra.util.MarkwonUtil
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import io.noties.markwon.recycler.MarkwonHolderCallback
import io.noties.markwon.recycler.code.CodeEntry
import io.noties.markwon.recycler.list.IndentedFencedCodeBlockEntry
import org.commonmark.node.Node

class NativePluginCodeVH(layoutResourceId: Int, parent: ViewGroup, eventHandler: IViewHolder.IEventHandler) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
  companion object {
    private val TAG = "NativePluginCodeVH"
    /**
     * Returns PLUGIN_CODE_NATIVE only when all three checks pass: native render type, card content
     * type, and a CARD_CODE extension parameter equal to the code type. Any other card gets null.
     */
    private val cardTypeMapperImpl: CardTypeMapper.IMapper =
      object : CardTypeMapper.IMapper {
        override fun map(card: BaseCardData): CardType? {
          return if (card.renderType == RenderType.NATIVE.type &&
            card.contentType == ContentType.CARD.type &&
            card.extParams[ExtParamType.CARD_CODE.type] == CardCodeType.CODE.type
          ) CardType.PLUGIN_CODE_NATIVE else null
        }
      }
    @JvmStatic
    val cardTypeMapper: CardTypeMapper.IMapper
      get() = cardTypeMapperImpl

    @JvmStatic
    fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativePluginCodeVH {
      return NativePluginCodeVH(R.layout.vh_plugin_code, parent, eventHandler)
    }

  }

  /**
   * The binding is attached to the root_container view found inside itemView, not to itemView
   * itself.
   */
  private val binding: VhPluginCodeBinding = VhPluginCodeBinding.bind(itemView.findViewById(R.id.root_container))

  /**
   * Assigned on every updateContent call, including null when parsing fails.
   */
  private var pluginCodeEntity: NativePluginCodeEntity? = null
  private var markwon: Markwon
  private val codeEventPositionHandler: IViewHolder.IEventPositionHandler

  init {
    markwon = MarkwonUtil.getMarkwonRecyclerViewBuilder(parent.context).build()
    val markdownTextView = binding.markdownTextView
    markdownTextView.setMarkwon(markwon)
    // bindingAdapterPosition is read when each event fires, not when the handler is created, so
    // events carry the holder's position at that moment.
    val o: IViewHolder.IEventPositionHandler = object : IViewHolder.IEventPositionHandler {
      override fun handleEvent(event: Event): Boolean {
        return eventHandler.handleEvent(event, bindingAdapterPosition)
      }
    }

    codeEventPositionHandler = o
    // During construction pluginCodeEntity is still null, so this first click handler gets a null
    // title. updateContent replaces it with one built from the parsed title.
    markdownTextView.setCodeEntryClick(with(CodeViewHelper) { o.buildCodeEntryClick(parent.context, pluginCodeEntity?.title) })

    // Indented fenced code blocks wrap a CodeEntry holder, so both holder kinds end up in the same
    // update path. Other holder kinds are left untouched.
    markdownTextView.setHolderCallback(object : MarkwonHolderCallback {
      private fun updateCodeViewHolder(holder: CodeEntry.Holder, node: Node, isBind: Boolean) {
        // On bind the code view gets the position handler so it can raise events; on update it
        // gets null instead.
        with(CodeViewHelper) { holder.updateCodeViewHolder(node, if (isBind) o else null) }
        // After the code view changes, a card height update is posted using the content status of
        // the holder's current card data.
        with(CodeViewHelper) { holder.postUpdateCodeCardHeight(with(ContentViewHelper) { currentCardData.getContentStatusType() }) }
      }

      override fun onBindViewHolder(holder: MarkwonAdapter.Holder, node: Node) {
        if (holder is CodeEntry.Holder) {
          updateCodeViewHolder(holder, node, true)
        } else if (holder is IndentedFencedCodeBlockEntry.Holder) {
          updateCodeViewHolder(holder.codeEntryHolder, node, true)
        }
      }

      override fun onUpdateViewHolder(holder: MarkwonAdapter.Holder, node: Node) {
        if (holder is CodeEntry.Holder) {
          updateCodeViewHolder(holder, node, false)
        } else if (holder is IndentedFencedCodeBlockEntry.Holder) {
          updateCodeViewHolder(holder.codeEntryHolder, node, false)
        }
      }

      // These lifecycle hooks are intentionally empty; only bind and update do work.
      override fun onViewAttachedToWindow(holder: MarkwonAdapter.Holder) {}
      override fun onViewDetachedFromWindow(holder: MarkwonAdapter.Holder) {}
      override fun onViewRecycled(holder: MarkwonAdapter.Holder) {}
    })
  }


  override fun updateContent(cardData: BaseCardData) {
    val cardPluginData = parseCardContent(cardData)
    val taskResult = parseCardTaskContent(cardData)
    pluginCodeEntity = cardPluginData
    binding.markdownTextView.setCodeEntryClick(with(CodeViewHelper) { codeEventPositionHandler.buildCodeEntryClick(itemView.context, cardPluginData?.title) })
    val isEmptyTask = taskResult.isNullOrEmpty()
    // For example, a card that has "content" but whose "taskContent" is missing or empty shows the
    // loading state with the entity's title and sends one fetch event. A card with non-empty
    // taskContent skips the fetch and renders the code directly.
    if (isEmptyTask) {
      showLoading(binding, cardPluginData)
      fetchData(cardPluginData)
    } else {
      showCode(binding, cardPluginData, taskResult)
    }
  }

  private fun fetchData(cardPluginData: NativePluginCodeEntity?) {
    // With no parsed entity, no fetch event is sent, but the loading placeholder text is still
    // shown.
    if (cardPluginData == null) return
    val id = cardPluginData.identifier
    val param = cardPluginData.url
    // The event payload is a Pair of the entity's identifier and its url.
    eventHandler.handleEvent(Event(EventType.NATIVE_FETCH_DATA_CODE_PLUGIN_DATA, id to param), bindingAdapterPosition)
  }

  private fun parseCardTaskContent(cardData: BaseCardData): String? {
    val taskContent = getTaskContent(cardData)
    val isNullOrEmpty = taskContent.isNullOrEmpty()
    // An empty string is turned into null, so callers treat empty and missing task content the
    // same way.
    return if (isNullOrEmpty) null else taskContent
  }

  private fun parseCardContent(data: BaseCardData): NativePluginCodeEntity? {
    val child = getCommonContent(data)
    return try {
      JsonUtil.fromJson(child, NativePluginCodeEntity::class.java)
    } catch (e: Exception) {
      TLogger.error(TAG, "content 解析失败", e)
      null
    }
  }

  private fun getTaskContent(cardData: BaseCardData): String? = cardData.lastOrNullContent { it.containsKey("taskContent") }?.getString("taskContent")

  private fun getCommonContent(cardData: BaseCardData): String? = cardData.lastOrNullContent { it.containsKey("content") }?.getString("content")

  private fun showCode(binding: VhPluginCodeBinding, cardPluginData: NativePluginCodeEntity?, taskResult: String?) {
    binding.layoutLoadingContainer.visibility = View.GONE
    // The entity's type, which may be null, and the task text are combined by CodeHelper into the
    // markdown that the view renders.
    val newContent = CodeHelper.buildCodeContent(cardPluginData?.type, taskResult)
    binding.markdownTextView.setData(newContent)
    binding.markdownTextView.visibility = View.VISIBLE
  }

  private fun showLoading(binding: VhPluginCodeBinding, data: NativePluginCodeEntity?) {
    binding.layoutLoadingContainer.visibility = View.VISIBLE
    // Without an entity, a fixed placeholder is shown instead of a title.
    binding.tvLoading.text = if (data == null) "加载中...." else data.title
    binding.markdownTextView.visibility = View.GONE
  }

  /**
   * No per-holder cleanup is done on recycle.
   */
  override fun onViewRecycled() {}

}
