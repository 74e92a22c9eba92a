/*
 * Shows a staggered grid of inspiration works of one type (image or video, read from the intent),
 * paged from a POST recommendation API and cached per type in SharedPreferences. onCreate builds
 * the list, refresh handlers and input views. It then shows any cached page through loadSp before
 * refreshData asks the network for page one. requestRecommend turns each response into
 * inspirationData, and renderData pushes that to the adapter and switches between the list and the
 * retry view; requestMoreData moves the shared request to the next page. The bottom input opens a
 * form overlay, and a message sent from it is posted over RxBus before the activity slides down
 * and finishes.
 */
package com.aliyun.tongyi.discovery.square

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.base.TYBaseFragment
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.databinding.ActivityTyinspirationSquareBinding
import com.aliyun.tongyi.discovery.OnExposedItemListener
import com.aliyun.tongyi.discovery.event.InspirationSquareFromEvent
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.discovery.old.DiscoveryConst
import com.aliyun.tongyi.event.rx.InputViewEvent
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.ShapeUtils
import com.aliyun.tongyi.kit.utils.getSpByKey
import com.aliyun.tongyi.kit.utils.saveSp
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.extension.header
import com.aliyun.tongyi.uikit.extension.inspirationFooter
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.DiscoveryRefreshFooter
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.TYInputConfig
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.ut.tracker.UTTrackerHelper
import com.luck.picture.lib.basic.isHeic
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.cutOrRealPath
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velriria.infra.abmate.experiments.DiscoveryRecommendExp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

/**
 * 灵感广场
 */
class TYInspirationSquareActivity : TYBaseActivity(), OnExposedItemListener {
    private val binding by inflateViewBinding(ActivityTyinspirationSquareBinding::inflate)
    /**
     * Prompt text carried between the main input and the form overlay: seeded from the "input"
     * extra, overwritten with the form's text in hideForm, and passed as inputText whenever
     * showForm opens a plugin.
     */
    private var input = ""
    /**
     * Replaced in initInspirationView by the column count times 7, so 20 is only a starting value.
     */
    private var pageSize = 20
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: TYInspirationSquareRecyclerAdapter
    /**
     * Set when requestRecommend starts and cleared on response or failure; requestMoreData does
     * nothing while it is true, so the scroll prefetch and the footer cannot start overlapping
     * page loads.
     */
    private var requesting = false
    /**
     * Current accumulated list state; null until the cache or the first response fills it.
     * Load-more pages are merged into this same object.
     */
    private var inspirationData: TYInspirationSquareData? = null
    /**
     * One request object shared by all pages: refreshData replaces it with a page-1 request,
     * requestMoreData increments curPage on it, and a failed load-more decrements curPage again.
     */
    private var inspirationRecommendRequest: InspirationRecommendRequest? = null
    private lateinit var subView: View
    private var channel: String = ""
    private lateinit var retryView: View
    private lateinit var mainInputView: TYInputViewV2
    private lateinit var formInputView: TYInputViewV2
    private lateinit var toolBarView: View
    /**
     * Drives the channel, cache key, fromSource, hint texts, toolbar visibility and which nav-bar
     * plugin showForm opens.
     */
    private var inspirationType: TYSquareItem.Type = TYSquareItem.Type.NONE

    /**
     * Order matters: initInspirationView assigns the lateinit views that renderData uses, and
     * loadSp renders straight away on the main thread, so it must come after. initSubView assigns
     * formInputView, which the main input's listeners use only after creation finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // 在activity创建时，将activity的进入和退出动画修改为：底部进入，底部退出
        overridePendingTransition(R.anim.ps_anim_up_in, R.anim.ps_anim_none)

        // A missing "type" extra falls back to "NONE"; a missing "input" extra becomes an empty
        // prompt.
        val typeString = intent.getStringExtra("type") ?: "NONE"
        input = intent.getStringExtra("input") ?: ""
        inspirationType = TYSquareItem.Type.fromCode(typeString)

        // Only VIDEO gets its own channel string; IMAGE and every other type share the first one.
        channel = when (inspirationType) {
            TYSquareItem.Type.IMAGE -> {
                "wanxMellaZo"
            }

            TYSquareItem.Type.VIDEO -> {
                "wanxAiVideo"
            }

            else -> {
                "wanxMellaZo"
            }
        }
        initInspirationView()
        initSubscription()
        loadSp()
        refreshData()
        initSubView()
    }

    /**
     * Passes the RecyclerView to the adapter's recycled hook before the RxBus subscriptions are
     * disposed.
     */
    override fun onDestroy() {
        (binding.inspirationSquareRv.adapter as? TYInspirationSquareRecyclerAdapter)?.recycled(binding.inspirationSquareRv)
        subscription.dispose()
        super.onDestroy()
    }

