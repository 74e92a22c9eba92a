/*
 * Displays a user-sent, natively rendered card whose JSON content holds problem, answer and
 * solution sections, each shown as markdown in its own MarkwonRecyclerView under a title TextView.
 * The companion mapper picks this holder for a card by checking render, sender and content type,
 * then whether the JSON has a "solution" or "answer" key. The init block gives one Markwon
 * instance to all three views. It also keeps a copy of the latest ACTION_DOWN seen by any of them,
 * so a long press can pass that touch along with the SHOW_POP_MENU event. updateContent then fills
 * or hides each section from getHtmlText.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.markwon.view.InterceptTouchEventWatcher
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import io.noties.markwon.Markwon
import java.util.concurrent.atomic.AtomicReference

class NativePhotoSolveQuestionVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler,
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    /**
     * Title labels, each shown or hidden together with its matching MarkwonRecyclerView in
     * updateContent.
     */
    private val tvSolution: TextView = itemView.findViewById(R.id.tv_solution)
    private val tvProblem: TextView = itemView.findViewById(R.id.tv_problem)
    private val tvAnswer: TextView = itemView.findViewById(R.id.tv_answer)

    private val stvSolution: MarkwonRecyclerView = itemView.findViewById(R.id.stv_solution)
    private val stvProblem: MarkwonRecyclerView = itemView.findViewById(R.id.stv_problem)
    private val stvAnswer: MarkwonRecyclerView = itemView.findViewById(R.id.stv_answer)

    companion object {
        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler,
        ): NativePhotoSolveQuestionVH {
            // Always inflates this fixed layout, which must contain all six view ids used by the
            // fields above, or construction fails when a non-null field gets null.
            return NativePhotoSolveQuestionVH(R.layout.vh_native_photo_solve_question, parent, eventHandler)
        }

        @JvmStatic
        val nativePhotoSolveQuestionMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            // Returns null unless all three type checks pass, and any parse error is caught so
            // that it also gives null. Example: {"content":"x","solution":"y"} maps to
            // PHOTO_SOLVE_QUESTION_NATIVE, while {"content":"x"} alone maps to null.
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType != RenderType.NATIVE.type) return null;
                if (card.senderType != SenderType.USER.type) return null;
                if (card.contentType != ContentType.HTML.type) return null;
                return kotlin.runCatching {
                    val content = card.getContent()
                    listOf<Boolean>(
                        JSON.parseObject(content).containsKey("solution"),
                        JSON.parseObject(content).containsKey("answer")
                    ).any { it }.takeIf { it }?.let { CardType.PHOTO_SOLVE_QUESTION_NATIVE };
                }.recoverCatching { null }.getOrNull();
            }
        };
    }

    /**
     * Instance field, so it is null when init runs and each holder builds its own Markwon, which
     * is then shared by its three views.
     */
    private var MARKWON: Markwon? = null

    init {
        val context = parent.context
        if (MARKWON == null) {
            MARKWON = MarkwonUtil.getMarkwonRecyclerViewBuilder(context).build();
        }
        MARKWON?.let {
            stvSolution.setMarkwon(it);
            stvSolution.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            stvProblem.setMarkwon(it);
            stvProblem.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            stvAnswer.setMarkwon(it);
            stvAnswer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Shared by all three watchers and long-click listeners, so it holds the most recent down
        // event on any section. MotionEvent.obtain stores a copy because the framework may reuse
        // the original after dispatch. get() returns null if no down has been seen yet.
        val reference = AtomicReference<MotionEvent?>();
        stvSolution.setInterceptTouchEventWatcher(object : InterceptTouchEventWatcher {
            override fun onInterceptTouchEvent(event: MotionEvent?) {
                if (event?.action == MotionEvent.ACTION_DOWN)
                    reference.set(MotionEvent.obtain(event));
            }
        });
        stvProblem.setInterceptTouchEventWatcher(object : InterceptTouchEventWatcher {
            override fun onInterceptTouchEvent(event: MotionEvent?) {
                if (event?.action == MotionEvent.ACTION_DOWN)
                    reference.set(MotionEvent.obtain(event));
            }
        });
        stvAnswer.setInterceptTouchEventWatcher(object : InterceptTouchEventWatcher {
            override fun onInterceptTouchEvent(event: MotionEvent?) {
                if (event?.action == MotionEvent.ACTION_DOWN)
                    reference.set(MotionEvent.obtain(event));
            }
        });
        // Sends SHOW_POP_MENU with the stored down event and the pressed view at the current
        // bindingAdapterPosition. Returning true consumes the long click so no normal click
        // follows.
        stvSolution.setOnLongClickListener {
            eventHandler.handleEvent(
                Event(EventType.SHOW_POP_MENU, mapOf("motionEvent" to reference.get(), "view" to stvSolution)),
                bindingAdapterPosition
            );
            true
        };
        stvProblem.setOnLongClickListener {
            eventHandler.handleEvent(
                Event(EventType.SHOW_POP_MENU, mapOf("motionEvent" to reference.get(), "view" to stvProblem)),
                bindingAdapterPosition
            );
            true
        };
        stvAnswer.setOnLongClickListener {
            eventHandler.handleEvent(
                Event(EventType.SHOW_POP_MENU, mapOf("motionEvent" to reference.get(), "view" to stvAnswer)),
                bindingAdapterPosition
            );
            true
        };
    }

    /**
     * Each section is handled on its own: non-empty text is set and shows both the label and the
     * view, and empty text hides both. A card with only a solution therefore shows just that
     * section.
     */
    override fun updateContent(payload: BaseCardData) {
        val problemText = getHtmlText(payload, "problem");
        if (problemText.isNotEmpty()) {
            stvProblem.setData(problemText);
            tvProblem.visibility = View.VISIBLE;
            stvProblem.visibility = View.VISIBLE;
        } else {
            tvProblem.visibility = View.GONE;
            stvProblem.visibility = View.GONE;
        }
        val answerText = getHtmlText(payload, "answer");
        if (answerText.isNotEmpty()) {
            stvAnswer.setData(answerText);
            tvAnswer.visibility = View.VISIBLE;
            stvAnswer.visibility = View.VISIBLE;
        } else {
            tvAnswer.visibility = View.GONE;
            stvAnswer.visibility = View.GONE;
        }
        val solutionText = getHtmlText(payload, "solution");
        if (solutionText.isNotEmpty()) {
            stvSolution.setData(solutionText);
            tvSolution.visibility = View.VISIBLE;
            stvSolution.visibility = View.VISIBLE;
        } else {
            tvSolution.visibility = View.GONE;
            stvSolution.visibility = View.GONE;
        }
    }

    // Reads the requested section from the card's JSON content; returns "" when missing or blank,
    // otherwise the text ending in "<br>" with line breaks stripped.
    private fun getHtmlText(card: BaseCardData, type: String): String {
        // The problem section is read from the "content" key, not "problem". A parse error or a
        // missing key becomes "" through orEmpty.
        return runCatching {
            val json = JSON.parseObject(getContent(card));
            when (type) {
                "problem" -> json.getString("content");
                "answer" -> json.getString("answer");
                "solution" -> json.getString("solution");
                else -> "";
            }
        }.recoverCatching { null }
            .getOrNull().orEmpty()
            .runCatching {
                // This return leaves getHtmlText itself, because runCatching is inline. "<br>" is
                // appended before line breaks are stripped, so "a\n" becomes "a<br>" and "a\nb"
                // becomes "ab<br>". Text already ending in "<br>" only loses its line breaks, and
                // whitespace-only text gives "".
                if (this.isBlank()) return "";
                var html = this;
                if (!html.endsWith("<br>")) html += "<br>"
                html.replace("\n", "").replace("\r", "");
            }.getOrNull().orEmpty();
    }

    /**
     * Nothing is released on recycle, so the views keep their last data until updateContent runs
     * again.
     */
    override fun onViewRecycled() {
    }
}
