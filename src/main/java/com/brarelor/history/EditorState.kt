package com.brarelor.history

import com.brarelor.cms.AEBottomItemData

/**
 * The image editor's tool state: the selected bottom tool, its position in the strip and whether the
 * last pick changed the tool.
 */
class EditorState(
    var selectedItem: AEBottomItemData?,
    var selectedPosition: Int?,
    var itemChanged: Boolean
) {
    fun updateSelectedItem(item: AEBottomItemData) {
        selectedItem = item
    }

    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun updateItemChanged(changed: Boolean) {
        itemChanged = changed
    }
}
