/*
 * Holds the recommendation data for the chat home screen as one shared instance: guide questions,
 * sectors, news cards and the top assistant. It fetches each set through HttpClient callbacks, and
 * three of these calls are wrapped as suspend functions. It then binds the stored data into
 * recommend views and turns their clicks into RecommendCallback calls and tracking events.
 * showGuideIfNeeded must run before the guide and assistant replies arrive, because it replaces
 * loadLatch. The guide success path then blocks in notifyGuideListReady until requestTopAssistant
 * has also counted the latch down. Only then is the callback told that the new guide list is
 * ready.
 */
package com.aliyun.tongyi.recommend

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.beans.AssistantBean
import com.aliyun.tongyi.beans.AssistantResponse
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.CardItem
import com.aliyun.tongyi.beans.CardType
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.beans.GuideResponse
import com.aliyun.tongyi.beans.MarketBean
import com.aliyun.tongyi.beans.NewsDetail
import com.aliyun.tongyi.beans.NewsItem
import com.aliyun.tongyi.beans.RecommendBean
import com.aliyun.tongyi.beans.SectorBean
import com.aliyun.tongyi.browser.pha.TyPhaThreadHandler
import com.aliyun.tongyi.kit.utils.PrefUtils
import com.aliyun.tongyi.loader.LoadResult
import com.aliyun.tongyi.loader.SectorRecommendLoader
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.perf.UsageTracker
import com.aliyun.tongyi.preload.SectorFutureCache
import com.aliyun.tongyi.ut.PageTrack
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.DateUtils
import com.aliyun.tongyi.utils.Logger
import com.aliyun.tongyi.utils.MainThread
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.function.BiFunction
import java.util.function.Function
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call

/**
 * Recommend manager that handles network requests and data management
 */
class RecommendManager {
    /**
     * The instance is created eagerly when the companion is initialised, so every caller of either
     * getter shares the same fields, latch and callbacks.
     */
    companion object {
        const val TAG = "GuideManager"
        private val instance = RecommendManager()

        fun getInstance(): RecommendManager {
            return instance
        }

        /**
         * Alias of getInstance that returns the same object.
         */
        fun getSharedInstance(): RecommendManager {
            return getInstance()
        }
    }

    // region Data fields - 数据字段
    /** 板块推荐列表 */
    var sectors: List<SectorBean>? = null
        /**
         * Outside code can read sectors, but only this class assigns it, from
         * fetchSectorRecommendList and showGuideIfNeeded.
         */
        private set

    /** 卡片列表 */
    var cards: List<CardBean>? = null
        /**
         * Assigned only by requestNewsRecommend, either to server cards or to defaultCards.
         */
        private set

    /** 推荐项列表 */
    val recommendItems = ArrayList<RecommendBean.DataBean>()

    /** 助手信息 */
    private var assistantBean: AssistantBean? = null

    /** 引导问题列表 */
    private var guideBeans: List<GuideResponse.GuideBean>? = null

    /** 引导问题标题 */
    private var guideTitle = ""

    /** 推荐请求状态：0=未请求, 1=已请求 */
    @Volatile
    var recRequestState: Int = 0

    /** 是否正在加载 */
    @Volatile
    var isLoading = false
        /**
         * Set true when a guide or news request starts, and cleared by their success, failure and
         * exception paths.
         */
        private set

    /** 数据加载同步锁，用于等待多个请求完成 */
    private var loadLatch = CountDownLatch(2)
    // endregion

    // region View references - 视图引用
    /** 推荐区域视图 */
    private var recommendView: RecommendView? = null
    // endregion

    // region Callbacks - 回调接口
    /** 推荐回调 */
    private var callback: RecommendCallback? = null

    /** 引导消息回调 */
    private var msgCallback: RecommendMsgCallback? = null

    /**
     * A single slot: setting a new callback replaces the old one, and passing null detaches it so
     * later notifications are dropped.
     */
    fun setCallback(callback: RecommendCallback?) {
        this.callback = callback
    }

    /**
     * Also a single slot; it receives child guides from onGuideOptionClick when a chosen option
     * leads to a follow-up question.
     */
    fun setMsgCallback(msgCallback: RecommendMsgCallback?) {
        this.msgCallback = msgCallback
    }
    // endregion

