/*
 * A ConstraintLayout that shows a scrolling list of paired source and target translation
 * paragraphs, plus a language hint with a change button for the empty state and a jump-to-latest
 * button. Callers own rawItemList; updateItemList copies it, adds a recording or pause hint row
 * based on recordingState, appends an EMPTY trailing row, and swaps the result into finalItemList,
 * which the adapter renders. updateRVStatus switches between the empty hint and the list.
 * refreshLatestStatus sets the to-latest button and keepLatest, which decides whether rebuilds
 * auto-scroll. Most UI work is queued with post, so it runs later on the view's thread.
 */
package com.aliyun.tongyi.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.efficiency.idl.RecordingState
import com.aliyun.tongyi.voicechat.adapter.TranslateTextAdapter
import com.aliyun.tongyi.voicechat.bean.TranslateBean
import com.aliyun.tongyi.voicechat.utils.TranslateDataUtil
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormTranslateItem
import com.aliyun.tongyi.widget.recyclerview.manager.CustomSpeedLinearLayoutManager
import kotlin.math.min

/**
 * rawItemList is only read here, so changes the caller makes to it appear only after the next
 * updateItemList or updateRVStatus run.
 */
class TranslateAreaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleAttr: Int = 0,
    val rawItemList: ArrayList<TranslateBean.ParagraphPair> = ArrayList(),
) : ConstraintLayout(context, attrs, defStyle, defStyleAttr) {

    data class LanguagePair(
        val source: InputFormTranslateItem,
        val target: InputFormTranslateItem,
    )

    /**
     * While this is null, updateItemList's posted rebuild does nothing.
     */
    var languagePair: LanguagePair? = null

    val emptyHint: TextView by lazy {
        findViewById(R.id.lang_hint)
    }
    val rv: RecyclerView by lazy {
        findViewById(R.id.rv)
    }
    val changeBtn: TextView by lazy {
        findViewById(R.id.change_btn)
    }
    val toLatest: ImageView by lazy {
        findViewById(R.id.to_latest)
    }

    /**
     * The adapter holds this exact list, so it is cleared and refilled in place rather than
     * reassigned.
     */
    val finalItemList = ArrayList<TranslateBean.ParagraphPair>()


    val adapter: TranslateTextAdapter by lazy {
        TranslateTextAdapter(
            this.finalItemList,
            16f,
            ContextCompat.getColor(context, R.color.text_secondary),
            ContextCompat.getColor(context, R.color.text_primary),
            ContextCompat.getColor(context, R.color.text_theme),
            ContextCompat.getColor(context, R.color.text_disabled),
        )
    }

    @Volatile
    var recordingState: RecordingState = RecordingState.RELEASE

    /**
     * When true, every rebuild smooth-scrolls to the last row; refreshLatestStatus sets it to
     * false only while the to-latest button is shown.
     */
    @Volatile
    var keepLatest: Boolean = true

    /**
     * Set only in updateRVStatus, true exactly when rawItemList has items.
     */
    var toLatestButtonAvaliable = false


    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_translate_area, this)

        // Touching adapter here creates it over the still-empty finalItemList, so the scroll at
        // the end of init normally finds no items.
        rv.adapter = adapter
        val manager = CustomSpeedLinearLayoutManager(context)
        rv.layoutManager = manager
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(
            context,
            R.drawable.shape_translation_divider_padding_18
        )?.let {
            decoration.setDrawable(it)
        }
        rv.addItemDecoration(decoration)
        updateRVStatus()
        if (adapter.itemCount > 0) {
            rv.scrollToPosition(adapter.itemCount - 1)
        }
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each scroll state change re-checks the to-latest button after
                // refreshLatestStatus's delay.
                refreshLatestStatus()
            }
        })
        toLatest.setOnClickListener {
            if (adapter.itemCount > 0) {
                val layoutManager = rv.layoutManager
                if (layoutManager is CustomSpeedLinearLayoutManager) {
                    // A user jump uses the fast speed; automatic follow in updateItemList switches
                    // to the slow speed.
                    layoutManager.setSpeedFast()
                }
                rv.smoothScrollToPosition(adapter.itemCount - 1)
            }
            // Hidden at once; the scroll listener decides again once scrolling changes state.
            toLatest.visibility = View.GONE
        }
    }


    fun changeDisplayLanguage(
        displayLang: TranslateTextAdapter.DisplayLanguage,
        languagePair: LanguagePair
    ) {
        this.languagePair = languagePair
        // The rebuild is only posted, so the displayLanguage set just below is already in place
        // when it calls notifyDataSetChanged.
        updateItemList()
        adapter.displayLanguage = displayLang
        // SOURCE shows the source name, TARGET and TARGET_ONLY show the target name, and any other
        // mode shows both with an arrow.
        when {
            displayLang == TranslateTextAdapter.DisplayLanguage.SOURCE -> {
                emptyHint.text = "原语言：${languagePair.source.showName}"
            }

            displayLang == TranslateTextAdapter.DisplayLanguage.TARGET ||
                    displayLang == TranslateTextAdapter.DisplayLanguage.TARGET_ONLY -> {
                emptyHint.text = "翻译：${languagePair.target.showName}"
            }

            else -> {
                emptyHint.text = "${languagePair.source.showName} → ${languagePair.target.showName}"

            }
        }
    }

    fun updateItemList() {
        post {
            languagePair?.let { languagePair ->
                val newResultTextList = ArrayList<TranslateBean.ParagraphPair>().apply {
                    addAll(rawItemList)
                }
                var delay = 0L
                val currentTime = System.currentTimeMillis()
                // A hint row is considered only when there is no text yet or the last pair is
                // finished.
                val shouldPostHint =
                    newResultTextList.isEmpty() || newResultTextList[newResultTextList.size - 1].isFinished
                if (shouldPostHint) {
                    if (recordingState == RecordingState.START) {
                        // The recording hint waits WAITING_TIME after the last pair's timeStamp;
                        // if WAITING_TIME were 2000 and the pair is 500 ms old, no hint is added
                        // and delay becomes 1500, so the rebuild reruns then.
                        if (newResultTextList.isEmpty() || currentTime - newResultTextList[newResultTextList.size - 1].timeStamp >= TranslateDataUtil.WAITING_TIME) {
                            if (newResultTextList.isNotEmpty()) {
                                // The copy holds the same ParagraphPair objects, so this also
                                // changes the pair inside rawItemList.
                                newResultTextList[newResultTextList.size - 1].textType =
                                    TranslateBean.TextType.NORMAL
                            }
                            val sourceParagraph =
                                TranslateBean.Paragraph(mutableListOf(TranslateDataUtil.getRecordHint(languagePair.source)))
                            val targetParagraph =
                                TranslateBean.Paragraph(mutableListOf(TranslateDataUtil.getRecordHint(languagePair.target)))
                            newResultTextList.add(
                                TranslateBean.ParagraphPair(
                                    sourceParagraph,
                                    targetParagraph,
                                    true,
                                    textType = TranslateBean.TextType.RECORDING_HINT
                                )
                            )
                        } else {
                            delay =
                                TranslateDataUtil.WAITING_TIME - (currentTime - newResultTextList[newResultTextList.size - 1].timeStamp)
                        }
                    } else if (recordingState == RecordingState.PAUSE) {
                        if (newResultTextList.isNotEmpty()) {
                            newResultTextList[newResultTextList.size - 1].textType =
                                TranslateBean.TextType.NORMAL
                        }
                        val sourceParagraph =
                            TranslateBean.Paragraph(mutableListOf(TranslateDataUtil.getPauseHint(languagePair.source)))
                        val targetParagraph =
                            TranslateBean.Paragraph(mutableListOf(TranslateDataUtil.getPauseHint(languagePair.target)))
                        newResultTextList.add(
                            TranslateBean.ParagraphPair(
                                sourceParagraph,
                                targetParagraph,
                                true,
                                textType = TranslateBean.TextType.PAUSE_HINT
                            )
                        )
                    }
                }
                // This EMPTY row is always last, which is why refreshLatestStatus treats itemCount
                // - 2 as the latest real row.
                newResultTextList.add(
                    TranslateBean.ParagraphPair(
                        TranslateBean.Paragraph(),
                        TranslateBean.Paragraph(),
                        textType = TranslateBean.TextType.EMPTY
                    )
                )
                // Swap, notify and scroll happen together under the list's lock.
                synchronized(finalItemList) {
                    finalItemList.clear()
                    finalItemList.addAll(newResultTextList)
                    adapter.notifyDataSetChanged()
                    updateRVStatus()
                    if (finalItemList.isNotEmpty()) {
                        if (keepLatest) {
                            //已经在最后一条，有可能最后一条也变成了recording hint，也认为是停留在最后一条
                            val layoutManager = rv.layoutManager
                            if (layoutManager is CustomSpeedLinearLayoutManager) {
                                layoutManager.setSpeedSlow()
                            }
                            rv.smoothScrollToPosition(finalItemList.size - 1)
                        }
                    }
                }
                // delay is positive only in the recording case that is still waiting, and min caps
                // the retry at WAITING_TIME.
                if (delay > 0) {
                    postDelayed(
                        { updateItemList() },
                        min(TranslateDataUtil.WAITING_TIME, delay)
                    )
                }
            }
        }
    }

    fun refreshLatestStatus() {
        // Positions are read 300 ms after the call, not when it is made.
        postDelayed({
            // This cast expects the manager set in init; any other layout manager would throw
            // here.
            val layoutManager = rv.layoutManager as CustomSpeedLinearLayoutManager
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            keepLatest = true
            // With 10 rows, a last visible position of 8 counts as latest and hides the button; 5
            // would show it, when available, and stop auto-follow.
            if (lastVisibleItemPosition >= adapter.itemCount - 2) {
                toLatest.visibility = View.GONE
            } else {
                // When rawItemList is empty the button stays hidden and keepLatest stays true even
                // if scrolled up.
                if (toLatestButtonAvaliable) {
                    toLatest.visibility = View.VISIBLE
                    keepLatest = false
                } else {
                    toLatest.visibility = View.GONE
                }
            }
        }, 300)
    }


    fun setTextSize(size: Float) {
        adapter.textSize = size
    }

    /**
     * Only sets the hint text and click handler; updateRVStatus decides if they are visible.
     */
    fun setLanguageHintWithSelector(lang: InputFormTranslateItem, onClickListener: View.OnClickListener) {
        emptyHint.text = lang.showName
        changeBtn.setOnClickListener(onClickListener)
    }

    fun setRecordingStatus(recordingState: RecordingState) {
        // The state is stored at once, so a rebuild already queued will also see it.
        this.recordingState = recordingState
        post {
            updateItemList()
            updateRVStatus()
        }
    }

    fun updateRVStatus() {
        post {
            toLatestButtonAvaliable = rawItemList.isNotEmpty()
            if (rawItemList.isEmpty()) {
                // While recording or paused, the list is shown even with no text, so the hint rows
                // can appear.
                if (recordingState != RecordingState.RELEASE) {
                    emptyHint.visibility = View.GONE
                    changeBtn.visibility = View.GONE
                    rv.visibility = View.VISIBLE
                } else {
                    emptyHint.visibility = View.VISIBLE
                    changeBtn.visibility = View.VISIBLE
                    rv.visibility = View.GONE
                }
            } else {
                rv.visibility = View.VISIBLE
                emptyHint.visibility = View.GONE
                changeBtn.visibility = View.GONE
                // Each state update with content also re-evaluates the to-latest button.
                refreshLatestStatus()
            }
        }
    }
}
