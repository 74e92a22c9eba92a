/*
 * Shows a dictionary word's detail page and keeps it in step with two server-sent event streams.
 * onCreate reads the card's hand-over, sets up the header and the list's row types, then either
 * shows the cached WrapData or calls refreshPage. showData fills the header, stores each tab's
 * explanation in aiExplainCache and binds the flattened rows. A chosen tab with no cached text
 * starts requestAIExplain, whose events pass through updateMarkdown into that tab's markdown rows
 * only. A new request cancels the older pageSource or aiExplainSource it replaces, and onDestroy
 * cancels both streams and releases the one reused MediaPlayer.
 */
package com.aliyun.tongyi.dictionary

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.databinding.ActivityDictionaryDetailBinding
import com.aliyun.tongyi.dictionary.viewmodel.DictionaryDetailVM
import com.aliyun.tongyi.hybridfeed.vh.NativeDictionaryCardVH
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.DetailBean
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryBlockTitle
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryCardHeaderBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryDividerBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryEmptyHintBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryLoadMoreBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryMarkdownBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryPromptBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionarySentenceWithSoundBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextSoundBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.WrapData
import com.aliyun.tongyi.infra.util.MarkwonGlobalTheme
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.kit.utils.UiKitUtils as UIKitUtils
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.util.FontSizeManager
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.brv.utils.bindingAdapter
import com.aliyun.tongyi.uikit.brv.utils.linear
import com.aliyun.tongyi.uikit.brv.utils.setup
import com.aliyun.ut.tracker.UTTrackerHelper
import io.noties.markwon.Markwon
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import org.greenrobot.eventbus.EventBus

/**
 * The dictionary card's detail page: the word's card (phonetics with their sounds, meanings, then
 * the AI explanation's tabs and the other modules in the card's order). It opens on the card's
 * cached data when the card hands it over, else it asks the dictionary tool for the word; each AI
 * tab's explanation streams in when the tab is chosen.
 */
class DictionaryDetailActivity : TYBaseVMActivity<ActivityDictionaryDetailBinding, DictionaryDetailVM>() {
    companion object {
        const val TAG = "DictionaryDetailActivity"
        /**
         * Extra key under which jump stores the card's DataTransferUnit and onCreate reads it
         * back.
         */
        private const val EXTRA_DATA = "data"
        /**
         * Source language sent with every request and shown in the header; the target comes from
         * the card or from the word card's answer.
         */
        private const val SOURCE_LANGUAGE = "auto"

        /**
         * The data object travels as a Serializable extra and is read back with
         * getSerializableExtra in onCreate.
         */
        fun jump(context: Context, data: NativeDictionaryCardVH.DataTransferUnit) {
            context.startActivity(Intent(context, DictionaryDetailActivity::class.java).putExtra(EXTRA_DATA, data))
        }
    }

    /**
     * Built once, on first use, from this activity's context.
     */
    val MARKWON: Markwon by lazy { MarkwonUtil.getMarkwonRecyclerViewBuilder(this).build() }

    /**
     * Word, target language, session and message ids are sent with every dictionary request;
     * showData can replace word and targetLanguage with the word card's values.
     */
    var word: String = ""
    var targetLanguage: String = ""
    var sessionId: String = ""
    var msgId: String = ""
    /**
     * Key and title of the chosen AI tab; the key decides which stream's text updateMarkdown puts
     * into the rows.
     */
    var currentTabKey: String = ""
    var currentTabName: String = ""

    private var wrapData: WrapData? = null
    /** The explanation text of each AI tab received so far, by tab key. */
    private val aiExplainCache = mutableMapOf<String, String>()
    /**
     * Both are held so that a new request cancels the stream it replaces, and onDestroy can cancel
     * whatever is still open.
     */
    private var aiExplainSource: EventSource? = null
    private var pageSource: EventSource? = null

