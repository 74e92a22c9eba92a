// Stand-in for the chat SDK's multimodal input types (com.alrivik.chat.input.multimodal): where a
// file input was clicked, and the 'more' panel's entries.
package com.alrivik.chat.input.multimodal

import com.alrivik.chat.qk_export.MoreInputType

enum class ClickEntry { MORE_PANEL, PANEL_MORE, TEXT_BAR }

class MultimodalInputConfig(val entries: List<MoreInputType>)
