/*
 * Maps an integer view type to a new view and the holder class that wraps it, setting full-width,
 * wrap-content layout params on most of those views. Each call creates a fresh view from the given
 * context. Types with no case, including 6, fall to else and get a question card, so the caller
 * always receives a holder. The session id from SessionContext reaches only answer cards.
 */
package com.aliyun.tongyi.conversation

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.recommend.AgentRecommendView
import com.aliyun.tongyi.recommend.RecommendView
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.msgview.AnswerCardView
import com.aliyun.tongyi.widget.msgview.DividerView
import com.aliyun.tongyi.widget.msgview.OverviewView
import com.aliyun.tongyi.widget.msgview.QuestionCardView
import com.aliyun.tongyi.widget.msgview.VoiceBubbleView

object ViewHolderBuilder {

    /**
     * Returns a holder for type; sessionContext may be null and is read only for type 1.
     */
    fun buildViewHolder(
        context: Context,
        type: Int,
        sessionContext: SessionContext?
    ): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                val questionCardView = QuestionCardView(context)
                questionCardView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                return QuestionCardViewHolder(
                    questionCardView
                )
            }

            1 -> {
                // With no session context the id is null, which AnswerCardViewHolder accepts as a
                // String?.
                val sessionID = sessionContext?.currentSessionID
                val answerView = AnswerCardView(context)
                answerView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // One dp is converted to pixels and applied as padding on all four sides of the
                // answer card.
                val margin = UiKitUtils.dp2px(context, 1f)
                answerView.setPadding(margin, margin, margin, margin)
                return AnswerCardViewHolder(answerView, sessionID)
            }

            2 -> {
                val dividerView = DividerView(context)

                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Gravity asks a LinearLayout parent to center the divider horizontally.
                params.gravity = Gravity.CENTER_HORIZONTAL
                dividerView.layoutParams = params

                return DividerLineViewHolder(
                    dividerView
                )
            }

            // Type 3 builds a RecommendView but wraps it in GuideCardViewHolder, not
            // RecommendCardViewHolder.
            3 -> {
                val guideCardView = RecommendView(context)
                guideCardView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                return GuideCardViewHolder(
                    guideCardView
                )
            }

            4 -> {

                // Unlike the other cases, no layout params are assigned here, so whatever the view
                // sets itself or the layout manager's defaults apply.
                val recommendView = RecommendView(context)
                return RecommendCardViewHolder(
                    recommendView
                )
            }

            5 -> {
                val agentRecommendView = AgentRecommendView(context)
                // Here and for type 8 the params are RecyclerView.LayoutParams, while cases 0 to
                // 3, 7 and else use LinearLayout.LayoutParams.
                agentRecommendView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                // Types 4 and 5 share RecommendCardViewHolder even though their views differ.
                return RecommendCardViewHolder(
                    agentRecommendView
                )
            }

            7 -> {
                val ttsAnswerView = VoiceBubbleView(context)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                ttsAnswerView.layoutParams = params
                return VoiceBubbleViewHolder(ttsAnswerView)
            }

            8 -> {
                val overviewView = OverviewView(context)
                overviewView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                return OverviewViewHolder(
                    overviewView
                )
            }

            else -> {
                // This fallback for every unmatched type repeats case 0, giving a question card
                // instead of throwing.
                val questionCardView = QuestionCardView(context)
                questionCardView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                return QuestionCardViewHolder(
                    questionCardView
                )
            }
        }
    }
}