    /**
     * The player is created on the first sound tap and reused; the binding and url record which
     * sound row plays, so the next tap can stop its animation or toggle it.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var currentPlayingBinding: LayoutDictionaryTextSoundBinding? = null
    private var currentPlayingUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrongly typed extra gives null, and every field below then falls back to an
        // empty string.
        val data = intent.getSerializableExtra(EXTRA_DATA) as? NativeDictionaryCardVH.DataTransferUnit
        word = data?.word.orEmpty()
        targetLanguage = data?.targetLanguage.orEmpty()
        sessionId = data?.sessionId.orEmpty()
        msgId = data?.msgId.orEmpty()
        currentTabKey = data?.currentAiTabKey.orEmpty()

        // The explanations' markdown theme, as the chat page beneath sets it (the first set stands).
        MarkwonUtil.initMarkwon(
            MarkwonGlobalTheme(
                DarkThemeManager.isDarkMode(),
                UIKitUtils.dp2px(this, FontSizeManager.getAmplifier() * 15F).toFloat(),
                R.color.text_primary
            )
        )
        setupPage()

        // An empty cache, a parse exception or a null parse result all lead to refreshPage; only a
        // parsed WrapData is shown without a request.
        val cache = data?.dataCache.orEmpty()
        val cached = if (cache.isEmpty()) null else try {
            JSON.parseObject(cache, WrapData::class.java)
        } catch (e: Exception) {
            TLogger.error(TAG, "dataCache: Error", e)
            null
        }
        if (cached != null) {
            showData(cached)
        } else {
            refreshPage()
        }
    }

    override fun observeData() {
    }

    private fun setupPage() {
        binding.backBtn.onDebounceClick { finish() }
        binding.tvWord.text = word
        binding.sourceLang.text = SOURCE_LANGUAGE
        binding.targetLang.text = targetLanguage
        // Copies the word and its meaning joined by a space, e.g. word "run" with meaning "to move
        // fast" gives "run to move fast", with the word as the clip's label.
        binding.copyMeaning.onDebounceClick {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText(word, "$word ${binding.tvMeaning.text}"))
        }
        binding.container.loadingStyle(LottieOverlaySizer)
        // Each flattened block class is tied to its row layout; the item binder runs on create,
        // the header binder on bind, and clicks on the listed view ids go to their handlers,
        // several of which receive this page.
        binding.rv.linear().setup {
            addType<FlatDictionaryBlockTitle>(R.layout.layout_dictionary_header)
            addType<FlatDictionaryTextBlock>(R.layout.layout_dictionary_text)
            addType<FlatDictionaryTextSoundBlock>(R.layout.layout_dictionary_text_sound)
            addType<FlatDictionaryMarkdownBlock>(R.layout.layout_dictionary_markdown)
            addType<FlatDictionaryCardHeaderBlock>(R.layout.layout_dictionary_card_detail)
            addType<FlatDictionaryDividerBlock>(R.layout.layout_dictionary_divider)
            addType<FlatDictionaryPromptBlock>(R.layout.layout_dictionary_prompt)
            addType<FlatDictionaryLoadMoreBlock>(R.layout.layout_dictionary_load_more)
            addType<FlatDictionarySentenceWithSoundBlock>(R.layout.layout_dictionary_sentence_sound)
            addType<FlatDictionaryEmptyHintBlock>(FlatEmptyHintLayout)
            onCreate(DictionaryDetailItemBinder(this@DictionaryDetailActivity))
            onBind { HeaderHolderBinder(this@DictionaryDetailActivity).invoke(this) }
            onClick(R.id.btn_header_fold, block = DictionaryExpandClickHandler)
            onClick(R.id.sound_root_view, block = DictionarySoundClickHandler(this@DictionaryDetailActivity))
            onClick(R.id.sound, block = DictionaryTtsClickHandler(this@DictionaryDetailActivity))
            onClick(R.id.tv_title_sound, block = `DictionaryDetailActivity$initView$4$5`(this@DictionaryDetailActivity))
            onClick(R.id.tv_content_sound, block = `DictionaryDetailActivity$initView$4$6`(this@DictionaryDetailActivity))
            onClick(R.id.load_more_container, block = `DictionaryDetailActivity$initView$4$7`)
            onClick(R.id.prompt_1, block = `DictionaryDetailActivity$initView$4$8`(this@DictionaryDetailActivity))
            onClick(R.id.prompt_2, block = `DictionaryDetailActivity$initView$4$9`(this@DictionaryDetailActivity))
            onClick(R.id.prompt_3, block = PromptCloseClick(this@DictionaryDetailActivity))
        }
    }

    /** Asks the dictionary tool for the word again, the page loading until it answers. */
    fun refreshPage() {
        // The loading overlay comes first, then any earlier page stream is cancelled so that
        // runIfCurrent ignores its late callbacks.
        binding.container.showLoading()
        pageSource?.cancel()
        // Unlike requestAIExplain, no tab key is sent here.
        pageSource = RequestFactory.request(word, SOURCE_LANGUAGE, targetLanguage, emptyList(), sessionId, msgId, object : EventSourceListener() {
            // Set once any event parses to a payload, so onClosed can tell a stream that ended
            // without usable data.
            private var received = false

            /**
             * Runs [block] on the UI thread unless the page is destroyed or a newer request
             * replaced this one.
             */
            private fun runIfCurrent(eventSource: EventSource, block: () -> Unit) = runOnUiThread {
                // Identity check against pageSource: after refreshPage runs again, the cancelled
                // stream's callbacks meet a different object and do nothing.
                if (!isDestroyed && eventSource === pageSource) block()
            }

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                // Events that do not parse, or whose bean is marked failed, are skipped and leave
                // received false.
                val payload = parsePayload(data) ?: return
                received = true
                runIfCurrent(eventSource) {
                    // A payload with neither a word card nor any AI explanation counts as empty
                    // and shows the error overlay instead of the list.
                    if (payload.wordCard == null && payload.aiExplanation.isNullOrEmpty()) {
                        binding.container.showNetworkError(DictionaryDetailActivityParseMainData5)
                    } else {
                        showData(payload)
                    }
                }
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                // response is null when no HTTP answer arrived, so the logged code can be null.
                TLogger.error(TAG, "refreshPage: failure ${response?.code}", t)
                runIfCurrent(eventSource) {
                    binding.container.showNetworkError(RetryOverlayBinder(this@DictionaryDetailActivity))
                }
            }

            override fun onClosed(eventSource: EventSource) {
                // The error shows only when the stream closed with no usable event; a page that
                // already showed data is left as it is.
                if (!received) {
                    runIfCurrent(eventSource) {
                        binding.container.showNetworkError(DictionaryDetailActivityParseMainData5)
                    }
                }
            }
        })
    }

    private fun parsePayload(data: String): WrapData? = try {
        // Returns null for a failed bean, a missing data or payload, or any parse exception; every
        // caller treats null as nothing received.
        JSON.parseObject(data, DetailBean::class.java)?.takeIf { !it.failed }?.data?.payload
    } catch (e: Exception) {
        TLogger.error(TAG, "parsePayload: Error", e)
        null
    }

    private fun showData(data: WrapData) {
        wrapData = data
        // Clears the loading or error overlay that refreshPage may have left.
        binding.container.hideOverlay()
        data.wordCard?.let { card ->
            card.word?.let { word = it; binding.tvWord.text = it }
            card.language?.takeIf { it.isNotEmpty() }?.let { targetLanguage = it; binding.targetLang.text = it }
            binding.tvSpeechPart.text = card.pos.orEmpty()
            binding.tvMeaning.text = card.definition.orEmpty()
        }
        data.aiExplanation?.forEach { explain ->
            val key = explain.tabKey
            val content = explain.content
            // Entries with an empty key or empty content are not cached, so choosing such a tab
            // still triggers requestAIExplain below.
            if (!key.isNullOrEmpty() && !content.isNullOrEmpty()) aiExplainCache[key] = content
        }
        // The key is read before getParsedData builds the rows with the tab selection listener.
        val wantedKey = currentTabKey
        val models = data.getParsedData(true, TabSelectionListener(this))
        // The card's chosen tab, when it has one, stays chosen on the detail page.
        models.filterIsInstance<FlatDictionaryBlockTitle>().forEach { title ->
            title.flexBoxList.firstOrNull { it.key == wantedKey && wantedKey.isNotEmpty() }?.let {
                title.handleFlexClick(it)
                currentTabKey = wantedKey
                currentTabName = it.title.orEmpty()
            }
        }
        // The new rows replace the list's models as a whole.
        binding.rv.bindingAdapter.models = models
        // With a chosen tab, its markdown rows get the cached text; only a tab with nothing cached
        // starts a stream, so data carrying the explanation inline needs no second request.
        if (currentTabKey.isNotEmpty()) {
            applyMarkdownKey(currentTabKey)
            if (aiExplainCache[currentTabKey].isNullOrEmpty()) {
                requestAIExplain(currentTabKey)
            }
        }
    }

    /** Puts the explanation received for the tab (none yet: the skeleton) into the markdown rows. */
    fun applyMarkdownKey(key: String) {
        // orEmpty covers a list that has no models yet; each markdown row is given the key and its
        // cached text, null when nothing is cached.
        binding.rv.bindingAdapter.models.orEmpty().filterIsInstance<FlatDictionaryMarkdownBlock>().forEach {
            it.key = key
            it.markdown = aiExplainCache[key]
        }
    }

    /** Streams the AI explanation of one tab into its markdown row. */
    fun requestAIExplain(key: String) {
        // currentTabKey is set first so updateMarkdown accepts this stream's text; the previous
        // explanation stream is cancelled, so only one runs at a time.
        currentTabKey = key
        aiExplainSource?.cancel()
        aiExplainSource = RequestFactory.request(word, SOURCE_LANGUAGE, targetLanguage, listOf(key), sessionId, msgId, object : EventSourceListener() {
            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                // Only the explanation for this key is taken; events without it are ignored.
                val content = parsePayload(data)?.aiExplanation?.firstOrNull { it.tabKey == key }?.content ?: return
                // Each event's content replaces the tab's text rather than adding to it, and the
                // row stays marked as generating.
                runOnUiThread { updateMarkdown(key, content, true) }
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                TLogger.error(TAG, "requestAIExplain: failure ${response?.code}", t)
                // Failure and close both end the generating state with whatever the cache holds
                // for the tab, which is null if nothing arrived.
                runOnUiThread { updateMarkdown(key, aiExplainCache[key], false) }
            }

            override fun onClosed(eventSource: EventSource) {
                runOnUiThread { updateMarkdown(key, aiExplainCache[key], false) }
            }
        })
    }

    private fun updateMarkdown(key: String, content: String?, generating: Boolean) {
        // Callbacks posted after the page is destroyed do nothing.
        if (isDestroyed) return
        // Null content leaves the cache untouched.
        content?.let { aiExplainCache[key] = it }
        // A stream for a tab that is no longer chosen only fills the cache.
        if (key != currentTabKey) return
        val adapter = binding.rv.bindingAdapter
        adapter.models.orEmpty().forEachIndexed { index, model ->
            if (model is FlatDictionaryMarkdownBlock && model.key == key) {
                model.markdown = content
                model.setGenerating(generating)
                adapter.notifyItemChanged(index)
            }
        }
    }

    /** Closes the page and sends the prompt in the chat beneath it. */
    fun closeAndPrompt(prompt: String) {
        // The prompt goes to the chat as an event_send_message MessageEvent before the page
        // closes.
        EventBus.getDefault().post(MessageEvent("event_send_message", SendMsgModel().also { it.inputText = prompt }))
        finish()
    }

    /** A tap on a phonetic's sound: the chat's own speech stops, and the tap is reported. */
    fun ttsClick(binding: LayoutDictionaryTextSoundBinding) {
        // Chat speech stops before the click is reported; the sound row's label maps to a report
        // value, any other label to tts_other, with the target language as c2.
        IntentActionHelper.stopSpeech(this, EnumChatTTSStopSource.ELSE)
        UTTrackerHelper.viewClickReporterSpm(
            "5176.trans_dictionary_card.clk.0",
            "trans_dictionary_card",
            "trans_dictionary_card_clk",
            mapOf(
                "c1" to when (binding.tvTitleSound.text) {
                    "英音" -> "tts_English"
                    "美音" -> "tts_America"
                    else -> "tts_other"
                },
                "c2" to targetLanguage
            ),
        )
    }

    /** Plays the sound, or stops it when the same sound is tapped while it plays. */
    fun playOrStopAudioUrl(url: String, binding: LayoutDictionaryTextSoundBinding) {
        // The previously tapped row's animation stops first, whichever row is tapped now.
        currentPlayingBinding?.let { stopVoiceAnimation(it) }
        currentPlayingBinding = binding
        // Created once with media audio attributes and kept in mediaPlayer until onDestroy.
        val player = mediaPlayer ?: MediaPlayer().also {
            it.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            mediaPlayer = it
        }
        try {
            val wasPlaying = player.isPlaying
            if (wasPlaying) {
                player.stop()
                player.reset()
            }
            // Same url while playing: the stop and reset above only, so the sound ends. Another
            // url while playing, or nothing playing: reset, new source, async prepare. E.g. tap A,
            // then B while A plays: B starts; tap B again: it stops.
            if (!wasPlaying || url != currentPlayingUrl) {
                currentPlayingUrl = url
                player.reset()
                player.setDataSource(url)
                player.setOnPreparedListener {
                    // The animation starts only once the source is prepared, just before playback.
                    startVoiceAnimation(binding)
                    it.start()
                }
                player.setOnErrorListener { _, _, _ ->
                    stopVoiceAnimation(binding)
                    // Returning false lets the player go on to call the completion listener after
                    // an error.
                    false
                }
                player.setOnCompletionListener { stopVoiceAnimation(binding) }
                player.prepareAsync()
            }
        } catch (e: Exception) {
            // A bad url or a player in the wrong state throwing here is logged and the row's
            // animation reset.
            TLogger.error(TAG, "playOrStopAudioUrl: Error", e)
            stopVoiceAnimation(binding)
        }
    }

    private fun startVoiceAnimation(binding: LayoutDictionaryTextSoundBinding) {
        // The playing row shows the moving icon and the theme text color; stopVoiceAnimation
        // restores the static icon and the primary color.
        binding.tvContentSound.setTextColor(ContextCompat.getColor(this, R.color.text_theme))
        binding.ivVoicePlayerAnimation.visibility = View.VISIBLE
        binding.ivVoicePlayerAnimation.playAnimation()
        binding.ivVoicePlayer.visibility = View.GONE
    }

    private fun stopVoiceAnimation(binding: LayoutDictionaryTextSoundBinding) {
        binding.tvContentSound.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        binding.ivVoicePlayerAnimation.visibility = View.GONE
        binding.ivVoicePlayerAnimation.cancelAnimation()
        binding.ivVoicePlayer.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // Streams are cancelled and the player released before the base destroy; mediaPlayer is
        // cleared so a released player is never reused.
        aiExplainSource?.cancel()
        pageSource?.cancel()
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }
}