    private val subscription: CompositeDisposable = CompositeDisposable()

    /**
     * Only the InputViewEvent action "event_input_view_send_msg_from_video_effect" closes the form
     * overlay; other actions are ignored. The subscription lives in the CompositeDisposable
     * cleared in onDestroy.
     */
    private fun initSubscription() {
        subscription.addAll(
            RxBusUtil
                .listen(InputViewEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.getAction() == "event_input_view_send_msg_from_video_effect") {
                        hideForm()
                    }
                }
        )
    }

    /**
     * A cached page is used only when it exists and its list is non-empty. It is flagged isCache
     * so renderData skips the initial autoplay; the network refresh that follows clears the flag.
     */
    private fun loadSp() {
        prefs.getSpByKey(
            getKeyByType(inspirationType),
            TYInspirationSquareData::class.java,
        )?.takeIf { it.list.isNotEmpty() }?.let {
            it.isCache = true
            inspirationData = it
            renderData(it)
        }
    }

    fun initInspirationView() {
        // For example, a column resource of 2 gives a page size of 14, used both for the refresh
        // request and as the adapter's default page size.
        pageSize = resources.getInteger(R.integer.discovery_creation_column_num) * 7

        binding.inspirationSquareTitle.also {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            // Places the title 12dp below the status bar height.
            params.topMargin = ScreenUtils.getStatusBarHeight(this) + UiKitUtils.dp2px(this, 12f)
            it.layoutParams = params
        }
        binding.inspirationSquareClose.setOnClickListener {
            exitInspirationSquare()
        }

        val columnNum = resources.getInteger(R.integer.discovery_creation_column_num)
        binding.inspirationSquareRv.itemAnimator = null
        binding.inspirationSquareRv.layoutManager = StaggeredGridLayoutManager(
            columnNum,
            StaggeredGridLayoutManager.VERTICAL
        )
        // The decoration receives the column count plus an 8dp and a 10dp spacing.
        binding.inspirationSquareRv.addItemDecoration(
            TYInspirationSquareItemDecoration(
                columnNum,
                UiKitUtils.dp2px(this, 8f),
                UiKitUtils.dp2px(this, 10f)
            )
        )
        // The activity is passed both as context and as the exposure listener, backed by
        // exposedItems at the end of the class.
        adapter = TYInspirationSquareRecyclerAdapter(this, columnNum, this, object : TYInspirationSquareRecyclerAdapter.OnItemClickListener {
            override fun onDetailFail(isNetworkError: Boolean) {
                val msg =
                    if (isNetworkError) getString(R.string.network_error) else getString(R.string.curated_delete_error)
                KAliyunUI.showSnackBar(this@TYInspirationSquareActivity, msg, KAliyunUI.ToastType.WARNING)
            }

            override fun onItemClick(item: TYSquareItem) {
                // Builds the H5 detail URL by appending the work code, source, work id, division,
                // full-screen flag, and the width and height onto the detail base constant.
                val url = StringBuilder(
                    DiscoveryConst.URL_INSPIRATION_SQUARE_DETAIL_H5,
                )
                    .append("workCode=").append(item.workCode)
                    .append("&source=inspirationSquare")
                    .append("&workId=").append(item.workId)
                    .append("&&hideNavBar=true")
                    .append("&hideNavBar=true")
                    .append("&workDivision=").append(item.detailBean.workDivision)
                    .append("&inFullScreen=1")
                    .append("&size=").append(item.detailBean.width)
                    .append("&").append(item.detailBean.height)
                    .toString()
                RouterUtils.routerNavigator(this@TYInspirationSquareActivity, url)
            }

            // Wrapped in runOnUiThread so showForm touches views on the main thread whichever
            // thread the adapter calls from; the form opens with the work's prompt (empty when
            // absent) and its do-same data tagged "capsule".
            override fun onDoSameClick(detailBean: DiscoveryDetailBean) {
                runOnUiThread {
                    showForm(
                        detailBean.workDetail?.taskInput?.prompt ?: "",
                        detailBean.toDoSameData(sourceType = "capsule")
                    )
                }
            }
        })
        adapter.setDefaultPageSize(pageSize)
        binding.inspirationSquareRv.adapter = adapter

        // Clearing the exposed ids before reloading page one lets items be reported as exposed
        // again after a pull-to-refresh.
        binding.inspirationSquareRefresh.header {
            exposedItems.clear()
            refreshData()
        }
        // Without data, or with no next page, the footer indicator is just finished. refreshLayout
        // is assigned a few lines below, which is in time because this lambda only runs on a later
        // load-more gesture.
        binding.inspirationSquareRefresh.inspirationFooter {
            when (val data = inspirationData?.takeIf { it.hasNext }) {
                null -> {
                    refreshLayout.finishLoadMore()
                }

                else -> {
                    requestMoreData()
                }
            }
        }
        refreshLayout = binding.inspirationSquareRefresh
        binding.inspirationSquareRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var hasSetting = false
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                TLogger.info(TAG, "onScrollStateChanged newState=$newState")
                when (newState) {
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        hasSetting = true
                    }

                    // When scrolling stops, the topmost fully visible player item is chosen for
                    // playback and a slide event is reported with the page spm and fromSource.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        findAndPlayVisibleVideo(recyclerView)
                        hasSetting = false
                        UTTrackerHelper.viewClickReporterSpm(
                            "5176.$PAGE_NAME_CAPSULE.0.0",
                            PAGE_NAME_CAPSULE,
                            "${PAGE_NAME_CAPSULE}_slide_clk",
                            mapOf("source" to fromSource)
                        )
                        TLogger.info(TAG,"onScrollStateChanged scrollCount +1")
                    }
                }
            }

            // Prefetch: loads more once the furthest last-visible position is within three rows of
            // the end. With 2 spans and 40 items the threshold is 40 - 6 = 34, so seeing position
            // 34 triggers requestMoreData, which itself drops duplicate or exhausted requests. Any
            // exception, such as a failed layout-manager cast, is only logged.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val gLM = recyclerView.layoutManager as StaggeredGridLayoutManager
                    // Sized to the span count because the layout manager writes one last-visible
                    // position per span.
                    val visibleItemPositions = IntArray(gLM.spanCount)
                    gLM.findLastVisibleItemPositions(visibleItemPositions)

                    if ((visibleItemPositions.maxOrNull() ?: 0) >= adapter.itemCount - gLM.spanCount * 3) {
                        requestMoreData()
                    }
                } catch (e: Exception) {
                    TLogger.error(TYBaseFragment.TAG, "onScrolled error", e)
                }
            }
        })

        // retryView is the error container that renderData shows when there is no data; its button
        // gets a 16dp themed background and reloads page one.
        binding.inspirationSquareNetErrorRetry.also {
            retryView = binding.inspirationSquareNetError
            ShapeUtils.setBackgroundWithShapeDrawable(
                it,
                resources.getColor(R.color.theme_color),
                UiKitUtils.dp2px(this, 16f)
            )
            it.setOnClickListener {
                refreshData()
            }
        }

        binding.inspirationSquareInputToolbar.also {
            toolBarView = it
        }

        // The main input only launches the form: for IMAGE the toolbar is hidden and the first
        // background used, for other types the toolbar opens the image picker and gets a bordered
        // background.
        binding.inspirationSquareInput.also {
            mainInputView = it

            it.isReceiver = false
            if (inspirationType == TYSquareItem.Type.IMAGE) {
                toolBarView.visibility = View.GONE
                binding.inspirationSquareInputContainerBg.setImageResource(R.drawable.inspiration_square_input_background1)
            } else {
                toolBarView.setOnClickListener {
                    selectImage()
                }

                ShapeUtils.setBackgroundWithShapeDrawable(
                    toolBarView,
                    resources.getColor(R.color.theme_color_20),
                    UiKitUtils.dp2px(this, 1f),
                    resources.getColor(R.color.background_capsule),
                    UiKitUtils.dp2px(this, 16f)
                )

                binding.inspirationSquareInputContainerBg.setImageResource(R.drawable.inspiration_square_input_background2)
            }
            // Non-immersive config with an empty function list, the same as the form input's
            // config.
            val inputConfig = TYInputConfig.Builder()
                .setImmersive(false)
                .addFuncList(emptyList())
                .build()
            it.setConfig(inputConfig)
            it.setListener(object : TYInputViewV2.InputListener {

                override fun clearInput() {
                }

                override fun onViewChange(event: String) {

                }

                override fun afterTextChanged(inputLines: Int, willHideKeyboard: Boolean) {

                }

                override fun inputContent(
                    content: String,
                    action: String?,
                    extContent: String?,
                    bizExtInfo: JSONObject?
                ) {

                }

                override fun stopAnswer() {
                    // do nothing.
                }

                override fun getCurrentSessionId(): String? {

                    return null
                }

                override fun getMediaListener(): TYMediaUsController.MediaUsListener? {
                    return null
                }

                // Always returns true; the voice and hint intercepts below open the form overlay
                // instead.
                override fun interceptSwitchTextMode(): Boolean {

                    return true
                }

                // Puts the form input into voice mode first, then opens the form in voice mode,
                // where the plugin is shown without the JSON parameters.
                override fun interceptToggleVoiceClick(): Boolean {
                    formInputView.switchVoiceMode()
                    showForm(input, voiceMode = true)
                    return true
                }

                override fun interceptHintViewClick(): Boolean {
                    showForm(input)
                    return true
                }
            })
        }
        refreshMainInputHint()
    }

    /**
     * Builds the form overlay: its panel background has 24dp rounded top corners.
     */
    fun initSubView() {
        binding.inspirationSquareSub.also {
            subView = it
            ShapeUtils.setBackgroundWithShapeDrawable(
                binding.inspirationSquareSubBackground,
                resources.getColor(R.color.background_primary),
                UiKitUtils.dp2px(this@TYInspirationSquareActivity, 24f),
                UiKitUtils.dp2px(this@TYInspirationSquareActivity, 24f),
                0f,
                0f
            )
            // Setting a null click listener still makes the panel clickable, so taps on it are
            // consumed instead of reaching the mask behind, which closes the form.
            binding.inspirationSquareSubBackground.setOnClickListener(null)
        }

        binding.inspirationSquareInput2.also {
            formInputView = it
        }
        val inputConfig = TYInputConfig.Builder()
            .setImmersive(false)
            .addFuncList(emptyList())
            .build()
        formInputView.setConfig(inputConfig)
        // Voice results and typed content both end in sendMsg, which posts the message and
        // finishes the activity.
        formInputView.setVoiceListener(object : TYInputViewV2.InputVoiceListener {
            override fun inputVoiceContent(content: String, action: String?, extContent: String?, asrTaskId: String?, asrRequestId: String?, bizExtInfo: JSONObject?) {
                sendMsg(content, action, extContent, bizExtInfo)
            }
        })
        formInputView.setListener(object : TYInputViewV2.InputListener {

            override fun clearInput() {
            }

            override fun onViewChange(event: String) {

            }

            // Only the "scene_image" item posts the EventBus image-upload start event, carrying
            // the form input's scene.
            override fun onItemViewClick(clickWhere: String, item: String, targetView: View?) {
                if (item == "scene_image") {
                    EventBus.getDefault().post(
                        MessageEvent(
                            "event_input_view_image_upload_start",
                            formInputView.scene
                        )
                    )
                }
            }

            override fun afterTextChanged(inputLines: Int, willHideKeyboard: Boolean) {
            }

            override fun inputContent(
                content: String,
                action: String?,
                extContent: String?,
                bizExtInfo: JSONObject?
            ) {
                sendMsg(content, action, extContent, bizExtInfo)
            }

            override fun stopAnswer() {
                // do nothing.
            }

            override fun getCurrentSessionId(): String? {

                return null
            }

            override fun getMediaListener(): TYMediaUsController.MediaUsListener? {
                return null
            }

            // The close button returns true after hideForm, so the overlay closes through the same
            // path as a mask tap.
            override fun interceptCloseButtonClick(): Boolean {
                hideForm()
                return true
            }
        })

        binding.inspirationSquareSubMask.setOnClickListener {
            hideForm()
        }
    }

    companion object {
        const val INSPIRATION_REQUEST_CODE = 0x5566
        const val PAGE_NAME_CAPSULE = "capsule_square"
        private const val TAG = "TYInspirationSquareActivity"
        private const val SP_INSPIRATION_SQUARE_FILE = "sp_inspiration_square_file"
    }

    /**
     * Chooses the player item whose top edge is the smallest non-negative value among the
     * completely visible first items of each span. For example, span tops of 120 and 40 pick the
     * item at 40. When nothing qualifies, bindPlayer receives null.
     */
    private fun findAndPlayVisibleVideo(recyclerView: RecyclerView?) {
        if (recyclerView == null) return
        val adapter = recyclerView.adapter as? TYInspirationSquareRecyclerAdapter ?: return
        val layoutManager = recyclerView.layoutManager as? StaggeredGridLayoutManager ?: return

        // With a null array the layout manager allocates one slot per span; spans with no
        // completely visible item report -1, which the loop skips.
        val firstVisiblePositions = layoutManager.findFirstCompletelyVisibleItemPositions(null)
        if (firstVisiblePositions.isEmpty()) {
            adapter.bindPlayer(null)
            return
        }

        var targetHolder: TYSquareViewHolder? = null
        var minTop = Int.MAX_VALUE

        firstVisiblePositions.forEach { position ->
            // if value is not a position, continue.
            if (position == -1) {
                return@forEach
            }
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder is TYSquareViewHolder && viewHolder.isPlayer()) {
                val top = viewHolder.itemView.top
                // flow item view top >=0 and minimum
                if (top >= 0 && top < minTop) {
                    minTop = top
                    targetHolder = viewHolder
                }
            }
        }
        adapter.bindPlayer(targetHolder)
        TLogger.info(TAG, "findAndPlayVisibleVideo called, target is ${targetHolder?.adapterPosition}")
    }

    /**
     * Appends the enum's string form to a fixed prefix, so each type has its own cache entry.
     */
    private fun getKeyByType(type: TYSquareItem.Type) = "sp_key_inspiration_square_image" + type

    val prefs: SharedPreferences
        get() = getSharedPreferences(
            SP_INSPIRATION_SQUARE_FILE,
            MODE_PRIVATE,
        )

    /**
     * IMAGE maps to "picture_capsule" and every other type, NONE included, to "video_capsule";
     * used for tracking and when parsing responses.
     */
    val fromSource: String
        get() = if (inspirationType == TYSquareItem.Type.IMAGE) {
            "picture_capsule"
        } else {
            "video_capsule"
        }

    /**
     * Replaces the shared request with a page-1 request, so later load-more pages continue from
     * this refresh and not from the old paging state.
     */
    private fun refreshData() {
        inspirationRecommendRequest = InspirationRecommendRequest("his", 0, 1, pageSize, channel = channel)
        requestRecommend(inspirationRecommendRequest)
    }

    /**
     * Three outcomes: null shows the retry state and finishes both indicators; an empty list only
     * marks the footer as failed; otherwise the list views are restored if the retry view was
     * showing, the data is stored and handed to the adapter, and the matching indicator is
     * finished.
     */
    private fun renderData(data: TYInspirationSquareData?) {
        runOnUiThread {
            if (data == null) {
                retryView.visibility = View.VISIBLE
                refreshLayout.visibility = View.INVISIBLE
                mainInputView.visibility = View.GONE
                if (inspirationType == TYSquareItem.Type.VIDEO) {
                    toolBarView.visibility = View.GONE
                }
                refreshLayout.finishRefresh(true)
                refreshLayout.finishLoadMore()
                binding.inspirationSquareInputContainerBg.visibility = View.GONE
                return@runOnUiThread
            }
            // Neither indicator is finished on this path; only the footer's failure state is set.
            if (data.list.isEmpty()) {
                (refreshLayout.refreshFooter as DiscoveryRefreshFooter?)?.onRequestMoreFailure()
                return@runOnUiThread
            }
            if (retryView.visibility == View.VISIBLE) {
                retryView.visibility = View.GONE
                refreshLayout.visibility = View.VISIBLE
                mainInputView.visibility = View.VISIBLE
                if (inspirationType == TYSquareItem.Type.VIDEO) {
                    toolBarView.visibility = View.VISIBLE
                }
                binding.inspirationSquareInputContainerBg.visibility = View.VISIBLE
            }
            inspirationData = data
            // A requestIndex of 0 marks a refresh result; merged load-more results carry a
            // non-zero index, so they end the load-more indicator.
            if (data.requestIndex == 0) {
                refreshLayout.finishRefresh(true)
            } else {
                refreshLayout.finishLoadMore()
            }
            adapter.setData(data)
            if (!data.hasNext) {
                (refreshLayout.refreshFooter as DiscoveryRefreshFooter?)?.setNoMoreData()
            }

            // 仅在请求网络成功且是第一页时执行初始播放逻辑
            if (!data.isAppend && data.isCache == false) {
                // 使用post确保RecyclerView已经完成布局，然后查找并播放可见的视频
                binding.inspirationSquareRv.post {
                    TLogger.info(TAG, "RecyclerView initial layout finished, finding video to play.")
                    findAndPlayVisibleVideo(binding.inspirationSquareRv)
                }
            }
        }
    }

    /**
     * Attaches the experiment id, marks the request in flight, and treats curPage 1 as a refresh.
     * isRefresh is captured before the call, so a later curPage change on the shared request does
     * not alter how this response is handled.
     */
    private fun requestRecommend(request: InspirationRecommendRequest?) {
        if (request == null) {
            return
        }
        request.expParams = DiscoveryRecommendExp.recoExpId
        requesting = true
        val isRefresh = request.curPage == 1
        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_RECOMMEND_LIST, "POST",
            JSON.toJSONString(request),
            object : ApiCaller.ApiCallback<CommonResult<InspirationListData>>() {
                override fun onResponse(result: CommonResult<InspirationListData>?) {
                    super.onResponse(result)
                    requesting = false

                    val data = result?.data
                    // With no data, a refresh leaves an empty list with no further pages, and a
                    // load-more stops paging. No render happens on this path; only the refresh
                    // and load-more indicators are finished.
                    if (data == null) {
                        if (isRefresh) {
                            inspirationData = TYInspirationSquareData(arrayListOf(), 0, false)
                        } else {
                            inspirationData?.hasNext = false
                        }
                        runOnUiThread {
                            refreshLayout.finishRefresh(true)
                            refreshLayout.finishLoadMore()
                        }
                        return
                    }
                    // Parsing uses fromSource, so items are tagged with the same source string
                    // used in tracking.
                    val result = TYInspirationSquareData.parseJSONObject(data, fromSource)
                    // A refresh result replaces inspirationData entirely and is cached under the
                    // type's key, which loadSp reads on the next launch.
                    if (isRefresh) {
                        prefs.saveSp(getKeyByType(inspirationType), result)
                        result.requestIndex = 0
                        result.isAppend = false
                        inspirationData = result
                    } else {
                        // The index counts items already loaded: a previous index of 0 plus 28 new
                        // items gives 28; with no earlier data it falls back to 1. The merged
                        // list below takes this value too.
                        result.requestIndex = if (inspirationData == null) 1 else inspirationData!!.requestIndex + result.list.size
                        // Merges into the existing object so the adapter receives the same
                        // instance with the longer list. When inspirationData is null nothing is
                        // merged, and renderData below receives null.
                        inspirationData?.also {
                            it.list?.addAll(result.list)
                            it.requestIndex = result.requestIndex
                            it.hasNext = result.hasNext
                            it.nextIndex = result.nextIndex
                            it.isCache = false
                            it.isAppend = true
                            it.sessionId = result.sessionId
                        }
                    }
                    // Clearing isCache marks the data as coming from the network, which lets
                    // renderData run the initial autoplay after a refresh.
                    inspirationData?.also {
                        it.isCache = false
                    }
                    renderData(inspirationData)
                }

                // A failed refresh with nothing on screen goes through renderData: null shows the
                // retry view and an empty list marks the footer. Otherwise the current list stays,
                // a failed load-more rolls curPage back so the next attempt asks for the same
                // page, and both indicators finish as failed.
                override fun onFailure(call: Call, e: Exception) {
                    requesting = false
                    if (isRefresh && inspirationData?.list.isNullOrEmpty()) {
                        renderData(inspirationData)
                    } else {
                        if (!isRefresh) {
                            request.curPage--
                        }
                        runOnUiThread {
                            refreshLayout.finishRefresh(false)
                            refreshLayout.finishLoadMore(false)
                        }
                    }
                }
            })
    }

    /**
     * No request starts without data, while one is in flight, or after the last page. Otherwise
     * the shared request moves to the next page, clears topWorkUid, and carries the sessionId from
     * the latest response.
     */
    private fun requestMoreData() {
        val data = inspirationData ?: return
        when {
            requesting -> {}
            !data.hasNext -> {}
            else -> {
                // 加载更多
                inspirationRecommendRequest?.also {
                    it.topWorkUid = null
                    it.curPage++
                    it.sessionId = data.sessionId
                    requestRecommend(it)
                }
            }
        }
    }

    /**
     * Clears the main input and sets its placeholder: a fixed voice hint per type, plus the text
     * placeholder from the cached scene config, or a built-in default when the cache has none.
     */
    private fun refreshMainInputHint() {
        mainInputView.fastFill("")
        val mainHint =
            if (inspirationType == TYSquareItem.Type.IMAGE) "按住说出图片描述" else "按住说出视频画面描述";
        val subHint = if (inspirationType == TYSquareItem.Type.IMAGE) {
            InputViewSceneDataCenter.getAIDrawingConfigFromCache()?.placeholder
                ?: "请输入您想要生成的图片描述"
        } else {
            InputViewSceneDataCenter.getAIVideoConfigFromCache()?.placeholder
                ?: "请输入生成的视频描述"
        }

        mainInputView.setPlaceHolder(
            TYChatInputPlaceholder(
                subHint,
                mainHint,
                TYChatInputPlaceholder.Priority.normal
            )
        )
    }

    /**
     * Only the first picked image is used, and nothing happens if the activity is finishing.
     * Images over 10 * 1024 * 1024 = 10485760 bytes are rejected with a snackbar; otherwise the
     * form opens 300 ms later with the cut or real path as localImg and the current prompt as
     * inputText.
     */
    private fun selectImage() {
        TYAlbumLauncher
            .buildCommonGallery(this, TYAlbumConfig.build(TYAlbumSelectTypeEnum.SELECT_IMAGE, false, true))
            .isGif(true)
            .isHeic(true)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>) {
                    if (this@TYInspirationSquareActivity.isFinishing) {
                        return
                    }
                    result.firstOrNull()?.let { image ->
                        if (image.size > 10 * 1024 * 1024) {
                            KAliyunUI.showSnackBar(
                                this@TYInspirationSquareActivity,
                                "请选择小于10M的图片",
                                KAliyunUI.ToastType.WARNING
                            )
                            return
                        }
                        val paramsJsonObject = JSONObject()
                        paramsJsonObject["localImg"] = image.cutOrRealPath
                        paramsJsonObject["inputText"] = input
                        MainLooper.getInstance().postDelayed({
                            showForm(input, paramsJsonObject)
                        }, 300)
                    }
                }

                override fun onCancel() {
                }

            })
    }

    /**
     * Shows the overlay and opens the plugin of the nav-bar button matching the type (AI_IMAGE for
     * IMAGE, AI_VIDEO for VIDEO), taken from buttons whose aboveVisible is not false. For NONE no
     * button matches, so only the overlay appears. inputText is added only when the caller did not
     * set it. Each call registers the keyboard listener, and hideForm unregisters it.
     */
    private fun showForm(input: String = "", param: JSONObject = JSONObject(), voiceMode: Boolean = false) {
        subView.visibility = View.VISIBLE
        val navBarData =
            InputViewSceneDataCenter.getInputNavBarDataFromCacheWithSticky()
        val buttons = navBarData?.funButtons?.filter { it.aboveVisible != false }?.let { ArrayList(it) }
        if (!buttons.isNullOrEmpty()) {
            buttons.forEach {
                if ((inspirationType == TYSquareItem.Type.IMAGE && it.code == InputViewNavBarEnum.AI_IMAGE.code)
                    || (inspirationType == TYSquareItem.Type.VIDEO && it.code == InputViewNavBarEnum.AI_VIDEO.code)
                ) {
                    if (!param.containsKey("inputText")) {
                        param["inputText"] = input
                    }
                    if (voiceMode) {
                        formInputView.showToolBarPlugin(it)
                        return@forEach
                    }
                    formInputView.showToolBarPlugin(it, param.toJSONString())
                }
            }
        }
        KeyboardVisibilityHelper.register(this, keyboardListener)
    }

    /**
     * When the keyboard shows, the root's bottom margin is set to the keyboard height, so the form
     * sits above it; reassigning layoutParams makes the margin change take effect.
     */
    private val keyboardListener = object : IKeyboardVisibilityListener {
        override fun onKeyboardShow(keyboardHeight: Int) {
            binding.inspirationSquareRoot.apply {
                (layoutParams as FrameLayout.LayoutParams).bottomMargin = keyboardHeight
                layoutParams = layoutParams
            }
            formInputView.onKeyboardShow()
            subView.requestLayout()
        }

        override fun onKeyboardDismiss() {
            adjustLayoutAfterKeyboardDismiss()
            subView.requestLayout()
        }
    }

    /**
     * Resets the root margin to 0 and tells both input views the keyboard is gone; used by both
     * the keyboard-dismiss callback and hideForm.
     */
    private fun adjustLayoutAfterKeyboardDismiss() {
        binding.inspirationSquareRoot.apply {
            (layoutParams as FrameLayout.LayoutParams).bottomMargin = 0
            layoutParams = layoutParams
        }
        formInputView.onKeyboardHide()
        mainInputView.onKeyboardHide()
    }

    /**
     * The form text is read before the plugin closes so it survives into input for the next
     * showForm; the main input itself is cleared by refreshMainInputHint.
     */
    private fun hideForm() {
        input = formInputView.getEditTextContent()
        formInputView.closeScenePlugin()
        subView.visibility = View.GONE
        KeyboardVisibilityHelper.unregister(this, keyboardListener)
        adjustLayoutAfterKeyboardDismiss()
        refreshMainInputHint()
    }

    /**
     * Wraps the content into a SendMsgModel, with extContent as formData and image upload turned
     * off, and posts it as an InspirationSquareFromEvent. It then clears the form and finishes the
     * activity.
     */
    private fun sendMsg(
        content: String,
        action: String?,
        extContent: String?,
        bizExtInfo: JSONObject?
    ) {
        val msg = SendMsgModel(content).also {
            it.action = action
            it.formData = extContent
            it.needUploadImage = false
            it.bizExtInfo = bizExtInfo
        }
        // 通过RxBus发送消息事件
        RxBusUtil.send(InspirationSquareFromEvent(msg))
        formInputView.fastFill("")
        finishWithAnimation()
    }

    /**
     * Back goes through the same exit as the close button, so it also uses the slide-down
     * animation.
     */
    override fun onBackPressed() {
        exitInspirationSquare()
    }

    private fun exitInspirationSquare() {
        finishWithAnimation()
    }



    /**
     最终的finish逻辑
     */
    fun finishWithAnimation() {
        // Applying the transition right after finish gives the slide-down exit that mirrors the
        // slide-up entry set in onCreate.
        finish()
        overridePendingTransition(R.anim.ps_anim_none, R.anim.ps_anim_down_out)
    }

    /**
     * Ids already reported as exposed, read and written through the OnExposedItemListener contains
     * and add methods, and cleared on pull-to-refresh.
     */
    private val exposedItems = mutableSetOf<String>()

    override fun contains(id: String): Boolean {
        return exposedItems.contains(id)
    }

    override fun add(id: String) {
        exposedItems.add(id)
    }

    override fun getPageName() = PAGE_NAME_CAPSULE

    /**
     * The same "5176." page prefix that the scroll-idle slide event uses in its spm.
     */
    override fun getPageSpmCntHeader(): String {
        return "5176.$PAGE_NAME_CAPSULE"
    }
}
