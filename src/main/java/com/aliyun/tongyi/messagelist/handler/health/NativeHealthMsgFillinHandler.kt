/*
 * Runs the native health-record fill-in flow on message cards. Click events carry a field key as a
 * string, which the handler maps to a dialog type. It then shows a HealthRecordFillInDialog and
 * passes the user's selection to the event's callback. Save events delete the card at the given
 * position through the view model and post the saved text on the EventBus under
 * HEALTH_MSG_INFO_SAVE. handleEvent returns true for every event it receives.
 */
package com.aliyun.tongyi.messagelist.handler.health

import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.health.SelectedTypeBean
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.widget.inputview.widget.dialog.HealthRecordFillInDialog
import com.aliyun.tongyi.widget.inputview.widget.dialog.HealthRecordFillInDialogListener
import org.greenrobot.eventbus.EventBus

class NativeHealthMsgFillinHandler : IEndPointEventHandler<IMessageListPresenter> {

    /**
     * Used as the fragment tag when a dialog is shown.
     */
    val TAG = "NativeHealthMsgFillinHandler"

    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_HEALTH_INFO_CLICK,
            EventType.NATIVE_HEALTH_MSG_CLICK,
            EventType.NATIVE_HEALTH_INFO_SAVE,
            EventType.NATIVE_HEALTH_MSG_SAVE
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {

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
        when (event.action) {
            EventType.NATIVE_HEALTH_INFO_CLICK -> {
                // event.obj must be a String here, or this cast throws a ClassCastException. A key
                // outside the five listed falls through the when and shows nothing.
                val dialogType = event.obj as String
                // Profile keys are renamed to dialog types. For example, "gender" opens
                // "health_type_sex" and "birthday" opens "health_type_date".
                when (dialogType) {
                    "gender" -> {
                        showDialog("health_type_sex", event, addon)
                    }

                    "height" -> {
                        showDialog("health_type_height", event, addon)
                    }

                    "weight" -> {
                        showDialog("health_type_weight", event, addon)
                    }

                    "sport_frequency" -> {
                        showDialog("health_type_sport_frequency", event, addon)
                    }

                    "birthday" -> {
                        showDialog("health_type_date", event, addon)
                    }
                }
            }

            EventType.NATIVE_HEALTH_MSG_CLICK -> {
                val dialogType = event.obj as String
                // Medical-history keys are passed through unchanged as the dialog type.
                when (dialogType) {
                    "health_surgery" -> {
                        showDialog("health_surgery", event, addon)
                    }

                    "health_medicine" -> {
                        showDialog("health_medicine", event, addon)
                    }

                    "health_allergy" -> {
                        showDialog("health_allergy", event, addon)
                    }

                    "health_addiction" -> {
                        showDialog("health_addiction", event, addon)
                    }

                    "health_disease" -> {
                        showDialog("health_disease", event, addon)
                    }
                }
            }

            EventType.NATIVE_HEALTH_INFO_SAVE -> {
                // remove the fill-in card, then broadcast the saved text
                deleteCard(cardList, position, viewModel, event.action)
                // The cast runs after deleteCard, so a non-String payload throws only once the
                // delete intent has already been sent.
                val updatedText = event.obj as String
                EventBus.getDefault().post(MessageEvent("HEALTH_MSG_INFO_SAVE", updatedText))
            }

            // Same steps and the same EventBus key as the info save above.
            EventType.NATIVE_HEALTH_MSG_SAVE -> {
                // remove the fill-in card, then broadcast the saved text
                deleteCard(cardList, position, viewModel, event.action)
                val updatedText = event.obj as String
                EventBus.getDefault().post(MessageEvent("HEALTH_MSG_INFO_SAVE", updatedText))
            }

            else -> {}
        }
    }

    private fun showDialog(type: String, event: Event, addon: IMessageListPresenter) {

        val dialog = HealthRecordFillInDialog.getInstance(type)
        // The listener closes over this event, so each dialog reports to the callback of the event
        // that opened it.
        dialog.dialogListener = object : HealthRecordFillInDialogListener{
            override fun onHealthRecordFillInDialogSure(selectedValue: SelectedTypeBean?) {
                // callback is optional. With none set, the selection, which may itself be null, is
                // dropped.
                event.callback?.invoke(selectedValue)
            }

        }
        // The presenter's context must be a ConversationActivity, whose supportFragmentManager
        // hosts the dialog. Any other context throws here.
        val context = addon.obtainContext() as ConversationActivity
        dialog.show(context.supportFragmentManager, TAG)
    }


    fun deleteCard(
        cardList: List<BaseCardData>,
        position: Int,
        viewModel: HybridFeedViewModel,
        type: EventType,
    ) {
        val cardData = cardList[position]
        // Only the card's id is sent, wrapped in a one-element list, and the view model's
        // DeleteSelectedCardList intent does the removal. position must be a valid index.
        viewModel.sendIntent(HybridFeedIntent.DeleteSelectedCardList(listOf(cardData.cardId)))
    }


}
