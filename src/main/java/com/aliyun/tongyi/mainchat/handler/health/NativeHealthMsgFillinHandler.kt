/*
 * Drives the native health-profile cards. Tapping a field opens a fill-in dialog, and the chosen
 * value is passed back through the event's callback. A save action removes the card from the feed
 * and posts the saved payload on EventBus. handleEvent delegates to handleActionType, which
 * branches on the action and uses showDialog and deleteCard as helpers.
 */
package com.aliyun.tongyi.mainchat.handler.health

import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.health.SelectedTypeBean
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType.NATIVE_HEALTH_INFO_CLICK
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType.NATIVE_HEALTH_INFO_SAVE
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType.NATIVE_HEALTH_MSG_CLICK
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType.NATIVE_HEALTH_MSG_SAVE
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.widget.inputview.widget.dialog.HealthRecordFillInDialog
import com.aliyun.tongyi.widget.inputview.widget.dialog.HealthRecordFillInDialogListener
import org.greenrobot.eventbus.EventBus

/**
 * 健康信息填写入口点
 */
class NativeHealthMsgFillinHandler: IEndPointEventHandler<IMessageListPresenter> {
    /**
     * Used as the fragment tag when the fill-in dialog is shown.
     */
    val TAG = "NativeHealthMsgFillinHandler"
    override fun canHandleEvents(): List<EventType> = listOf(
        NATIVE_HEALTH_INFO_CLICK,
        NATIVE_HEALTH_MSG_CLICK,
        NATIVE_HEALTH_INFO_SAVE,
        NATIVE_HEALTH_MSG_SAVE
    )

    override fun handleEvent(
        cardList: List<BaseCardData>, position: Int, event: Event, viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // Returns true whichever branch ran, including when no field key matches.
        handleActionType(cardList, position, event, viewModel, addon)
        return true
    }

    fun handleActionType(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ) {
        when(event.action) {
            // Both save actions behave the same way. They remove the card, then post event.obj
            // under the "HEALTH_MSG_INFO_SAVE" key. If obj is null or not a String, the cast
            // throws after the card has already been deleted.
            NATIVE_HEALTH_INFO_SAVE -> {
                deleteCard(cardList, position, viewModel, event.action)
                val obj: String = event.obj as String
                EventBus.getDefault().post(
                    MessageEvent(
                        "HEALTH_MSG_INFO_SAVE",
                        obj
                    )
                )
            }
            NATIVE_HEALTH_MSG_SAVE -> {
                deleteCard(cardList, position, viewModel, event.action)
                val obj: String = event.obj as String
                EventBus.getDefault().post(
                    MessageEvent(
                        "HEALTH_MSG_INFO_SAVE",
                        obj
                    )
                )
            }
            NATIVE_HEALTH_INFO_CLICK -> {
                // Profile field keys map to dialog type names; for example, "birthday" opens
                // "health_type_date". Keys that are not listed do nothing.
                when(event.obj as String) {
                    "gender" -> showDialog("health_type_sex", event, addon)
                    "height" -> showDialog("health_type_height", event, addon)
                    "weight" -> showDialog("health_type_weight", event, addon)
                    "sport_frequency" -> showDialog("health_type_sport_frequency", event, addon)
                    "birthday" ->showDialog("health_type_date", event, addon)
                }
            }
            NATIVE_HEALTH_MSG_CLICK -> {
                // Here the keys are passed through unchanged as dialog types. Keys that are not
                // listed do nothing.
                when(event.obj as String) {
                    "health_surgery" -> showDialog("health_surgery", event, addon)
                    "health_medicine" -> showDialog("health_medicine", event, addon)
                    "health_allergy" -> showDialog("health_allergy", event, addon)
                    "health_addiction" -> showDialog("health_addiction", event, addon)
                    "health_disease" -> showDialog("health_disease", event, addon)
                }
            }
            else -> {}
        }
    }

    private fun showDialog(type: String, event: Event, addon: IMessageListPresenter) {
        val dialog = HealthRecordFillInDialog.getInstance(type)
        // The listener forwards the picked value, which may be null, to event.callback when one is
        // set. If there is no callback, the choice is dropped.
        dialog.dialogListener = object : HealthRecordFillInDialogListener {
            override fun onHealthRecordFillInDialogSure(selectedValue: SelectedTypeBean?) {
                event.callback?.let { it(selectedValue) }
            }
        }
        ((addon.obtainContext()) as ConversationActivity).supportFragmentManager.let { dialog.show(it, TAG) }
    }

    /**
     * Removes only the card at position by sending a DeleteSelectedCardList intent that holds just
     * that card's cardId. position must be a valid index into cardList.
     */
    fun deleteCard(
        cardList: List<BaseCardData>,
        position: Int,
        viewModel: HybridFeedViewModel,
        type: EventType
    ) {
        val cardData = cardList[position]
        viewModel.sendIntent(HybridFeedIntent.DeleteSelectedCardList(listOf(cardData.cardId)))
    }
}
