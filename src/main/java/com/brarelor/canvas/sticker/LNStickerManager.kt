package com.brarelor.canvas.sticker

/** The text stickers placed on the canvas, each with its text node. */
class LNStickerManager private constructor() {
    private val stickers = ArrayList<LNSticker>()

    fun getStickerList(): List<LNSticker> = synchronized(stickers) { ArrayList(stickers) }

    companion object {
        private val instance = LNStickerManager()

        @JvmStatic
        fun getInstance(): LNStickerManager = instance
    }
}

/** A sticker on the canvas; its node is the text it shows. */
class LNSticker(private val node: LNTextNode?) {
    fun getNode(): LNTextNode? = node
}

/** A text sticker's node as the native canvas takes it: its id and its text. */
data class LNTextNode(val id: String? = null, val text: String? = null)