    /**
     * 检查首次使用引导是否已显示
     *
     * @return true 如果首次使用引导已显示
     */
    fun isGuideShown(): Boolean {
        // Reads the flag stored under is_guide_shown, so the result persists across launches until
        // markGuideShown writes it.
        return PrefUtils.getBoolean("is_guide_shown")
    }

    /**
     * 标记首次使用引导已显示
     */
    fun markGuideShown() {
        // Called only from the guide request's success path, so a failed request leaves the guide
        // eligible to be requested again next time.
        PrefUtils.putBoolean("is_guide_shown", true)
    }

    // region Initialization and Settings - 初始化和设置
    /**
     * 请求引导问题数据
     */
    private fun requestGuideQuestion() {
        // Catches exceptions thrown while the request is being built or sent, and clears isLoading
        // so the manager does not stay stuck in the loading state.
        try {
            HttpClient.getInstance().request(
                ApiUrls.URL_GUIDE_NEW,
                "GET",
                "",
                object : HttpClient.ResponseCallback<RecommendBean?>() {
                    // Only isLoading is cleared here; the latch is not counted down, and
                    // notifyGuideListReady is not reached from this path.
                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        isLoading = false
                    }

                    override fun onSuccess(data: RecommendBean?) {
                        markGuideShown()
                        // Counts down before the payload is checked, so even an unsuccessful or
                        // empty response releases one of the two latch counts.
                        loadLatch.countDown()
                        isLoading = false
                        // A reply that is missing, unsuccessful or has no data leaves
                        // recommendItems and guideTitle as they were.
                        if (data != null && data.isSuccess && data.data != null) {
                            val list = data.data?.list ?: emptyList()
                            guideTitle = data.data?.guideQuestion ?: ""
                            Logger.debug(TAG, "guideTitle: $guideTitle")
                            // Clears the list first so that each successful reply replaces the
                            // previous items instead of appending duplicates.
                            recommendItems.clear()
                            for (item in list) {
                                recommendItems.add(item)
                            }
                            // notifyGuideListReady blocks this callback thread until the assistant
                            // request also counts the latch down; an empty list only logs and
                            // never notifies.
                            if (recommendItems.size > 0) {
                                notifyGuideListReady()
                            } else {
                                Logger.error(
                                    TAG,
                                    "requestGuideQuestion list num is 0 : " + JSON.toJSONString(data)
                                )
                            }
                        }
                    }
                }
            )
        } catch (e: Exception) {
            Logger.error(TAG, "requestGuideQuestion: Error $e")
            e.printStackTrace()
            isLoading = false
        }
    }

    /**
     * 请求板块推荐列表（使用协程 suspendCancellableCoroutine 包装回调）
     *
     * @return 板块列表，失败时返回 null
     */
    suspend fun fetchSectorRecommendList(): List<SectorBean>? =
        suspendCancellableCoroutine { continuation ->
        val params = emptyMap<String, Any>()
        // Two paths start here: a future that refreshes SectorStore, and a separate HTTP call
        // whose reply alone decides the value this function returns.
        Logger.debug("BBCCDD", "---handle RecommendList2")
        // Reuses a preloaded future from SectorFutureCache when one exists under sectorRecommend;
        // otherwise a fresh load is started on the shared thread executor.
        var upFuture = SectorFutureCache.getInstance().getFuture("sectorRecommend") as? CompletableFuture<*>
        if (upFuture == null) {
            Logger.debug("BBCCDD", "---handleRecommendList null, restart2")
            val executor: Executor = TyPhaThreadHandler.getInstance().executor
            upFuture = SectorRecommendLoader.load(executor)
        }

        // SectorListFinisher posts a store update when the load completes with status 1, and
        // CrashLogHandler only logs if the chain completed with an exception.
        val future = upFuture.thenApply(SectorListFinisher)
        future?.handle(CrashLogHandler)

        HttpClient.getInstance().request(
            ApiUrls.URL_SECTOR_RECOMMEND,
            "POST",
            JSON.toJSONString(params),
            object : HttpClient.ResponseCallback<CommonResult<List<SectorBean>>?>() {
                // A failure resumes with null, so callers cannot tell a network error apart from a
                // rejected response.
                override fun onFailure(call: Call, e: Exception?) {
                    super.onFailure(call, e)
                    // The isActive check avoids resuming a continuation that has already been
                    // cancelled or resumed.
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }

                override fun onSuccess(data: CommonResult<List<SectorBean>>?) {
                    super.onSuccess(data)
                    Logger.debug("GuideManager", "Subscribe SectorData: " + JSON.toJSONString(data?.data))
                    // Example: success true with a list of three sectors stores all three in
                    // sectors and returns them; success false or null data returns null and keeps
                    // the old sectors.
                    if (data != null && data.success && data.data != null) {
                        sectors = data.data!!
                        if (continuation.isActive) {
                            continuation.resume(sectors)
                        }
                    } else {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                }
            }
        )
    }

    /**
     * 取消订阅板块（使用协程 suspendCancellableCoroutine 包装回调）
     *
     * @param sectorId 板块ID
     * @return 是否取消成功
     */
    suspend fun unsubscribeSector(sectorId: Long): Boolean =
        suspendCancellableCoroutine { continuation ->
            val params = mapOf("sectorId" to sectorId)
            // The reply comes back through UnsubscribeSectorCallback, which resumes with the
            // server's Boolean, or with false on any other outcome.
            HttpClient.getInstance().request(
                ApiUrls.URL_SECTOR_UNSUBSCRIBE,
                "POST",
                JSON.toJSONString(params),
                UnsubscribeSectorCallback(continuation)
            )
        }

    /**
     * 订阅板块（使用协程 suspendCancellableCoroutine 包装回调）
     *
     * @param sectorId 板块ID
     * @return 是否订阅成功
     */
    suspend fun subscribeSector(sectorId: Long): Boolean =
        suspendCancellableCoroutine { continuation ->
            val params = mapOf("sectorId" to sectorId)
            // Same request shape as unsubscribeSector, a JSON body holding only sectorId, sent to
            // the subscribe endpoint.
            Logger.debug("GuideManager", "订阅领域参数：" + JSON.toJSONString(params))
            HttpClient.getInstance().request(
                ApiUrls.URL_SECTOR_SUBSCRIBE,
                "POST",
                JSON.toJSONString(params),
                SubscribeSectorCallback(continuation)
            )
        }

    /**
     * 初始化引导数据
     *
     * @return 是否需要显示引导
     */
    fun showGuideIfNeeded(): Boolean {
        // True only while the persisted flag is unset; once a guide reply succeeds, later calls
        // return false and start no requests.
        val needGuide = !isGuideShown()

        if (needGuide) {
            // 设置加载状态并重置 latch
            isLoading = true
            // A CountDownLatch cannot be reset once it reaches zero, so each guide run needs a new
            // one with two counts: one for the guide reply and one for the assistant reply.
            loadLatch = CountDownLatch(2)

            // 加载引导问题
            requestGuideQuestion()

            // 加载板块推荐数据
            GlobalScope.launch(Dispatchers.IO) {
                // Runs on the IO dispatcher because fetchSectorRecommendList suspends until its
                // HTTP callback resumes it.
                val result = fetchSectorRecommendList()
                // A non-empty list was already stored inside fetchSectorRecommendList, so this
                // assignment only runs when the result is null or empty.
                if (result == null || result.isEmpty()) {
                    sectors = result
                }
            }
        }
        return needGuide
    }
    // endregion

    // region Guide interaction - 引导交互
    /**
     * 等待数据加载完成后通知引导列表准备就绪
     */
    fun notifyGuideListReady() {
        // await blocks the calling thread with no timeout, and the interrupted case lands in the
        // catch, where onNewGuideListReady is skipped.
        try {
            loadLatch.await()
            callback?.onNewGuideListReady()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 绑定引导问题到视图
     *
     * @param view 推荐问题视图
     * @param guideBean 引导问题数据
     */
    fun bindGuideQuestions(view: RecommendQuestionView, guideBean: GuideResponse.GuideBean?) {
        // guideBeans is private and is not assigned in this class, so whenever it is null or
        // empty, binding does nothing.
        if (guideBeans == null || guideBeans!!.isEmpty()) {
            return
        }

        // With guideBean null, the first stored guide is used; if that guide has no options, the
        // view is left untouched.
        val realGuide = guideBean ?: guideBeans!!.getOrNull(0) ?: return
        val options = realGuide.options
        if (options.isNullOrEmpty()) {
            return
        }

        // The click handler captures realGuide, so each click is tracked and answered against the
        // guide that was bound here, not against later state.
        view.setonItemClick { item: GuideResponse.OptionBean? ->
            onGuideOptionClick(realGuide, this, item!!)
            Unit
        }
        view.setGuideData(options)
        view.setGuideQuestion(realGuide.guideQuestion)
        view.setGuideIcon(realGuide.guideIcon)
        view.setTvGuideDescription(realGuide.guideDescription)
        view.setGuideTitle(realGuide.guideText)
    }

    /**
     * 处理引导选项点击
     *
     * @param realGuideBean 引导问题数据
     * @param item 选项数据
     */
    private fun onGuideOptionClick(realGuideBean: GuideResponse.GuideBean, manager: RecommendManager, item: GuideResponse.OptionBean) {
        Logger.debug(TAG, JSON.toJSONString(item))

        // Track user selection
        val params = HashMap<String, String>()
        // c1 to c3 record the guide question, the option label and the option value, and they are
        // sent under the chat page name taken from the PageTrack annotation on
        // ConversationActivity.
        params.put("c1", realGuideBean.question)
        params.put("c2", item.label)
        params.put("c3", item.`val`)

        UtTracker.trackEvent(
            ConversationActivity::class.java.getAnnotation(PageTrack::class.java).value,
            "Qwen-App-Page-Chat",
            "guideQuestion",
            params
        )

        // Handle child guide or trigger answer
        if (item.childGuilde == null) {
            // Without a child guide, the option value is sent as the final answer (true); with
            // one, it is marked as not final and the child guide goes on to msgCallback.
            manager.callback?.onNewGuideAnswer(item.`val`, true)
        } else {
            manager.callback?.onNewGuideAnswer(item.`val`, false)
            manager.msgCallback?.onNewGuideMsg(
                item.`val`,
                item.childGuilde
            )
        }
    }
    // endregion

    // region RecommendView support - 推荐视图支持
    /**
     * 绑定推荐视图
     *
     * @param target 推荐视图
     * @param isNewGuide 是否为新式引导
     */
    fun bindRecommendView(target: RecommendView, isNewGuide: Boolean = false) {
        // Only the old-style view is kept, so assistant updates from requestTopAssistant reach it
        // later; new-guide views are configured once here and are not kept.
        if (!isNewGuide) {
            recommendView = target
        }

        // onChangeClick is left empty; every other click is forwarded to callback and, for most of
        // them, also produces a tracking event.
        target.setItemClick(object : RecommendView.ItemClick {
            override fun onChangeClick() {}

            override fun onItemClick(item: RecommendBean.DataBean?) {
                callback?.onRecommendAnswer(item)
                if (item != null) {
                    // Track click
                    if (isNewGuide) {
                        val params = HashMap<String, String>()
                        params.put("c1", if (item.name != null) item.name ?: "" else "")
                        params.put("c2", if (item.description != null) item.description ?: "" else "")
                        params.put("c3", if (item.prompt != null) item.prompt ?: "" else "")
                        // c4 falls back to the numeric id when jumpCode is empty; for example, id
                        // 15 with an empty jumpCode records "15".
                        params.put(
                            "c4",
                            if (TextUtils.isEmpty(item.jumpCode)) item.id.toString() else item.jumpCode
                        )
                        params.put("c9", if (item.actionType != null) item.actionType ?: "" else "")
                        // c10 records jumpType, or "guide" when jumpType is empty.
                        params.put("c10", if (!TextUtils.isEmpty(item.jumpType)) item.jumpType else "guide")
                        UtTracker.trackEvent(
                            ConversationActivity::class.java.getAnnotation(PageTrack::class.java).value,
                            "Qwen-App-Page-Chat",
                            "guideQuestion",
                            params
                        )
                    } else {
                        val params = HashMap<String, String>()
                        params.put("c1", if (item.name != null) item.name ?: "" else "")
                        params.put("c2", if (item.description != null) item.description ?: "" else "")
                        params.put("c3", if (item.prompt != null) item.prompt ?: "" else "")
                        params.put(
                            "c4",
                            if (TextUtils.isEmpty(item.jumpCode)) item.id.toString() else item.jumpCode
                        )
                        params.put("c9", if (item.actionType != null) item.actionType ?: "" else "")
                        params.put("c10", if (!TextUtils.isEmpty(item.jumpType)) item.jumpType else "guide")
                        UtTracker.trackEvent(
                            ConversationActivity::class.java.getAnnotation(PageTrack::class.java).value,
                            "Qwen-App-Page-Chat",
                            "openDemo",
                            params
                        )
                    }
                }
            }

            override fun onCardClick(card: CardBean) {
                // Action code 1 means the card was opened; card types other than news or book skip
                // the callback but are still tracked.
                if (CardType.NEWS.value == card.cardType) {
                    callback?.onCardsViewActionClick(CardType.NEWS, 1, card, null)
                } else if (CardType.BOOK.value == card.cardType) {
                    callback?.onCardsViewActionClick(CardType.BOOK, 1, card, null)
                }
                UtTracker.trackEvent(
                    "5176.28464742",
                    "Qwen-App-Page-Chat",
                    "internetCardClk",
                    mapOf(
                        "c1" to (card.id ?: ""),
                        "c2" to (card.cardType ?: ""),
                        "c3" to (card.cardSource ?: ""),
                        "c4" to "chat"
                    )
                )
            }

            override fun onBookCardChange(card: CardBean) {
                // Action code 2 asks for another book, and no card is passed to the callback.
                callback?.onCardsViewActionClick(CardType.BOOK, 2, null, null)
                UtTracker.trackEvent(
                    "5176.28464742",
                    "Qwen-App-Page-Chat",
                    "changeToAnotherBook",
                    mapOf(
                        "c1" to (card.id ?: ""),
                        "c2" to "chat"
                    )
                )
            }

            override fun onBookCardPlay(card: CardBean, isPlay: Boolean) {
                val params = mapOf("isPlay" to isPlay)
                // Action code 3 carries the play state in the params map under isPlay.
                callback?.onCardsViewActionClick(CardType.BOOK, 3, card, params)
                val playState = if (!isPlay) "playing" else "not_playing"
                UtTracker.trackEvent(
                    "5176.28464742",
                    "Qwen-App-Page-Chat",
                    "playBookBtn",
                    mapOf(
                        "c1" to (card.id ?: ""),
                        "c2" to "chat",
                        "c3" to playState
                    )
                )
            }

            override fun onMarketNewsClick(marketBean: MarketBean?, newsItem: NewsItem?) {
                // Builds a synthetic recommend item so that market and news clicks travel the same
                // onRecommendAnswer path as a normal item click.
                val bean = RecommendBean.DataBean()

                if (marketBean != null) {
                    bean.actionType = marketBean.actionType
                    bean.actionUrl = marketBean.linkUrl
                    bean.prompt = marketBean.backOrSendPrompt
                    bean.bizExtInfo = marketBean.getTitleInBizExtInfo(marketBean.bizExtInfo, marketBean.cardTitle)
                    bean.cardType = 2
                }

                // When both arguments are non-null, the news values overwrite the market ones, so
                // cardType ends as 1 and the prompt is the news title; with both null, an empty
                // bean is sent.
                if (newsItem != null) {
                    bean.prompt = newsItem.newsTitle
                    bean.actionType = "directSend"
                    bean.id = newsItem.cardId
                    bean.bizExtInfo = newsItem.getTitleInBizExtInfo(newsItem.bizExtInfo, newsItem.cardTitle)
                    bean.cardType = 1
                }

                callback?.onRecommendAnswer(bean)
            }
        })

        // The new guide shows the guide title and items; the old style shows cards, or a loading
        // state until requestNewsRecommend fills them.
        if (isNewGuide) {
            target.setTitle(guideTitle)
            target.setData(recommendItems)
            target.setAssistantData(assistantBean)
        } else {
            if (cards != null && !cards!!.isEmpty()) {
                target.setCardListData(cards!!)
            } else {
                target.setCardViewLoading()
            }
            target.setAssistantData(assistantBean)
        }
    }

    /**
     * 请求资讯推荐卡片
     *
     * @param version 内容版本
     */
    fun requestNewsRecommend(version: String) {
        // recRequestState moves from 0 to 1 only once and is not reset in this class, so the usage
        // timer starts only on the first call.
        isLoading = true
        if (recRequestState == 0) {
            recRequestState = 1
            UsageTracker.start("re-getRecList")
        }

        // Try to fetch real data, fallback to default if failed
        try {
            val params = mapOf("version" to version)
            HttpClient.getInstance().request(
                ApiUrls.URL_NEWS_RECOMMEND,
                "POST",
                JSON.toJSONString(params),
                object : HttpClient.ResponseCallback<CommonResult<List<CardBean>>>() {
                    override fun onFailure(call: Call, e: Exception) {
                        super.onFailure(call, e)
                        // On failure, existing cards are kept, and the defaults are used only when
                        // nothing has loaded yet.
                        if (cards == null) {
                            cards = defaultCards
                        }
                        callback?.onRecommendListReady()
                        isLoading = false
                    }

                    override fun onSuccess(data: CommonResult<List<CardBean>>?) {
                        super.onSuccess(data)
                        Logger.debug(TAG, "ZhiWenNewsData: " + JSON.toJSONString(data?.data))

                        // Unlike the failure path, a successful reply with an empty or null list
                        // replaces any earlier cards with defaultCards.
                        if (data != null && data.data?.isNotEmpty() == true) {
                            cards = data.data
                        } else {
                            cards = defaultCards
                        }
                        callback?.onRecommendListReady()

                        // Once the state is 1, every successful reply ends the timer, not only the
                        // first.
                        if (recRequestState == 1) {
                            UsageTracker.end("re-getRecList")
                        }
                        isLoading = false
                    }
                }
            )
        } catch (e: Exception) {
            // Synchronous errors follow the same fallback as a network failure: defaults only when
            // cards is null, then onRecommendListReady.
            Logger.error(TAG, "getZhiWenCardsData error: " + Log.getStackTraceString(e))
            isLoading = false
            if (cards == null) {
                cards = defaultCards
            }
            callback?.onRecommendListReady()
        }
    }

    /**
     * 检查是否有内容可显示
     */
    fun hasContent(): Boolean {
        // Example: cards null and recommendItems holding two items gives true; both empty gives
        // false.
        return !cards.isNullOrEmpty() || recommendItems.isNotEmpty()
    }

    /**
     * 请求资讯卡片详情，成功时回调详情数据
     */
    fun requestNewsDetail(cardId: Long, agentId: String?, version: String, callback: (NewsDetail) -> Unit) {
        try {
            // A null or empty agent id is sent as "0".
            val finalAgentId = if (agentId.isNullOrEmpty()) "0" else agentId
            val params = mapOf(
                "cardId" to cardId,
                "agentId" to finalAgentId,
                "version" to version
            )

            HttpClient.getInstance().request(
                ApiUrls.URL_NEWS_RECOMMEND_DETAIL,
                "POST",
                JSON.toJSONString(params),
                object : HttpClient.ResponseCallback<CommonResult<NewsDetail>>() {
                    override fun onFailure(call: Call, e: Exception) {
                        super.onFailure(call, e)
                        Logger.debug("GuideManager", "ZhiWenNewsDetailData failed: ${e.message}")
                    }

                    override fun onSuccess(data: CommonResult<NewsDetail>?) {
                        super.onSuccess(data)
                        Logger.debug(
                            "GuideManager",
                            "ZhiWenNewsDetailData: ${JSON.toJSONString(data?.data)}"
                        )
                        // The callback fires only with a non-null detail; failures and empty
                        // replies are only logged, so the caller gets no signal in those cases.
                        data?.data?.let { callback(it) }
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // endregion

    // region Default data - 默认数据

    /**
     * News item content for 试试问我：
     */
    val newsItems: List<NewsItem> = listOf(
        NewsItem().apply { newsTitle = "扩写以下内容 ：今天天气不错"; color = "615CED" },
        NewsItem().apply { newsTitle = "帮我画一只迪士尼风格的小狗"; color = "615CED" },
        NewsItem().apply { newsTitle = "帮我推荐适合周末宅家看的治愈电影"; color = "615CED" }
    )

    /**
     * Default guide JSON string
     */
    private val defaultGuideJson: String = """[{
  "icon": "https://gw.alicdn.com/imgextra/i2/O1CN01EJUdKD1wSCTCAd2Tz_!!6000000006306-2-tps-120-120.png",
  "name": "扩写助手",
  "id": 15 ,
  "description":"掉书袋文言文",
  "prompt":"用文言文表达以下内容：我很开心，因为今天出去完了",
  "category":"xuexi",
  "actionType":"fillEditor",
  "categoryIcon":"",  "categoryName":"学习",  "promptType":"public",
  "useCount":14,
  "recentUseCount":14,
  "hotIcon":false,
  "iconType":"normal"},
  {
    "icon": "https://gw.alicdn.com/imgextra/i2/O1CN01EJUdKD1wSCTCAd2Tz_!!6000000006306-2-tps-120-120.png",
  "name": "扩写助手",
  "id": 15 ,
  "description":"掉书袋文言文",
  "prompt":"用文言文表达以下内容：我很开心，因为今天出去完了",
  "category":"xuexi",
  "actionType":"fillEditor",
  "categoryIcon":"",  "categoryName":"学习",  "promptType":"public",
  "useCount":14,
  "recentUseCount":14,
  "hotIcon":false,
  "iconType":"normal"  },
  {
    "icon": "https://gw.alicdn.com/imgextra/i2/O1CN01EJUdKD1wSCTCAd2Tz_!!6000000006306-2-tps-120-120.png",
  "name": "扩写助手",
  "id": 15 ,
  "description":"掉书袋文言文",
  "prompt":"用文言文表达以下内容：我很开心，因为今天出去完了",
  "category":"xuexi",
  "actionType":"fillEditor",
  "categoryIcon":"",  "categoryName":"学习",  "promptType":"public",
  "useCount":14,
  "recentUseCount":14,
  "hotIcon":false,
  "iconType":"normal"  },
  {
    "icon": "https://gw.alicdn.com/imgextra/i2/O1CN01EJUdKD1wSCTCAd2Tz_!!6000000006306-2-tps-120-120.png",
  "name": "扩写助手",
  "id": 15 ,
  "description":"掉书袋文言文",
  "prompt":"用文言文表达以下内容：我很开心，因为今天出去完了",
  "category":"xuexi",
  "actionType":"fillEditor",
  "categoryIcon":"",  "categoryName":"学习",  "promptType":"public",
  "useCount":14,
  "recentUseCount":14,
  "hotIcon":false,
  "iconType":"normal"  }
]"""

    /**
     * Default cards for fallback when API fails
     */
    val defaultCards: List<CardBean> = listOf(
        CardBean().apply {
            // The fallback card has id -1 and type news_recommend, and its brief info lists the
            // newsItems prompts under the title.
            id = "-1"
            cardType = "news_recommend"
            cardBriefInfo = CardItem().apply {
                cardTitle = "试试问我："
                // Properties are initialised in declaration order, so newsItems, declared above,
                // is already set when this default card is built.
                newsItems = this@RecommendManager.newsItems
            }
        }
    )
    // endregion

    /**
     * Custom callback for sector list finished update UI
     */
    private object SectorListFinisher : Function<Any?, Unit> {
        // The cast assumes the loader's future completes with a LoadResult of sectors; any other
        // value fails this stage, and CrashLogHandler then logs the error.
        override fun apply(t: Any?) {
            @Suppress("UNCHECKED_CAST")
            onSectorListResult(t as LoadResult<List<SectorBean>>)
        }

        fun onSectorListResult(result: LoadResult<List<SectorBean>>) {
            Logger.debug("BBCCDD", "***** finish RecommendList it = {" + result.getStatus() + "}2")
            val type = result.getStatus()
            // Only status 1 triggers a store update; a null or any other status is logged and then
            // dropped.
            if (type != null && type == 1) {
                // The update is posted to the main thread rather than run on the executor thread
                // that completed the future.
                MainThread.post(SectorListUpdateTask(result))
            }
        }

        private class SectorListUpdateTask(loadResult: LoadResult<List<SectorBean>>) :
            Runnable {
            private val loadResult: LoadResult<List<SectorBean>>

            init {
                this.loadResult = loadResult
            }

            override fun run() {
                // Passes the loaded data to SectorStore.updateSectors.
                SectorStore.updateSectors(loadResult.getData())
            }
        }
    }

    /**
     * 订阅板块请求回调，通过 continuation 返回结果
     */
    private class SubscribeSectorCallback(
        private val continuation: CancellableContinuation<Boolean>
    ) : HttpClient.ResponseCallback<CommonResult<Boolean>>() {
        /**
         * 数据返回处理，通过 continuation 返回结果
         *
         * @param data 响应结果
         */
        override fun onSuccess(data: CommonResult<Boolean>?) {
            // The result is the server's Boolean when success is true and data is present, so a
            // server false is returned as false.
            super.onSuccess(data)
            Logger.debug("GuideManager", "doSubscribeSector: " + JSON.toJSONString(data?.data))
            if (data != null && data.success && data.data != null) {
                val result = data.data
                if (result != null) {
                    if (continuation.isActive) {
                        continuation.resume(result)
                    }
                    return
                }
            }
            // Every other case, including an unsuccessful reply or a null body, resumes with
            // false.
            if (continuation.isActive) {
                continuation.resume(false)
            }
        }

        /**
         * 请求失败处理，通过 continuation 返回 false
         *
         * @param call 请求调用
         * @param e 异常信息
         */
        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            // Like onSuccess, this resumes only while the continuation is still active, so a
            // cancelled caller is not resumed.
            if (continuation.isActive) {
                continuation.resume(false)
            }
        }
    }

    /**
     * Crash logger for sector list future
     */
    private object CrashLogHandler : BiFunction<Unit?, Throwable?, Unit> {
        /**
         * handle runs on both normal and exceptional completion, so this is reached even when
         * nothing went wrong.
         */
        override fun apply(t: Unit?, u: Throwable?) {
            logCrash(t, u)
        }

        fun logCrash(t: Unit?, u: Throwable?) {
            // A null throwable means the future completed normally, and nothing is logged.
            if (u == null) return
            val sw = StringWriter()
            // The stack trace is written into a string so it can go through Logger instead of
            // standard error.
            u.printStackTrace(PrintWriter(sw))
            Logger.debug("BBCCDD", "2crash t = $u, stack trace: $sw")
        }
    }

    /**
     * 取消订阅板块请求回调，通过 continuation 返回结果
     */
    private class UnsubscribeSectorCallback(
        private val continuation: CancellableContinuation<Boolean>
    ) : HttpClient.ResponseCallback<CommonResult<Boolean>>() {
        /**
         * 数据返回处理，通过 continuation 返回结果
         *
         * @param data 响应结果
         */
        override fun onSuccess(data: CommonResult<Boolean>?) {
            // Mirrors SubscribeSectorCallback: the server's Boolean on a successful reply, false
            // otherwise.
            super.onSuccess(data)
            Logger.debug("GuideManager", "unubscribeSector: " + JSON.toJSONString(data?.data))
            if (data != null && data.success && data.data != null) {
                val result = data.data
                if (result != null) {
                    if (continuation.isActive) {
                        continuation.resume(result)
                    }
                    return
                }
            }
            if (continuation.isActive) {
                continuation.resume(false)
            }
        }

        /**
         * 请求失败处理，通过 continuation 返回 false
         *
         * @param call 请求调用
         * @param e 异常信息
         */
        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            if (continuation.isActive) {
                continuation.resume(false)
            }
        }
    }

    /**
     * Every path through this method counts loadLatch down once, so a guide reply waiting in
     * notifyGuideListReady is released whether this request succeeds, fails or throws.
     */
    fun requestTopAssistant() {
        try {
            val params = mapOf(
                "localTime" to DateUtils.formatNow("yyyyMMddHHmmss"),
                "startType" to SystemUtils.START_TYPE
            )

            HttpClient.getInstance().request(
                ApiUrls.URL_GET_INDEX_TOP_ASSISTANT,
                "POST",
                JSON.toJSONString(params),
                object : HttpClient.ResponseCallback<AssistantResponse?>() {
                    /**
                     * 数据返回处理，更新助手数据并通知 UI
                     *
                     * @param response 助手响应结果
                     */
                    override fun onSuccess(response: AssistantResponse?) {
                        super.onSuccess(response)
                        // Counted down before the reply is used, so even a null response releases
                        // the waiting guide reply.
                        loadLatch.countDown()
                        assistantBean = response?.data
                        // A null response clears assistantBean; the view update is posted to the
                        // main thread, and it reaches only a view kept by bindRecommendView.
                        MainThread.post { applyAssistantData() }
                    }

                    /**
                     * 设置推荐视图的助手数据
                     */
                    private fun applyAssistantData() {
                        recommendView?.setAssistantData(assistantBean)
                    }

                    /**
                     * 请求失败处理
                     *
                     * @param call 请求调用
                     * @param e 异常信息
                     */
                    override fun onFailure(call: Call, e: Exception) {
                        // Releases the latch first, then clears the assistant shown on the kept
                        // recommend view.
                        loadLatch.countDown()
                        MainThread.post { clearAssistantData() }
                        super.onFailure(call, e)
                    }

                    /**
                     * 清空推荐视图的助手数据
                     */
                    private fun clearAssistantData() {
                        recommendView?.setAssistantData(null)
                    }
                }
            )
        } catch (e: Exception) {
            // Here the view is cleared directly on the calling thread rather than posted to the
            // main thread.
            loadLatch.countDown()
            recommendView?.setAssistantData(null)
            e.printStackTrace()
        }
    }
}
