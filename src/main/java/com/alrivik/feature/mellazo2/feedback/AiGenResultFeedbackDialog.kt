/*
 * Builds the dialog from the feedback configuration: a title, one checkbox row per reason, an
 * empty row, then yes and no buttons labelled 提交 and 取消. Pressing yes reports a feedback_submit
 * control event carrying the caller's statistics parameters, the ticked reasons and the like or
 * dislike type.
 */
package com.alrivik.feature.mellazo2.feedback

import android.content.Context
import android.widget.CheckBox
import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import com.alrivik.ui.prodialog.BaseProDialog
import com.alrivik.ui.prodialog.IDialogOnClickListener
import com.alrivik.ui.prodialog.IProDialog

/**
 * The negative feedback dialog on a generated result: the configured reasons to tick and a submit
 * button, which reports the ticked reasons with the given statistics parameters.
 */
class AiGenResultFeedbackDialog(
    context: Context,
    private val cmsData: AiGenFeedbackCmsModel.FeedbackCmsData,
    private val isDislike: Boolean,
    private val statParams: HashMap<String, String>
) : BaseProDialog(context) {
    /**
     * Holds the checkboxes in the configuration's order, so the reported reasons keep that order.
     */
    private val reasonViews = ArrayList<CheckBox>()

    init {
        addTitle(cmsData.title)
        cmsData.reasons.forEach { reason ->
            val box = CheckBox(context)
            box.text = reason
            reasonViews.add(box)
            addNewRow().addView(box)
        }
        addNewRow()
        addYesNoButton("提交", "取消")
        setOnClickListener(IDialogOnClickListener { _, id, _ ->
            if (id == IProDialog.ID_BUTTON_YES) submit()
            false
        })
    }

    private fun submit() {
        // Copies statParams so the added keys never change the caller's map.
        val args = HashMap(statParams)
        // Joins the ticked boxes' texts with commas, so with none ticked the value is an empty
        // string.
        args["reasons"] = reasonViews.filter { it.isChecked }.joinToString(",") { it.text.toString() }
        args["type"] = if (isDislike) "dislike" else "like"
        StatAgent.statControlEvent(
            UtControlEvent.create("page_ai_gen_result", "feedback_submit", Spm.create("ai_gen_result", "feedback", "submit")), args)
    }
}
