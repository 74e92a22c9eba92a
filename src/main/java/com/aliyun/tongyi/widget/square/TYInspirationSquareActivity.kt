/*
 * Shows a staggered grid of inspiration works for image or video generation, chosen by an intent
 * type. It lets the user open a work's detail page or start a creation form whose text goes back
 * to the calling screen. Data comes from a cached copy first, then from either a recommendation
 * endpoint or a paged helper, depending on an experiment flag. Both paths merge pages into
 * inspirationData and hand it to renderData, which switches between the grid and a retry screen.
 * The main input only opens the form: its clicks show a second input in an overlay panel, which
 * submits through setResult and closes the screen. Keyboard listening is registered when the panel
 * opens and removed when it closes.
 */
package com.aliyun.tongyi.widget.square

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.discovery.DiscoveryConst
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.databinding.ActivityTyinspirationSquareBinding
import com.aliyun.tongyi.discovery.DiscoveryTabViewModel
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.ShapeUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.kit.utils.getSpByKey
import com.aliyun.tongyi.kit.utils.saveSp
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.extension.header
import com.aliyun.tongyi.uikit.extension.inspirationFooter
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.TYInspirationSquareRefreshFooter
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.widget.inputview.InputPlaceholderManager
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.tongyi.widget.inputview.TYInputConfig
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.AIDrawingConfig
import com.aliyun.tongyi.widget.inputview.scene.data.model.AIVideoConfig
import com.aliyun.tongyi.widget.square.TYInspirationSquareItem.Type
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velriria.infra.abmate.experiments.DiscoveryCuratedExp

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

/**
 * The activity reads an Int "type" and an optional "input" extra. It finishes with RESULT_OK and
 * "content", "action", "formParam" and "bizExtInfo" extras when the form submits, and without
 * setting a result on close or back.
 */
class TYInspirationSquareActivity : TYBaseActivity() {
    companion object {
        private const val TAG = "TYInspirationSquareActivity"
        const val INSPIRATION_REQUEST_CODE: Int = 0x5566
    }

    private val binding: ActivityTyinspirationSquareBinding by inflateViewBinding(
        ActivityTyinspirationSquareBinding::inflate
    )

    private lateinit var toolBarView: LinearLayout
    private lateinit var retryView: LinearLayout

    private lateinit var adapter: TYInspirationSquareRecyclerAdapter
    private lateinit var refreshLayout: SmartRefreshLayout

    /**
     * Holds the current grid contents and paging cursor, shared by both request paths and
     * renderData. Null means nothing has loaded, which renderData shows as the retry screen.
     */
    private var inspirationData: TYInspirationSquareData? = null
    /**
     * True while a request is in flight. requestMoreData and the scroll listener check it so
     * paging does not start during a request, and each callback clears it.
     */
    private var requesting = false
    /**
     * Set once in onCreate from the intent. It drives the channel, workTypes, cache key, input
     * visuals and which nav button showForm opens.
     */
    private var inspirationType = Type.NONE

    private lateinit var mainInputView: TYInputViewV2

    private lateinit var subView: LinearLayout
    private lateinit var formInputView: TYInputViewV2

    /**
     * Draft text carried between the form and the main input: seeded from the "input" extra, saved
     * by hideForm and passed into each showForm.
     */
    private var input: String = ""
    /**
     * A default only until initInspirationView copies the adapter's page size, which both request
     * paths then use.
     */
    private var pageSize = 20

