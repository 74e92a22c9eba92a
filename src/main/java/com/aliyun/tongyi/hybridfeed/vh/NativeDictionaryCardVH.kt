/*
 * Renders a bot plugin card as a native dictionary view. The companion mapper claims only cards
 * whose render, sender, content type and plugin code all match, and the factory inflates the
 * holder. updateContent pulls the pluginResult string out of the card's JSON, keeps it as the
 * cache, parses it into WrapData and passes it to parseMainData. parseMainData fills the bottom
 * word, the target language and the block list of an inner RecyclerView. Taps on titles, content
 * and the header go to jumpToDetail, sound rows drive the holder's MediaPlayer from a worker
 * thread, and onViewRecycled clears the list, releases the player and cancels the scope.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeDictionaryCardBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryBlockTitle
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryCardHeaderBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryDividerBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryLoadMoreBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryMarkdownBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryPromptBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionarySentenceWithSoundBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.FlatDictionaryTextSoundBlock
import com.aliyun.tongyi.hybridfeed.widget.dictionary.bean.WrapData
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.uikit.brv.utils.bindingAdapter
import com.aliyun.tongyi.uikit.brv.utils.linear
import com.aliyun.tongyi.uikit.brv.utils.models
import com.aliyun.tongyi.uikit.brv.utils.setDifferModels
import com.aliyun.tongyi.uikit.brv.utils.setModels
import com.aliyun.tongyi.uikit.brv.utils.setup
import io.noties.markwon.Markwon
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * Native词典卡片
 */
