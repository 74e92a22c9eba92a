package com.alrivik.chat_native.contentview.markdown.card

/** The model of a card that keeps no data of its own beyond its load. */
class EmptyMarkdownCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq)