    // 推荐接口相关
    private var enableRecommend: Boolean = false
    /**
     * Kept between calls so requestMoreData can advance the same request's page. It is replaced on
     * every refresh.
     */
    private var inspirationRecommendRequest: InspirationRecommendRequest? = null
    /**
     * Sent with every request. Video uses its own value, and all other types share the default set
     * in onCreate.
     */
    private var channel = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.getRoot())
        //界面从下往上进入效果
        overridePendingTransition(R.anim.ps_anim_up_in, R.anim.ps_anim_none)

        val type = intent.getIntExtra("type", 0)
        input = intent.getStringExtra("input") ?: ""

        inspirationType = Type.fromCode(type)
        channel = "wanxMellaZo"
        if (inspirationType == Type.VIDEO) {
            channel = "wanxAiVideo"
        }

        // Read once, so a screen keeps one request path for its whole life.
        enableRecommend = DiscoveryCuratedExp.enableRec

        // initInspirationView must run before loadSp and refreshData, because renderData uses the
        // adapter, refresh layout, retry view and main input it sets up. The cache renders first
        // and the network result replaces it.
        initInspirationView()
        loadSp()
        refreshData()

        // initSubView can run last because formInputView is only reached from user actions and
        // from keyboard callbacks registered by showForm.
        initSubView()
    }

    /**
     * Shows the last saved first page for this type at once. Only a non-empty cache is used.
     * Marking it isCache lets renderData tell the adapter the list is not fresh, and the next
     * successful first page overwrites the saved copy.
     */
    private fun loadSp() {
        val cache: TYInspirationSquareData? =
            DiscoveryTabViewModel.prefs.getSpByKey(getKeyByType(inspirationType), TYInspirationSquareData::class.java)

        if (cache != null && !cache.list.isEmpty()) {
            cache.isCache = true

            inspirationData = cache
            renderData(inspirationData)
        }
    }

    fun initInspirationView() {
        val dp12 = UiKitUtils.dp2px(this, 12f)
        val params = binding.inspirationSquareTitle
            .getLayoutParams() as ConstraintLayout.LayoutParams
        // Pushes the title below the status bar. For example, with a 24px status bar and 12dp
        // equal to 36px, topMargin becomes 60px.
        params.topMargin = dp12 + ScreenUtils.getStatusBarHeight(this)
        binding.inspirationSquareTitle.setLayoutParams(params)

        binding.inspirationSquareClose.setOnClickListener { view: View? -> exitInspirationSquare() }

        // The column count comes from a resource and is reused by the layout manager, the item
        // decoration and the scroll listener's prefetch threshold.
        val column = getResources().getInteger(R.integer.inspirate_square_column_num)
        binding.inspirationSquareRv.setItemAnimator(null)
        binding.inspirationSquareRv
            .setLayoutManager(StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL))
        binding.inspirationSquareRv.addItemDecoration(
            TYInspirationSquareItemDecoration(
                column,
                UiKitUtils.dp2px(this, 8f),
                UiKitUtils.dp2px(this, 10f)
            )
        )

        adapter = TYInspirationSquareRecyclerAdapter(this,
            object : TYInspirationSquareRecyclerAdapter.OnItemClickListener {
                // Builds the detail URL by appending raw item values to the base constant with no
                // URL-encoding, so the fields go into the query as they are.
                override fun onItemClick(item: TYInspirationSquareItem) {
                    // 跳转详情页
                    val url = DiscoveryConst.URL_INSPIRATION_SQUARE_DETAIL_H5 +
                            "workCode=" + item.workCode +
                            "&source=inspirationSquare" +
                            "&workId=" + item.workId +
                            "&&hideNavBar=true" +
                            "&hideNavBar=true" +
                            "&workDivision=" + item.workDivision +
                            "&inFullScreen=1" +
                            "&size=" + item.width + "&" + item.height
                    RouterUtils.routerNavigator(this@TYInspirationSquareActivity, url)
                }

                // Posted to the UI thread because showForm changes view visibility, and the
                // adapter call may come from another thread.
                override fun onDoSameClick(input: String, param: JSONObject) {
                    runOnUiThread(Runnable { showForm(input, param) })
                }

                override fun onDetailFail() {
                }
            })
        binding.inspirationSquareRv.setAdapter(adapter)
        pageSize = adapter.pageSize

        // Pull-to-refresh reloads the first page on whichever path enableRecommend selected.
        binding.inspirationSquareRefresh.header {
            refreshData()
        }

        // Load-more goes through requestMoreData, which also checks requesting. When there is no
        // next page, the spinner is closed right away.
        binding.inspirationSquareRefresh.inspirationFooter {
            // 还有下一页时加载更多，否则结束加载
            if (inspirationData != null && inspirationData!!.hasNext) {
                requestMoreData()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
        // The footer lambda above reads refreshLayout only when load-more fires, which happens
        // after this assignment has run.
        refreshLayout = binding.inspirationSquareRefresh

        binding.inspirationSquareRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.getLayoutManager() as StaggeredGridLayoutManager
                // One slot per column, since a staggered grid reports one last visible position
                // per span.
                val lastPositions = IntArray(getResources().getInteger(R.integer.inspirate_square_column_num))
                layoutManager.findLastVisibleItemPositions(lastPositions)
                // The furthest of the per-column positions is used, and an empty array falls back
                // to 0.
                val lastPosition = lastPositions.maxOrNull() ?: 0
                // Prefetches the next page once the last visible item is within three rows of the
                // end. With 2 columns and 40 items, paging starts when position 34 or later is
                // visible, provided no request is running and a next page exists.
                if (!requesting && inspirationData != null && inspirationData!!.hasNext && lastPosition >= adapter.itemCount - getResources().getInteger(
                        R.integer.inspirate_square_column_num
                    ) * 3
                ) {
                    requestMoreData()
                }
            }
        })

        retryView = binding.inspirationSquareNetError
        // This local name is the retry button. It shadows the retryView field, which holds the
        // whole error container assigned just above.
        val retryView = binding.inspirationSquareNetErrorRetry
        ShapeUtils.setBackgroundWithShapeDrawable(
            retryView,
            getResources().getColor(R.color.theme_color),
            UiKitUtils.dp2px(this, 16f)
        )
        // Retry reloads the first page. renderData hides the error container again once a
        // non-empty list arrives.
        retryView.setOnClickListener(View.OnClickListener { view: View? -> refreshData() })

        toolBarView = binding.inspirationSquareInputToolbar
        mainInputView = binding.inspirationSquareInput
        mainInputView.setReceiver(false)

        // Only non-image types get the image-picker toolbar. The image type hides it and uses the
        // other input background.
        if (inspirationType == Type.IMAGE) {
            toolBarView.setVisibility(View.GONE)
            binding.inspirationSquareInputContainerBg
                .setImageResource(R.drawable.inspiration_square_input_background1)
        } else {
            toolBarView.setOnClickListener(View.OnClickListener { view: View? -> selectImage() })

            ShapeUtils.setBackgroundWithShapeDrawable(
                toolBarView,
                getResources().getColor(R.color.theme_color_20),
                UiKitUtils.dp2px(this, 1f),
                getResources().getColor(R.color.background_capsule), UiKitUtils.dp2px(this, 16f)
            )
            binding.inspirationSquareInputContainerBg
                .setImageResource(R.drawable.inspiration_square_input_background2)
        }

        val config: TYInputConfig = TYInputConfig.Builder()
            .setImmersive_2(false)
            .addFuncList(emptyList())
            .build()
        mainInputView.setConfig(config)
        // The main input never sends anything itself. Its text callbacks are empty, and it uses
        // the intercept hooks to open the form instead.
        mainInputView.setListener(object : TYInputViewV2.InputListener {
            override fun afterTextChanged(lineCount: Int, isChange: Boolean) {
                // 主输入框文本变化，不需要特殊处理
            }

            override fun clearInput() {
            }

            override fun getCurrentSessionId(): String? {
                return null
            }

            override fun inputContent(content: String, action: String?, formParam: String?, bizExtInfo: JSONObject?) {
            }

            override fun onViewChange(event: String) {
            }

            override fun stopAnswer() {
            }

            // Tapping the hint opens the form with the saved draft, and returning true consumes
            // the tap.
            override fun interceptHintViewClick(): Boolean {
                showForm(input)
                return true
            }

            // Returning true keeps the main input from switching into text mode.
            override fun interceptSwitchTextMode(): Boolean {
                return true
            }

            // The form input is switched to voice mode before the form opens. In voice mode,
            // showForm opens the plugin without passing the draft parameters.
            override fun interceptToggleVoiceClick(): Boolean {
                formInputView.switchVoiceMode()
                showForm(input, voiceMode = true)
                return true
            }
        })
        refreshMainInputHint()
    }

    /**
     * Sets up the overlay form panel: a rounded card over a mask, holding formInputView. Both its
     * text and voice submissions end in sendMsg.
     */
    fun initSubView() {
        subView = binding.inspirationSquareSub

        val roundBg = binding.inspirationSquareSubBackground
        ShapeUtils.setBackgroundWithShapeDrawable(
            roundBg,
            getResources().getColor(R.color.background_primary),
            UiKitUtils.dp2px(this, 24f).toFloat(),
            UiKitUtils.dp2px(this, 24f).toFloat(),
            0f,
            0f
        )

        // On Android, setting even a null click listener makes the view clickable. Taps on the
        // card are therefore consumed and do not fall through to the mask, which would close the
        // form.
        roundBg.setOnClickListener(null)
        formInputView = binding.inspirationSquareInput2

        val config: TYInputConfig = TYInputConfig.Builder()
            .setImmersive_2(false)
            .addFuncList(emptyList())
            .build()
        formInputView.setConfig(config)

        // Voice results take the same exit as typed ones. The ASR task and request ids are not
        // passed on.
        formInputView.setVoiceListener(object : TYInputViewV2.InputVoiceListener {
            override fun inputVoiceContent(
                content: String,
                action: String?,
                formParam: String?,
                asrTaskId: String?,
                asrRequestId: String?,
                bizExtInfo: JSONObject?
            ) {
                sendMsg(content, action, formParam, bizExtInfo)
            }
        })
        formInputView.setListener(object : TYInputViewV2.InputListener {
            // Returning true means the close click is handled here: the panel is hidden and the
            // screen stays open.
            override fun interceptCloseButtonClick(): Boolean {
                hideForm()
                return true
            }

            override fun onItemViewClick(clickWhere: String, item: String, targetView: View?) {
                // Picking an image inside the form broadcasts an upload-start event carrying the
                // form's current scene.
                if (item == "scene_image") {
                    EventBus.getDefault()
                        .post(MessageEvent("event_input_view_image_upload_start", formInputView.scene))
                }
            }

            override fun afterTextChanged(lineCount: Int, isChange: Boolean) {
                // 子输入框文本变化，不需要特殊处理
            }

            override fun clearInput() {
            }

            override fun getCurrentSessionId(): String? {
                return null
            }

            // Typed submissions return to the caller through sendMsg, which also finishes this
            // screen.
            override fun inputContent(content: String, action: String?, formParam: String?, bizExtInfo: JSONObject?) {
                sendMsg(content, action, formParam, bizExtInfo)
            }

            override fun onViewChange(event: String) {
            }

            override fun stopAnswer() {
            }
        })

        // Tapping the mask outside the card closes the form the same way as its close button.
        binding.inspirationSquareSubMask.setOnClickListener(View.OnClickListener { view: View? -> hideForm() })
    }

    /**
     * Work types sent by the non-recommend path: two video types, three image types, or an empty
     * array for any other type.
     */
    private val workTypes: JSONArray
        get() {
            val array = JSONArray()
            if (inspirationType == Type.VIDEO) {
                array.add("text_to_video")
                array.add("image_to_video")
            } else if (inspirationType == Type.IMAGE) {
                array.add("text_to_image_v2")
                array.add("text_to_image_lite_v2")
                array.add("text_to_image")
            }
            return array
        }

    /**
     * Each type gets its own cache entry, keyed by this prefix plus the type's string form. loadSp
     * reads it, and both first-page success paths write it.
     */
    private fun getKeyByType(type: Type): String {
        return "sp_key_inspiration_square_image" + type
    }

    /**
     * Starts over from the first page. The recommend path builds a fresh request object, so
     * earlier paging state is dropped; the other path asks for index 0.
     */
    private fun refreshData() {
        if (enableRecommend) {
            // 走推荐接口路径
            inspirationRecommendRequest = InspirationRecommendRequest(
                "his",
                0,
                1,
                pageSize,
                channel = channel
            )
            requestRecommend(inspirationRecommendRequest)
        } else {
            // 走原有刷新接口路径
            requestData(0, pageSize)
        }
    }

    /**
     * 请求推荐列表
     */
    private fun requestRecommend(request: InspirationRecommendRequest?) {
        if (request == null) return

        requesting = true
        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_RECOMMEND_LIST, "POST",
            JSON.toJSONString(request),
            object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(json: JSONObject?) {
                    super.onResponse(json)
                    requesting = false

                    val dataJson = json?.getJSONObject("data")
                    // With no data block, a first page becomes an empty result without rendering,
                    // and a later page stops further paging; the indicators are finished.
                    if (dataJson == null) {
                        if (request.curPage == 1) {
                            inspirationData = TYInspirationSquareData(ArrayList(), 0, false)
                        } else {
                            inspirationData?.hasNext = false
                        }
                        runOnUiThread {
                            refreshLayout.finishRefresh(true)
                            refreshLayout.finishLoadMore()
                        }
                        return
                    }

                    // Parsed only after the data block is known to be present.
                    val data: TYInspirationSquareData = TYInspirationSquareData.parseJSONObject(dataJson)

                    // A first page replaces the list and is cached with requestIndex 0, which
                    // tells renderData to end the refresh indicator rather than the load-more one.
                    if (request.curPage == 1) {
                        DiscoveryTabViewModel.prefs.saveSp(getKeyByType(inspirationType), data)
                        data.requestIndex = 0
                        inspirationData = data
                    } else {
                        // Later pages advance requestIndex by the new page's size: after a first
                        // page at index 0, a 20-item second page gives 20 and a third gives 40.
                        // The new items are appended to the existing list, and the cursor and
                        // hasNext are copied over.
                        data.requestIndex =
                            (if (inspirationData != null) inspirationData!!.requestIndex + data.list.size else 1)
                        inspirationData?.list?.addAll(data.list)
                        inspirationData?.requestIndex = data.requestIndex
                        inspirationData?.hasNext = data.hasNext
                        inspirationData?.nextIndex = data.nextIndex
                    }
                    // Network data is marked fresh before rendering, so the adapter's cache flag
                    // turns off after the first successful response.
                    inspirationData?.isCache = false
                    renderData(inspirationData)
                }

                override fun onFailure(call: Call, e: Exception) {
                    requesting = false
                    // A failed first page is rendered only when nothing is shown yet. Null data
                    // brings up the retry screen, and an empty list marks the footer. Cached or
                    // earlier data stays visible, the indicators are finished and a failed later
                    // page is stepped back, so it is asked for again.
                    if (request.curPage == 1 && inspirationData?.list.isNullOrEmpty()) {
                        renderData(inspirationData)
                    } else {
                        if (request.curPage != 1) {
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
     * Index-based paging: nextIndex 0 means a refresh, and any other value is the cursor the
     * previous page returned.
     */
    private fun requestData(nextIndex: Int, pageSize: Int) {
        requesting = true

        TYInspirationSquareDataHelper.requestInspirationSquareData(
            nextIndex,
            pageSize,
            workTypes,
            channel,
            object : TYInspirationSquareDataHelper.TYInspirationSquareDataCallback {
                override fun onSuccess(data: TYInspirationSquareData) {
                    TLogger.info(
                        TAG, "responseData: requestIndex=" + nextIndex + ",nextIndex=" + data.nextIndex + " ,dataSize=" + data.list.size +
                                ", hasNext=" + data.hasNext
                    )
                    requesting = false

                    // Recorded so renderData can tell a refresh (0) from a load-more and finish
                    // the matching indicator.
                    data.requestIndex = nextIndex

                    // A refresh replaces the list and caches it for loadSp. A later page is
                    // appended to the existing list and takes over its hasNext and nextIndex.
                    if (nextIndex == 0) {
                        inspirationData = data
                        DiscoveryTabViewModel.prefs.saveSp(getKeyByType(inspirationType), data)
                    } else {
                        inspirationData?.list?.addAll(data.list)
                        inspirationData?.hasNext = data.hasNext
                        inspirationData?.nextIndex = data.nextIndex
                    }
                    inspirationData?.isCache = false
                    renderData(inspirationData)
                }

                // A failed refresh resets requestIndex to 0 and renders only when nothing is
                // shown: null gives the retry screen, and an empty list marks the footer. A failed
                // later page sets hasNext to false, which stops scroll and footer paging until a
                // successful refresh replaces the data.
                override fun onFailure() {
                    requesting = false

                    if (nextIndex == 0) {
                        if (inspirationData != null) {
                            inspirationData!!.requestIndex = nextIndex
                        }
                        if (inspirationData?.list.isNullOrEmpty()) {
                            renderData(inspirationData)
                        }
                    } else {
                        inspirationData?.hasNext = false
                    }
                }
            })
    }

    /**
     * Runs its work on the UI thread, so callbacks on any thread can call it. There are three
     * outcomes: null shows the retry screen and hides the grid and inputs, an empty list tells the
     * footer that loading more failed, and any other list fills the grid.
     */
    private fun renderData(data: TYInspirationSquareData?) {
        runOnUiThread(Runnable {
            if (data == null) {
                retryView.setVisibility(View.VISIBLE)
                refreshLayout.setVisibility(View.INVISIBLE)
                mainInputView.setVisibility(View.GONE)
                if (inspirationType == Type.VIDEO) {
                    toolBarView.setVisibility(View.GONE)
                }
                refreshLayout.finishRefresh(true)
                refreshLayout.finishLoadMore()
                binding.inspirationSquareInputContainerBg.setVisibility(View.GONE)
            } else if (data.list.isEmpty()) {
                val footer = refreshLayout.getRefreshFooter() as TYInspirationSquareRefreshFooter?
                footer?.onRequestMoreFailure()
            } else {
                // Views are restored only when leaving the retry screen, so ordinary renders skip
                // this step.
                if (retryView.getVisibility() == View.VISIBLE) {
                    retryView.setVisibility(View.GONE)
                    refreshLayout.setVisibility(View.VISIBLE)
                    mainInputView.setVisibility(View.VISIBLE)
                    if (inspirationType == Type.VIDEO) {
                        toolBarView.setVisibility(View.VISIBLE)
                    }
                    binding.inspirationSquareInputContainerBg.setVisibility(View.VISIBLE)
                }

                // Stored again because a cached or freshly parsed object may be passed in, and
                // later paging reads this same object.
                inspirationData = data
                if (data.requestIndex == 0) {
                    refreshLayout.finishRefresh(true)
                } else {
                    refreshLayout.finishLoadMore()
                }

                // The full merged list is handed over each time. isCache tells the adapter whether
                // the list came from loadSp.
                adapter.setData(data.list, data.isCache)

                // Once the data reports no next page, the footer switches to its no-more-data
                // state.
                if (!data.hasNext) {
                    val footer = refreshLayout.getRefreshFooter() as TYInspirationSquareRefreshFooter?
                    footer?.setNoMoreData()
                }
            }
        })
    }

    /**
     * Shared by the scroll listener and the footer. It does nothing while a request runs, before
     * any data exists, or once hasNext is false.
     */
    private fun requestMoreData() {
        val lastData: TYInspirationSquareData? = inspirationData
        if (requesting || lastData == null || !lastData.hasNext) {
            return
        }

        if (enableRecommend) {
            // 推荐接口的翻页
            val request = inspirationRecommendRequest ?: return
            // 清除topWorkUid
            request.topWorkUid = null
            // Advances the stored request by one page, for example from 1 to 2. If that page
            // fails, requestRecommend steps it back, so the next attempt asks for page 2 again.
            request.curPage = request.curPage + 1
            requestRecommend(request)
        } else {
            // 按nextIndex翻页
            requestData(lastData.nextIndex, pageSize)
        }
    }

    /**
     * Clears the main input and sets its placeholder and voice hint for the current type. The
     * placeholder comes from the cached scene config when one exists, otherwise from a built-in
     * fallback text.
     */
    private fun refreshMainInputHint() {
        mainInputView.fastFill("")
        val hint: String = if (inspirationType == Type.IMAGE) "按住说出图片描述" else "按住说出视频画面描述"

        var inputPlaceHolder: String
        if (inspirationType == Type.IMAGE) {
            val imageSceneConfig: AIDrawingConfig? = InputViewSceneDataCenter.getAIDrawingConfigFromCache()
            inputPlaceHolder = imageSceneConfig?.placeholder ?: "请输入您想要生成的图片描述"
        } else {
            val videoSceneConfig: AIVideoConfig? = InputViewSceneDataCenter.getAIVideoConfigFromCache()
            inputPlaceHolder = videoSceneConfig?.placeholder ?: "请输入生成的视频描述"
        }

        mainInputView.setPlaceHolder(
            TYChatInputPlaceholder(
                inputPlaceHolder,
                hint,
                TYChatInputPlaceholder.Priority.normal
            )
        )
    }

    /**
     * Lets a non-image screen start from a picture: the picked file's path and the current draft
     * go into the form as parameters.
     */
    private fun selectImage() {
        // 图片选择
        TYAlbumLauncher.buildCommonGallery(
            this,
            TYAlbumSelectTypeEnum.SELECT_IMAGE,
            false,
            true
        )
            .isGif(true)
            .isHeic(true)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    // The picker result can arrive after the screen has started finishing, and
                    // nothing is shown then.
                    if (this@TYInspirationSquareActivity.isFinishing) {
                        return
                    }
                    if (result == null || result.isEmpty()) return

                    //打开素材表单页
                    val media: LocalMedia = result.get(0) ?: return

                    val size: Long = media.getSize()
                    // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A 12 MB image is rejected
                    // with a warning and the form is not opened.
                    if (size > 10 * 1024 * 1024) {
                        KAliyunUI.showSnackBar(
                            this@TYInspirationSquareActivity,
                            "请选择小于10M的图片",
                            KAliyunUI.ToastType.WARNING
                        )
                        return
                    }
                    val localPath: String? = media.getRealPath()
                    val param: JSONObject = JSONObject()
                    param.put("localImg", localPath)
                    param.put("inputText", input)

                    // showForm is posted to the main looper 300 ms later, so it runs on the UI
                    // thread after this picker callback returns.
                    MainLooper.getInstance()
                        .postDelayed(Runnable { showForm(input, param) }, 300)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Opens the overlay and shows the nav-bar plugin that matches this screen's type. For a type
     * that is neither image nor video, no button matches and no plugin is shown.
     */
    private fun showForm(
        input: String = "",
        param: JSONObject = JSONObject(),
        voiceMode: Boolean = false
    ) {
        subView.setVisibility(View.VISIBLE)
        val data = InputViewSceneDataCenter.getInputNavBarDataFromCacheWithSticky()
        // A button is skipped only when aboveVisible is exactly false; a null value counts as
        // visible.
        val navBarList = data?.funButtons?.filter { it.aboveVisible != false }
        if (!navBarList.isNullOrEmpty()) {
            for (button in navBarList) {
                if ((inspirationType == Type.IMAGE && button.code == InputViewNavBarEnum.AI_IMAGE.code)
                    || (inspirationType == Type.VIDEO && button.code == InputViewNavBarEnum.AI_VIDEO.code)
                ) {
                    // An inputText already set, as selectImage does, is kept; otherwise the draft
                    // fills it.
                    if (!param.containsKey("inputText")) {
                        param["inputText"] = input
                    }
                    // Voice mode opens the plugin without the JSON parameters, so a picked image
                    // or draft is not passed in that case.
                    if(voiceMode) {
                        formInputView.showToolBarPlugin(button)
                    } else {
                        formInputView.showToolBarPlugin(button, param.toJSONString())
                    }
                }
            }
        }

        // 监听键盘显隐以调整表单布局
        KeyboardVisibilityHelper.register(this, keyboardListener)
    }

    /**
     * Lifts the form above the soft keyboard by setting the root's bottom margin to the keyboard
     * height; a 900px keyboard gives a 900px margin. Dismissing the keyboard resets the margin to
     * 0.
     */
    private val keyboardListener: IKeyboardVisibilityListener =
        object : IKeyboardVisibilityListener {
            override fun onKeyboardShow(keyboardHeight: Int) {
                val framelayoutRoot = binding.inspirationSquareRoot
                val layoutParams =
                    framelayoutRoot.getLayoutParams() as FrameLayout.LayoutParams
                layoutParams.bottomMargin = keyboardHeight
                framelayoutRoot.setLayoutParams(layoutParams)
                formInputView.onKeyboardShow()
                subView.requestLayout()
            }

            override fun onKeyboardDismiss() {
                adjustLayoutAfterKeyboardDismiss()
                subView.requestLayout()
            }
        }

    /**
     * Shared by keyboard dismiss and hideForm, so closing the form also clears any margin left by
     * a keyboard that was still showing.
     */
    private fun adjustLayoutAfterKeyboardDismiss() {
        val frameLayoutRoot = binding.inspirationSquareRoot
        val layoutParams = frameLayoutRoot.getLayoutParams() as FrameLayout.LayoutParams
        layoutParams.bottomMargin = 0
        frameLayoutRoot.setLayoutParams(layoutParams)
        formInputView.onKeyboardHide()
        mainInputView.onKeyboardHide()
    }

    private fun hideForm() {
        // Read before the plugin is closed, so the typed text is kept as the draft for the next
        // showForm call.
        input = formInputView.getEditTextContent()
        formInputView.closeScenePlugin()
        subView.setVisibility(View.GONE)
        KeyboardVisibilityHelper.unregister(this, keyboardListener)
        adjustLayoutAfterKeyboardDismiss()
        refreshMainInputHint()
    }

    /**
     * Returns the submission to the caller. content is always sent, the optional fields only when
     * non-empty, and bizExtInfo as a JSON string.
     */
    private fun sendMsg(content: String, action: String?, formParam: String?, bizExtInfo: JSONObject?) {
        val intent = Intent()
        intent.putExtra("content", content)
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action)
        }
        if (!TextUtils.isEmpty(formParam)) {
            intent.putExtra("formParam", formParam)
        }
        if (bizExtInfo != null) {
            intent.putExtra("bizExtInfo", bizExtInfo.toJSONString())
        }
        setResult(RESULT_OK, intent)
        finishWithAnimation()
    }

    /**
     * Back goes through the same exit as the close button.
     */
    override fun onBackPressed() {
        exitInspirationSquare()
    }

    /**
     * Posts an empty fill-text event before leaving and sets no result, so listeners receive an
     * empty string on close.
     */
    private fun exitInspirationSquare() {
        EventBus.getDefault().post(MessageEvent("event_input_view_fill_text", ""))
        finishWithAnimation()
    }

    /**
     * Resets the shared input placeholder to empty, asks for the keyboard to hide, then finishes.
     * The slide-down transition is set after finish so it applies to this exit.
     */
    fun finishWithAnimation() {
        InputPlaceholderManager.update(
            TYChatInputPlaceholder(
                "",
                "", TYChatInputPlaceholder.Priority.normal
            )
        )
        EventBus.getDefault().post(MessageEvent("event_input_view_hide_keyboard", ""))
        finish()
        overridePendingTransition(R.anim.ps_anim_none, R.anim.ps_anim_down_out)
    }
}