class NativeDictionaryCardVH(itemView: View, eventHandler: IViewHolder.IEventHandler) :
    IViewHolder(itemView, eventHandler) {
    
    /**
     * Raw pluginResult JSON from the latest updateContent that had one, passed unparsed to
     * jumpToDetail; it stays empty until such a card arrives.
     */
    private var cache: String = ""

    /**
     * Owned by this holder and cancelled in onViewRecycled, so nothing should be launched in it
     * after the holder is recycled.
     */
    internal val scope = CoroutineScope(Dispatchers.Main)
    
    private val binding: com.aliyun.tongyi.chatfeeds.databinding.VhNativeDictionaryCardBinding = VhNativeDictionaryCardBinding.bind(itemView)
    
    // 目标语言代码
    var targetLanguageCode: String = ""
    
    /**
     * Null after onViewRecycled until the next sound tap calls initPlayer again.
     */
    private var mediaPlayer: android.media.MediaPlayer? = null
    /**
     * Row whose play animation was last started; its animation is stopped before another tap
     * switches rows, and the R.id.sound handler acts only when its own row matches this one.
     */
    private var currentPlayingBinding: com.aliyun.tongyi.chatfeeds.databinding.LayoutDictionaryTextSoundBinding? = null
    /**
     * URL last set as the data source; it decides between restarting and stopping only, and it is
     * sent with the subtitle tap event (null if nothing has played yet).
     */
    private var currentPlayingUrl: String? = null
    /**
     * Forwarded as currentAiTabKey by jumpToDetail.
     */
    private var selectingTagKey:String?=null

    companion object {
        private const val TAG = "NativeDictionaryCardVH"
        private var MARKWON: Markwon? = null
        @JvmStatic
        val cardTypeMapper: CardTypeMapper.IMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                return if (card.renderType == RenderType.NATIVE.type &&
                    card.senderType == SenderType.BOT.type &&
                    card.contentType == ContentType.PLUGIN.type &&
                    card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.DICTIONARY_CARD.type
                ) {
                    CardType.DICTIONARY_CARD
                } else {
                    null
                }
            }
        }

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeDictionaryCardVH {
            val context = parent.context
            // The companion keeps one Markwon shared by all holders, and each new holder replaces
            // it with one built from its parent's application context.
            MARKWON = MarkwonUtil.getMarkwonRecyclerViewBuilder(context.applicationContext).build()
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.vh_native_dictionary_card, parent, false)
            return NativeDictionaryCardVH(view, eventHandler)
        }
    }
    
    init {
        // Starts empty and is set from the card's word language in parseMainData.
        targetLanguageCode = ""
        // One player is created per holder and reused for every tap until the holder is recycled.
        initPlayer()
        
        // 设置整个卡片点击事件 - 跳转到详情页
        binding.cardView.onDebounceClick {
            // A debounced tap anywhere on the card behaves like a tap on a title.
            jumpToDetail()
        }
        
        // 初始化 RecyclerView
        binding.rv.linear().setup {
            // 加载分类标题布局
            addType<FlatDictionaryBlockTitle>(R.layout.layout_dictionary_header)
            // 加载文本布局
            addType<FlatDictionaryTextBlock>(R.layout.layout_dictionary_text)
            // 加载文本+音频布局
            addType<FlatDictionaryTextSoundBlock>(R.layout.layout_dictionary_text_sound)
            // 加载Markdown布局
            addType<FlatDictionaryMarkdownBlock>(R.layout.layout_dictionary_markdown)
            // 加载卡片头部内容布局
            addType<FlatDictionaryCardHeaderBlock> { R.layout.layout_dictionary_card_detail }
            // 加载分隔线布局
            addType<FlatDictionaryDividerBlock>(R.layout.layout_dictionary_divider)
            // 加载提示卡片布局
            addType<FlatDictionaryPromptBlock>(R.layout.layout_dictionary_prompt)
            // 加载更多布局
            addType<FlatDictionaryLoadMoreBlock>(R.layout.layout_dictionary_load_more)
            // 加载例句带语音资源
            addType<FlatDictionarySentenceWithSoundBlock>(R.layout.layout_dictionary_sentence_sound)

            // 头部折叠按钮的点击事件
            onFastClick(R.id.btn_header_fold) {
                // Collapses the four expandable block types by clearing itemExpand and leaves
                // other block types untouched; orEmpty covers a null model list.
                for (item in adapter.models.orEmpty()) {
                    if (item is FlatDictionaryBlockTitle) {
                        item.itemExpand = false
                    } else if (item is FlatDictionaryMarkdownBlock) {
                        item.itemExpand = false
                    } else if (item is FlatDictionaryTextBlock) {
                        item.itemExpand = false
                    } else if (item is FlatDictionarySentenceWithSoundBlock) {
                        item.itemExpand = false
                    }
                }
                // A full refresh is used because any number of rows may have changed.
                adapter.notifyDataSetChanged()
            }
            // 标题和内容的点击事件
            onClick(R.id.root_view) {
                // Only rebinds the tapped row; that row's own binding decides what changes on
                // screen.
                binding.rv.bindingAdapter.notifyItemChanged(modelPosition)
            }
            onClick(R.id.tv_title) {
                jumpToDetail()
            }
            onClick(R.id.tv_content) {
                jumpToDetail()
            }
            onClick(R.id.subtitle_container){
                eventHandler.handleEvent(Event(EventType.NATIVE_TEXT_SELECT_SUBTITLE_TAP, currentPlayingUrl),bindingAdapterPosition)
            }
            // 音频的点击事件
            onClick(R.id.sound_root_view) {
                // A null soundUrl is passed on as an empty string.
                playOrStopAudioUrl(getModel<FlatDictionaryTextSoundBlock>().soundUrl ?: "", getBinding<LayoutDictionaryTextSoundBinding>())
            }
            onClick(R.id.tv_title_sound) {
                jumpToDetail()
            }
            onClick(R.id.tv_content_sound) {
                jumpToDetail()
            }
            onClick(R.id.sound) {
                val itemBinding = getBinding<LayoutDictionaryTextSoundBinding>()
                // Example: if URL A is playing on row X, tapping X's sound icon finds the player
                // busy with A, stops it and does not restart it, so the second tap works as a
                // stop.
                if (currentPlayingBinding==itemBinding) {
                    playOrStopAudioUrl(currentPlayingUrl.orEmpty(), itemBinding)
                }
            }
            onClick(R.id.load_more_container) {
                // Puts every load-more block back on its first tag, with all second tags
                // unselected, before the tapped block takes its name from that first tag (or an
                // empty string).
                for (model in adapter.models.orEmpty()) {
                    if (model is FlatDictionaryLoadMoreBlock) {
                        model.firstTag.isSelected = true
                        model.secondTag.forEach {
                            it.isSelected = false
                        }
                    }
                }
                val cardItem=getModel<FlatDictionaryLoadMoreBlock>()
                cardItem.name=cardItem.firstTag.name?:""
                // Only the tapped row is rebound.
                adapter.notifyItemChanged(modelPosition)
            }
            onCreate {
                binding.cardHeader.root.onDebounceClick {
                    jumpToDetail()
                }
            }
        }

        // 禁用change动画
        (binding.rv.itemAnimator as? androidx.recyclerview.widget.DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    private fun initPlayer() {
        val player = android.media.MediaPlayer()
        // Attributes are set on the fresh player before any data source is given to it.
        player.setAudioAttributes(
            android.media.AudioAttributes.Builder()
                .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                .build()
        )
        this.mediaPlayer = player
    }

    /**
     * 执行跳转到详情页
     */
     fun jumpToDetail() {
         // 获取 word_card 数据
         val word = binding.tvTitleBottom.getText().toString()
         
         if (word.isNotEmpty()) {
             val data = DataTransferUnit()
             data.word = word
             data.targetLanguage = targetLanguageCode
             data.currentAiTabKey = selectingTagKey
             // Carries the raw JSON so the receiver can rebuild the detail view without a new
             // request.
             data.dataCache = cache
             // 触发事件，传递数据
             eventHandler.handleEvent(Event(EventType.NATIVE_DICTIONARY_CARD_JUMP_DETAIL, data), bindingAdapterPosition)
         }
    }

    private fun startVoiceAnimation(binding: LayoutDictionaryTextSoundBinding) {
        // Posted to the root view because this runs from player callbacks and the worker thread,
        // while view changes must happen on the main thread.
        binding.getRoot().post {
            binding.tvContentSound.setTextColor(
                ContextCompat.getColor(binding.root.context, R.color.text_theme)
            )
            binding.ivVoicePlayerAnimation.visibility = View.VISIBLE
            binding.ivVoicePlayerAnimation.playAnimation()
            binding.ivVoicePlayer.visibility = View.GONE
        }
    }

    private fun stopVoiceAnimation(binding: LayoutDictionaryTextSoundBinding) {
        // Mirror of startVoiceAnimation: restores the primary text colour and swaps the animation
        // back to the static icon.
        binding.getRoot().post {
            binding.tvContentSound.setTextColor(
                ContextCompat.getColor(binding.root.context, R.color.text_primary)
            )
            binding.ivVoicePlayerAnimation.visibility = View.GONE
            binding.ivVoicePlayerAnimation.cancelAnimation()
            binding.ivVoicePlayer.visibility = View.VISIBLE
        }
    }

    /**
     * The previous row's animation is stopped and the new row recorded on the calling thread,
     * while every player call happens on a worker thread.
     */
    fun playOrStopAudioUrl(url: String, binding: LayoutDictionaryTextSoundBinding) {
        try {
            currentPlayingBinding?.let { stopVoiceAnimation(it) }
            currentPlayingBinding = binding
            ThreadPoolUtil.runOnSubThread {
                try {
                    // Recreates the player if onViewRecycled released it.
                    if (mediaPlayer == null) initPlayer()
                    var isCurrenPlaying = mediaPlayer?.isPlaying.atLeastFalse()
                    // 当前音频播放中
                    if (isCurrenPlaying) {
                        mediaPlayer?.apply {
                            stop()
                            reset()
                        }
                    }
                    // Three cases: if idle, play url; if busy with the same url, the stop above is
                    // the whole action; if busy with another url, that audio was stopped and url
                    // starts now.
                    if (!isCurrenPlaying || url != currentPlayingUrl) {
                        currentPlayingUrl = url
                        mediaPlayer?.apply {
                            stop()
                            reset()
                            // reset returns the player to its idle state so a new source can be
                            // set; prepareAsync returns at once, and the prepared listener starts
                            // the sound and the animation together.
                            setDataSource(url)
                            setVolume(1f, 1f) // 设置最大音量
                            setOnPreparedListener {
                                startVoiceAnimation(binding)
                                start()
                            }
                            prepareAsync()
                            // Returning false from the error listener makes MediaPlayer also call
                            // the completion listener, which stops the animation as well.
                            setOnErrorListener { mediaPlayer, what, extra ->
                                stopVoiceAnimation(binding)
                                false
                            }
                            setOnCompletionListener {
                                stopVoiceAnimation(binding)
                            }
                        }
                    }
                    // Sent on every tap, including taps that only stop audio; the target is
                    // tts_English or tts_America for the two known title labels and tts_other for
                    // any other title.
                    eventHandler.handleEvent(Event(EventType.NATIVE_DICTIONARY_EVENT, JSONObject().apply {
                        put("language", targetLanguageCode)
                        put("target", when(binding.tvTitleSound.text) {
                            "英音" ->"tts_English"
                            "美音" ->"tts_America"
                            else ->"tts_other"
                        })
                    }),bindingAdapterPosition)

                    // 当前有TTS音频播放，停止播放
                    eventHandler.handleEvent(Event(EventType.NATIVE_DICTIONARY_CARD_STOP_CHAT_TTS, DataTransferUnit()) ,bindingAdapterPosition)
                } catch (e: Exception) {
                    // Errors on the worker thread are only logged; an animation that was already
                    // started is not reset here.
                    TLogger.error(TAG, "setAudioUrl: Error", e)
                }
            }

        } catch (e: Exception) {
            // 记录错误日志
            TLogger.error(TAG, "setAudioUrl: Error", e)
        }
    }

    override fun onViewRecycled() {
        // Clearing the models keeps rows from a previous card from showing when the holder is
        // reused.
        binding.rv.models=mutableListOf()
        mediaPlayer?.release()
        // Nulling the player after release makes the next tap build a new one instead of using the
        // released instance.
        mediaPlayer = null
        currentPlayingBinding = null
        scope.cancel()
    }

    
    /**
     * Shows the parsed WrapData: bottom word, target language and the block list.
     */
    fun parseMainData(data: WrapData) {
        // 设置底部标题
        data.wordCard?.word?.let {
            // Set only when the word is non-null, so a card without a word keeps the previous
            // title.
            binding.tvTitleBottom.text = it
        }
        
        // 解析并设置 card_list
        val language = data.wordCard?.language ?: ""
        targetLanguageCode = language

        // setDifferModels diffs the new blocks against the current list, so unchanged rows keep
        // their state on repeated updates.
        binding.rv.setDifferModels(data.getParsedData(false))
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // Sent each time the holder is attached, so scrolling the card back into view reports it
        // again.
        eventHandler.handleEvent(Event(EventType.NATIVE_DICTIONARY_CARD_SHOW, DataTransferUnit()), bindingAdapterPosition)
    }

    override fun updateContent(cardData: com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData) {
        val contentStr = cardData.getContent()
        // Invalid JSON or a missing pluginResult returns early, leaving the previous content and
        // cache in place.
        val json = runCatching { com.alibaba.fastjson.JSON.parseObject(contentStr) }.getOrNull() ?: return
        val pluginResult = json.getString("pluginResult") ?: return
        // The cache is updated before WrapData is parsed, so it can hold a string that then fails
        // to parse while the view still shows older data.
        cache = pluginResult
        val data: WrapData = com.alibaba.fastjson.JSON.parseObject(pluginResult, WrapData::class.java) ?: return
        parseMainData(data)
    }

    /**
     * Serializable payload for the events sent from this holder; sessionId and msgId are left
     * empty here, and the show and stop-TTS events send a blank instance.
     */
    class DataTransferUnit : Serializable {
        var word:String=""
        var targetLanguage:String=""
        var currentAiTabKey:String?=""
        var sessionId:String=""
        var msgId:String=""
        var dataCache: String = ""
    }
    
}
