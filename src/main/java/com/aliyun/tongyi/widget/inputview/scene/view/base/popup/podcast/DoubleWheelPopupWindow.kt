/*
 * Shows a popup with two wheel pickers over two item lists, where the item chosen on one side is
 * shown as unselectable on the other. setData must run before the content view is built, because
 * getPopupWindowContentView hands dataList1 and dataList2 to the wheels with start positions from
 * getSelectedItemIndex. Each wheel's selection callback calls updateSelectEnable, which rewrites
 * the isSelEnabled and isSelected flags on both lists and redraws one wheel. getAdjustXY centres
 * the popup on its anchor, above it when there is room and below otherwise, and clamps it to the
 * screen.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.popup.podcast

import android.content.Context
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.wheelview.contract.IOnWheelChangedListener
import com.aliyun.tongyi.camerax.wheelview.widget.BaseWheelView
import com.aliyun.tongyi.camerax.wheelview.widget.PodcastWheelView
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.popup.InputViewBasePopupWindow

/**
 * 双滚轮弹窗
 */
class DoubleWheelPopupWindow(
    context: Context,
    val data: InputFormBaseItem,
    val code: String
) : InputViewBasePopupWindow(context) {
    /**
     * Assigned in getPopupWindowContentView and null before that, so the invalidate calls in
     * updateSelectEnable do nothing until the view is built.
     */
    var wheelOne: PodcastWheelView<InputFormSubBaseItem>? = null
    var wheelTwo: PodcastWheelView<InputFormSubBaseItem>? = null
    /**
     * setData assigns the caller's lists directly, so every flag written later changes the
     * caller's item objects.
     */
    var dataList1: MutableList<InputFormSubBaseItem> = mutableListOf()
    var dataList2: MutableList<InputFormSubBaseItem> = mutableListOf()
    private val maxHeightItemCount = 3
    private val TAG = "DoubleWheelPopupWindow"

    fun setData(
        list1: MutableList<InputFormSubBaseItem>,
        list2: MutableList<InputFormSubBaseItem>
    ) {
        dataList1 = list1
        dataList2 = list2
        // Picks the left choice by isSelected, then isDuoLeftSelected, then isLeftDefault; if none
        // match, no right item is disabled.
        var selectedItem = dataList1.find {
            it.isSelected
        }
        if (selectedItem == null) {
            selectedItem = dataList1.find {
                it.isDuoLeftSelected
            }
            if (selectedItem == null) {
                selectedItem = dataList1.find {
                    it.isLeftDefault
                }
            }
        }
        selectedItem?.let {
            // Disables each right item whose code equals the left choice's code and enables all
            // others. Example: left choice code A, right codes [A, B] gives isSelEnabled [false,
            // true].
            for (i in 0..dataList2.size - 1) {
                dataList2[i].isSelEnabled = it.code != dataList2[i].code
                if (it.code == dataList2[i].code) {
                    // Posted to the main looper, so the log runs after setData returns and prints
                    // the flag as it is at that moment.
                    MainLooper.getInstance().post {
                        TLogger.debug(
                            TAG,
                            "dataList2的不能选中索引： $i , code: ${dataList2[i].code} selEnable: ${dataList2[i].isSelEnabled}"
                        )
                    }
                }
            }
        }
        // Same fallback for the right side, using isDuoRightSelected and isRightDefault, then
        // disabling the matching codes in dataList1.
        var selectedItem2 = dataList2.find {
            it.isSelected
        }
        if (selectedItem2 == null) {
            selectedItem2 = dataList2.find {
                it.isDuoRightSelected
            }
            if (selectedItem2 == null) {
                selectedItem2 = dataList2.find {
                    it.isRightDefault
                }
            }
        }
        selectedItem2?.let {
            for (i in 0..dataList1.size - 1) {
                dataList1[i].isSelEnabled = it.code != dataList1[i].code
                if (it.code == dataList1[i].code) {
                    MainLooper.getInstance().post {
                        TLogger.debug(
                            TAG,
                            "dataList1的不能选中索引： $i , code: ${dataList1[i].code} selEnable: ${dataList1[i].isSelEnabled}"
                        )
                    }
                }
            }
        }
    }

    /**
     * Works by position, not by code. With setLeft true, it greys dataList1[pos] and makes
     * dataList2[pos] the only selected right item; with false, the roles of the lists swap. Both
     * lists are indexed with the same i, so the other list must be at least as long or an
     * IndexOutOfBoundsException is thrown.
     */
    fun updateSelectEnable(pos: Int, setLeft: Boolean) {
        if (setLeft == true) {
            for (i in 0..dataList1.size - 1) {
                if (i == pos) {
                    dataList1[i].isSelEnabled = false
                } else {
                    dataList1[i].isSelEnabled = true
                }
                if (pos == i) {
                    dataList2[i].isSelected = true
                } else {
                    dataList2[i].isSelected = false
                }
            }
            // Only wheelOne is redrawn in this branch.
            wheelOne?.invalidate()
        } else {
            for (i in 0..dataList2.size - 1) {
                if (i == pos) {
                    dataList2[i].isSelEnabled = false
                } else {
                    dataList2[i].isSelEnabled = true
                }
                if (pos == i) {
                    dataList1[i].isSelected = true
                } else {
                    dataList1[i].isSelected = false
                }
            }
            wheelTwo?.invalidate()
            TLogger.debug(TAG, "updateSelectEnable() 更新wheelTwo  置灰项： $pos")

        }
    }

    /**
     * The fallback is isSelected, then the side's duo-selected flag, then the side's default
     * flag, then the first item; first()
     * throws NoSuchElementException on an empty list. If codes repeat, the last matching index
     * wins.
     */
    fun getSelectedItemIndex(isLeft: Boolean): Int {
        if (isLeft) {
            var selectedItem = dataList1.find {
                it.isSelected
            } ?: dataList1.find {
                it.isDuoLeftSelected
            } ?: dataList1.find {
                it.isLeftDefault
            } ?: dataList1.first()
            // Stays 0 when no code matches. Example: codes [A, B, A] with choice A returns 2.
            var retIndex = 0
            for (i in 0..dataList1.size - 1) {
                if (selectedItem.code == dataList1[i].code)
                    retIndex = i
            }
            return retIndex
        } else {
            var selectedItem = dataList2.find {
                it.isSelected
            } ?: dataList2.find {
                it.isDuoRightSelected
            } ?: dataList2.find {
                it.isRightDefault
            } ?: dataList2.first()
            var retIndex = 0
            for (i in 0..dataList2.size - 1) {
                if (selectedItem.code == dataList2[i].code)
                    retIndex = i
            }
            return retIndex
        }
    }

    override fun getPopupWindowContentView(): View {
        // Because getSelectedItemIndex calls first(), building the view with an empty list throws.
        val popupView: View = inflater.inflate(R.layout.layout_podcast_double_wheel_popup_menu, null)
        wheelOne = popupView.findViewById(R.id.wheel_first)
        wheelTwo = popupView.findViewById(R.id.wheel_second)
        wheelOne?.setData(dataList1, getSelectedItemIndex(true))

        wheelTwo?.setData(dataList2, getSelectedItemIndex(false))

        // A pick on wheel one calls updateSelectEnable with setLeft false. That greys dataList2 at
        // the same position, marks dataList1 at that position as the only selected item, and
        // redraws wheelTwo.
        wheelOne?.setOnWheelChangedListener(object : IOnWheelChangedListener {
            override fun onWheelScrolled(wheelView: BaseWheelView<*>?, offset: Int) {
            }

            override fun onWheelSelected(wheelView: BaseWheelView<*>?, position: Int) {
                TLogger.debug(TAG, "wheel1::onWheelSelected()  sel pos: $position")
                updateSelectEnable(position, false)
            }

            override fun onWheelScrollStateChanged(wheelView: BaseWheelView<*>?, state: Int) {
            }

            override fun onWheelLoopFinished(wheelView: BaseWheelView<*>?) {
                TLogger.debug(TAG, "wheel1::onWheelLoopFinished() ")
            }
        })

        // A pick on wheel two calls updateSelectEnable with setLeft true. That greys dataList1 at
        // the same position, marks dataList2 at that position as selected, and redraws wheelOne.
        wheelTwo?.setOnWheelChangedListener(object : IOnWheelChangedListener {
            override fun onWheelScrolled(wheelView: BaseWheelView<*>?, offset: Int) {
            }

            override fun onWheelSelected(wheelView: BaseWheelView<*>?, position: Int) {
                TLogger.debug(TAG, "wheel2::onWheelSelected()  sel pos: $position")
                updateSelectEnable(position, true)
            }


            override fun onWheelScrollStateChanged(wheelView: BaseWheelView<*>?, state: Int) {

            }

            override fun onWheelLoopFinished(wheelView: BaseWheelView<*>?) {
                TLogger.debug(TAG, "wheel2::onWheelLoopFinished() ")
            }
        })

        return popupView
    }

    override fun handlePopupDismiss() {
        super.handlePopupDismiss()
    }

    override fun getAdjustXY(
        location: IntArray,
        anchorView: View,
        popupWidth: Int,
        popupHeight: Int,
        screenWidth: Int,
        screenHeight: Int
    ): Pair<Int, Int> {
        // Centres the popup horizontally on the anchor. Example: anchor x 100 and width 200 with a
        // popup width of 300 gives 100 + 100 - 150 = 50.
        var adjustedX = location[0] + anchorView.width / 2 - popupWidth / 2
        // The popup goes above the anchor only when its top would still be below the screen top.
        // The result sits one extra anchor height higher. Example: anchor y 500, anchor height 40
        // and popup height 200 gives 500 - 200 - 40 = 260.
        var adjustedY = if (location[1] - popupHeight > 0) {
            location[1] - popupHeight - anchorView.height
        } else {
            location[1] + anchorView.height
        }

        // 处理边缘情况
        if (adjustedX < 0) {
            adjustedX = 0
        } else if (adjustedX + popupWidth > screenWidth) {
            adjustedX = screenWidth - popupWidth
        }

        // Clamps y the same way. A negative y from the extra anchor height is pulled to 0.
        if (adjustedY < 0) {
            adjustedY = 0
        } else if (adjustedY + popupHeight > screenHeight) {
            adjustedY = screenHeight - popupHeight
        }

        return Pair(adjustedX, adjustedY)
    }
}
