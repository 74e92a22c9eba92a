package com.alrivik.chat_native.contentview.markdown.card

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.MarkDownMessageViewModel
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

/**
 * The model of one card of an answer, keyed by its source sequence: it takes the card's
 * multi-load item (parseMessage reads its content; a load it does not accept keeps the last one),
 * and knows the holder's state (bound, its place) and how it is shown (hidden, static, configured).
 */
abstract class BaseMarkdownCardViewModel(val sourceSeq: String) {

    private var load: MessageMultiLoad? = null
    private var handler: QuarkCustomBlockHandler? = null
    private var bound = false
    private var position = -1
    private var hidden = false
    private var staticContent = false
    private var configured = false
    private var copyText: String? = null
    private var updatable = false

    /** The card's id within its answer: its source sequence. */
    val cardId: String
        get() = sourceSeq

    /** Whether the card's data loaded; a load the model accepts sets it. */
    var bLoadSuccess: Boolean = false

    /** Whether the card is processed as soon as it is made rather than on its first bind. */
    var isEnablePostProcessOnCreate: Boolean = false

    /** The answer's message this card belongs to, once a holder bound it. */
    val parentMessageViewModel: MarkDownMessageViewModel?
        get() = handler?.getMessageViewModel()

    /** Reads a multi-load item; false when the model does not take it. */
    open fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean = true

    /** Whether the card shows for this load. */
    open fun shouldDisplay(load: MessageMultiLoad): Boolean = !hidden

    /** Takes the card's (new) multi-load item: kept when parseMessage accepts it. */
    fun updateLoad(load: MessageMultiLoad): Boolean {
        if (load == this.load) {
            return true
        }
        val accepted = parseMessage(load)
        if (accepted) {
            this.load = load
            bLoadSuccess = true
        }
        return accepted
    }

    fun multiLoad(): MessageMultiLoad? = load

    fun bindHandler(handler: QuarkCustomBlockHandler) {
        this.handler = handler
    }

    fun updatePosition(position: Int) {
        this.position = position
    }

    fun getPosition(): Int = position

    fun markBound(bound: Boolean) {
        this.bound = bound
    }

    fun setBound(bound: Boolean) = markBound(bound)

    fun isBound(): Boolean = bound

    /** Called before each bind; a model whose load must be read late reads it here. */
    open fun prepare() {}

    /** What a holder last rendered: the card's sequence and the length of its load. */
    open fun renderKey(): String? = "$sourceSeq:${load?.content?.length ?: 0}"

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    fun isHidden(): Boolean = hidden

    fun setStaticContent(staticContent: Boolean) {
        this.staticContent = staticContent
    }

    fun isStaticContent(): Boolean = staticContent

    fun setConfigured(configured: Boolean) {
        this.configured = configured
    }

    fun isConfigured(): Boolean = configured

    /** Whether the card's data may change after it was first shown (a holder then binds each change). */
    fun setUpdatable(updatable: Boolean) {
        this.updatable = updatable
    }

    fun isUpdatable(): Boolean = updatable

    /** The text a copy of the answer puts in the card's place. */
    fun setCopyText(copyText: String?) {
        this.copyText = copyText
    }

    fun getCopyText(): String? = copyText

    /** The card's own parameters of its stats (none unless a card has some). */
    open fun statExtra(): Map<String, String>? = null
}
