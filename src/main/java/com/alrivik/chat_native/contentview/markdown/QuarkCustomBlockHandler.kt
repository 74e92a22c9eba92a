package com.alrivik.chat_native.contentview.markdown

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.MarkDownMessageViewModel
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import io.noties.markwon.core.quark.QuarkCommonCardPlugin
import io.noties.markwon.core.quark.QuarkMetaData

/**
 * The cards of one answer: their multi-load items by sequence and the view model each has (made by
 * its card type's factory on its first load, then handed each newer load). The markdown parser asks
 * it for a card tag's data; the card holders ask it for their view models.
 */
class QuarkCustomBlockHandler(private val messageViewModel: MarkDownMessageViewModel) :
    QuarkCommonCardPlugin.QuarkMultiDataHandler {

    private val loads = LinkedHashMap<String, MessageMultiLoad>()
    private val viewModels = HashMap<String, BaseMarkdownCardViewModel>()

    fun getMessageViewModel(): MarkDownMessageViewModel = messageViewModel

    /** Takes the answer's multi-load items: a new card gets its view model, a known one its new load. */
    fun updateLoads(items: List<MessageMultiLoad>) {
        for (item in items) {
            val seq = item.sourceSeq ?: continue
            loads[seq] = item
            val viewModel = viewModels[seq] ?: QuarkCardEntry.createViewModel(item)?.also { viewModels[seq] = it }
            viewModel?.updateLoad(item)
        }
    }

    fun getLoad(seq: String): MessageMultiLoad? = loads[seq]

    fun findViewModel(cardId: String): BaseMarkdownCardViewModel? = viewModels[cardId]

    /**
     * Makes the card's view model again from its load, when the one kept is not of the class a
     * holder expects; null when the new one is not either.
     */
    fun recoverViewModel(cardId: String, expected: Class<out BaseMarkdownCardViewModel>): BaseMarkdownCardViewModel? {
        val load = loads[cardId] ?: return null
        val viewModel = QuarkCardEntry.createViewModel(load) ?: return null
        if (!expected.isInstance(viewModel)) {
            return null
        }
        viewModel.updateLoad(load)
        viewModels[cardId] = viewModel
        return viewModel
    }

    /** The text a copy of the answer puts in a card's place: the card's copy text, else nothing. */
    fun resolveSeq(seq: String): String = viewModels[seq]?.getCopyText() ?: ""

    /** A card tag's data for the parser: its item, the content as JSON (text that is no JSON as a string). */
    override fun getMetaDataByKey(key: String): QuarkMetaData? {
        val load = loads[key] ?: return null
        val content = load.content ?: ""
        val json = runCatching { JsonParser.parseString(content) }.getOrElse { JsonPrimitive(content) }
        return QuarkMetaData(json, "", key, load.type ?: "")
    }
}
