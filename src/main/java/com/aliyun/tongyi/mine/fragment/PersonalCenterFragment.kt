/*
 * Shows the signed-in user's personal center: the profile header, short previews of the user's
 * tools, roles and creations, a banner area, and entry points to settings, messages and editing.
 * initView wires the lists and starts loadAgentData, which first fills the tool and role previews
 * from a local cache. It then runs three coroutines on the main dispatcher: a sequential chain of
 * user, tools, roles, message status and edit permission requests, a creation list fetch with a
 * parallel count request, and a banner fetch. Each network call is wrapped by
 * suspendCancellableCoroutine and a callback that resumes with a fallback value on failure, so the
 * chains keep going with defaults. The firstLoad flag ties these together: it shows the loading
 * overlay, decides whether a failed user request ends the chain, and blocks onResumeRefresh until
 * the first chain finishes.
 */
package com.aliyun.tongyi.mine.fragment

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.ApiConstants
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.BaseFragment
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.beans.AgentListResponse
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.beans.UserInfo
import com.aliyun.tongyi.browser.v.BrowserLauncher
import com.aliyun.tongyi.databinding.FragmentPersonalCenterLayoutBinding
import com.aliyun.tongyi.kit.utils.ConfigUtils
import com.aliyun.tongyi.mine.PersonHeaderPreviewActivity
import com.aliyun.tongyi.mine.PersonalInfoEditActivity
import com.aliyun.tongyi.mine.activity.CurrentSettingActivity
import com.aliyun.tongyi.mine.adapter.CreationMineIndexAdapter
import com.aliyun.tongyi.mine.adapter.PersonalCenterAgentListAdapter
import com.aliyun.tongyi.mine.bean.CreationItemBean
import com.aliyun.tongyi.mine.bean.CreationListResponse
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.router.Router
import com.aliyun.tongyi.ut.PageTrack
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.CacheUtils
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.utils.ImageLoader
import com.aliyun.tongyi.utils.LogUtils
import com.aliyun.tongyi.utils.NetworkStateNotify
import com.aliyun.tongyi.utils.NetworkUtils
import com.aliyun.tongyi.utils.ScreenUtils
import com.aliyun.tongyi.utils.ThreadUtils
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.widget.banner.bean.BannerItem
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import okhttp3.Call
import java.util.Vector

@PageTrack(page = "Qwen-App-Page-Mine", value = "5176.28505476")
class PersonalCenterFragment : BaseFragment<FragmentPersonalCenterLayoutBinding>(), NetworkStateNotify.NetworkStateListener {
    /**
     * Log tag for this fragment's messages; it is a public instance property, so the anonymous
     * listeners reach it through this@PersonalCenterFragment.
     */
    val TAG: String = PersonalCenterFragment::class.java.simpleName


    /**
     * Created and registered in initView and unregistered in onDestroy; it delivers network
     * changes to notifyNetwork, onAvailable and onLost.
     */
    private var networkNotify : NetworkStateNotify? = null

    /**
     * Built lazily by showLoading and reused on later calls; hideLoadingAnimation ends it.
     */
    private var loadingAnimator: ObjectAnimator? = null

    /**
     * Network state as reported by NetworkStateNotify. onAvailable sets 2 and onLost sets -1, and
     * updateNetworkStatus treats -1 as no network.
     */
    private var networkState = 2

    override fun initView() {
        // Reads the current state before registering, so networkState is valid even if no change
        // is ever reported.
        networkState = NetworkStateNotify.currentState(context, null)
        networkNotify = NetworkStateNotify()
        networkNotify?.register(context, this)

        // Header with a left button that finishes the hosting activity.
        binding.header.showLeft()
        binding.header.setTitle(getString(R.string.personal_center_title))
        binding.header.setLeftButtonClickListener { onBackClick(it) }
        
        // 设置顶部按钮
        binding.clTopMessageCenter.setOnClickListener { onMessageClick(it) }
        binding.clTopSettingCenter.setOnClickListener { onSettingClick(it) }

        // 设置工具列表
        toolAdapter = PersonalCenterAgentListAdapter(0, tools)
        // Tool and role items both open the same agent chat; openAgentChat picks the route and the
        // tracking values from agent.isTool.
        toolAdapter?.setOnItemClickListener(object : PersonalCenterAgentListAdapter.OnItemClickListener {
            override fun onItemClick(agentBean: AgentBean) {
                openAgentChat(agentBean)
            }
        })
        // Both agent previews scroll sideways and each holds at most three items, since
        // loadAgentData caps tools and roles at three.
        binding.toolsList.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.toolsList.adapter = toolAdapter
        
        // 设置角色列表
        roleAdapter = PersonalCenterAgentListAdapter(1, roles)
        roleAdapter?.setOnItemClickListener(object : PersonalCenterAgentListAdapter.OnItemClickListener {
            override fun onItemClick(agentBean: AgentBean) {
                openAgentChat(agentBean)
            }
        })
        // Same horizontal layout as the tools list, here for roles.
        binding.list.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.list.adapter = roleAdapter
        
        // 初始化作品列表
        initCreationList()
        
        // 加载用户级别的数据
        loadAgentData()
        
        // 设置创作档案点击
        binding.llCreationTop.setOnClickListener { onCreationTopClick(it) }
    }

    /**
     * Click handlers for the profile, tool, role and network error controls; the creation and top
     * bar handlers are set in initView and initCreationList.
     */
    override fun setupListeners() {
        // 设置按钮点击事件
        binding.cvHeader.setOnClickListener { onAvatarClick(it) }
        binding.llEdit.setOnClickListener { onEditInfoClick(it) }
        
        // 设置工具相关点击事件
        binding.llToolsAll.setOnClickListener { onToolsAllClick(it) }
        binding.llToolsCreate.setOnClickListener { onCreateToolClick(it) }
        binding.llToolsEmpty.setOnClickListener { onEmptyToolsCreateClick(it) }
        
        // 设置角色相关点击事件  
        binding.llAgentAll.setOnClickListener { onAgentAllClick(it) }
        binding.llAgentCreate.setOnClickListener { onCreateRoleClick(it) }
        binding.llAgentEmpty.setOnClickListener { onEmptyRoleCreateClick(it) }
        
        // 设置网络错误页面点击事件
        binding.layoutNetworkError.btnCheckNetwork.setOnClickListener {
            // 跳转到WIFI设置
            onWifiSettingsClick(it)
        }
        binding.layoutNetworkError.btnRefresh.setOnClickListener {
            // 重试
            onRetryClick(it)
        }
        
        // Gives the two create buttons a quarter of the screen width minus 82dp. With a width of
        // 1080 and dp2px returning 246, each becomes (1080 - 246) / 4 = 208 pixels.
        val itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 82f)) / 4
        binding.llToolsCreate.layoutParams.width = itemWidth
        binding.llAgentCreate.layoutParams.width = itemWidth
    }

    /**
     * Reloads data each time the page resumes, except before the first chain ends or when offline.
     */
    override fun onResumeRefresh() {
        super.onResumeRefresh()
        // While firstLoad is true the load started by initView is still running, so a second one
        // is not started.
        if (!firstLoad) {
            // No reload when offline; the current contents stay on screen.
            if(!NetworkUtils.isConnected(requireContext())){
                return
            }
            loadAgentData()
        }
    }

    /**
     * Keeps the state reported by the listener; only updateNetworkStatus reads networkState, and
     * it reads a fresh value first.
     */
    override fun notifyNetwork(state: Int) {
        networkState = state
    }

    override fun onAvailable() {
        networkState = 2
    }

    override fun onLost() {
        networkState = -1
    }

    /**
     * Orders newer publish times first: with first at 5 and second at 3 the result is -1, so first
     * sorts ahead.
     */
    private fun compareByPublishTime(first: AgentBean, second: AgentBean): Int {
        return if (first.publishTime < second.publishTime) 1 else -1
    }

    /**
     * Sorts the vector in place with compareByPublishTime, newest first.
     */
    private fun sortAgents(agents: Vector<AgentBean>) {
        agents.sortWith(Comparator { first: AgentBean, second: AgentBean ->
            compareByPublishTime(first, second)
        })
    }

    /**
     * Shows either the creation preview row or the empty block, based on creationPreview alone.
     */
    private fun refreshCreationList() {
        // creationPreview holds at most PREVIEW_CREATION_SIZE items, taken from creations in
        // loadAgentData.
        if (creationPreview.size > 0) {
            binding.llCreationList.visibility = View.VISIBLE
            binding.llCreationEmpty.visibility = View.GONE
            creationAdapter?.setData(creationPreview)
        } else {
            binding.llCreationList.visibility = View.GONE
            binding.llCreationEmpty.visibility = View.VISIBLE
        }

        // The more icon depends on the full fetched list, not the preview. The list request asks
        // for 5 items, so 5 returned gives a preview of 4 with the icon shown. Exactly 4 returned
        // hides the icon, as does 3.
        if (creations.size > PREVIEW_CREATION_SIZE) {
            binding.ivCreationMore.visibility = View.VISIBLE
        } else {
            binding.ivCreationMore.visibility = View.GONE
        }
    }

    /**
     * Unregisters the network listener so it stops receiving callbacks after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (networkNotify != null) {
            networkNotify!!.unregister(context)
        }
    }

    /**
     * True until the first loadAgentData chain finishes or its first user request fails; it gates
     * the loading overlay and onResumeRefresh.
     */
    private var firstLoad = true

    /**
     * Profile shown in the header, first taken from UserManager and then replaced by a successful
     * server response.
     */
    private var userInfo: UserInfo? = null

    /**
     * Controls whether the edit entry is visible; it falls back to true when the edit permission
     * request fails.
     */
    private var editEnabled = true

    /**
     * Result of the message status request; it shows the red tip on the message button.
     */
    private var showTopMsgTip = false

    /**
     * Horizontal adapter for the creation preview, created in initCreationList and fed by
     * refreshCreationList.
     */
    private var creationAdapter: CreationMineIndexAdapter? = null
    private var roleAdapter: PersonalCenterAgentListAdapter? = null
    private var toolAdapter: PersonalCenterAgentListAdapter? = null
    /**
     * Totals reported by the server for roles and tools. They fill the "all" labels and are
     * checked against the create limit.
     */
    private var roleTotal = 0
    private var toolTotal = 0

    /**
     * Default create limit, used when the "maxAgentCnt" config has no value.
     */
    private val maxAgentCount = 100
    /**
     * Tools and roles saved under the "agents_data_type_personal" cache key at the end of each
     * successful chain, and read back at the start of the next load.
     */
    private val agentCache = Vector<AgentBean>()
    /**
     * Role preview, at most three items, passed to roleAdapter in initView.
     */
    private val roles = Vector<AgentBean>()
    /**
     * Tool preview, at most three items, passed to toolAdapter in initView.
     */
    private val tools = Vector<AgentBean>()
    /**
     * Full creation list from the last fetch; its size decides whether the more icon shows.
     */
    private val creations = ArrayList<CreationItemBean>()
    /**
     * First PREVIEW_CREATION_SIZE items of creations, the ones drawn in the row.
     */
    private val creationPreview = ArrayList<CreationItemBean>()
    /**
     * Banners from the last fetch; the click handlers index into it by position.
     */
    private val banners = ArrayList<BannerItem>()

    /**
     * Sets up the creation row and its "all" link; initView calls it before loadAgentData, so the
     * adapter exists when data arrives.
     */
    fun initCreationList() {
        binding.llCreationAll.setOnClickListener { onCreationAllClick(it) }
        creationAdapter = CreationMineIndexAdapter()
        creationAdapter?.setOnItemClickListener(object : CreationMineIndexAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, item: CreationItemBean) {
                // Logs the tapped position and its detail address.
                LogUtils.info(this@PersonalCenterFragment.TAG, "pos  " + pos + " , url : " + item.detailAddress)
                // Records the tap with the item's id, code, address and module, marked as coming
                // from this page.
                UtTracker.track(
                    PAGE_SPM, PAGE_NAME, "clkDigitalWork",
                    mapOf(
                        "c1" to item.id.toString(),
                        "c2" to item.workCode,
                        "c3" to item.detailAddress,
                        "c4" to item.workModule,
                        "c9" to "mine"
                    )
                )
                // Opens the item's detail address through the router, with no extra query
                // parameters; nothing happens once the fragment is detached.
                this@PersonalCenterFragment.activity?.let {
                    Router.open(it, Uri.parse(Router.buildUrl(item.detailAddress, emptyMap())))
                }
            }
        })
        // Horizontal, not reversed.
        binding.creationList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.creationList.adapter = creationAdapter
    }

    /**
     * Retry on the network error page; nothing changes while still offline.
     */
    private fun onRetryClick(v: View) {
        if(!NetworkUtils.isConnected(requireContext())){
            return
        }
        // Starts the whole load again, then swaps the error page back for the content.
        loadAgentData()
        binding.groupContent.visibility = View.VISIBLE
        binding.layoutNetworkError.root.visibility = View.GONE
    }

    /**
     * Opens the creation list page from the creation header; it runs in lifecycleScope, so a tap
     * after the view is gone does nothing.
     */
    private fun onCreationTopClick(v: View) {
        lifecycleScope.launch(Dispatchers.Main) {
            activity?.let {
                Router.open(it, Uri.parse(ApiConstants.PAGE_CREATION_LIST))
            }
        }
    }

    /**
     * Avatar tap: records the event and opens the avatar preview, which can lead on to the edit
     * screen through previewLauncher.
     */
    private fun onAvatarClick(v: View) {
        // 头像预览点击
        val params = HashMap<String, String>()
        params.put("c1", "mine")
        UtTracker.track(PAGE_SPM, PAGE_NAME, "previewAvatar", params)

        // No profile loaded yet means no preview opens.
        userInfo?.let {
            previewLauncher.launch(Intent(activity, PersonHeaderPreviewActivity::class.java).apply {
                putExtra("imgUrl", it.userAvatarUrl)
            })
        }
    }

    /**
     * Opens the profile edit screen; editLauncher shows a toast when it returns RESULT_OK.
     */
    private fun onEditInfoClick(v: View) {
        // 编辑个人信息点击
        val params = HashMap<String, String>()
        params.put("c1", "nick")
        UtTracker.track(PAGE_SPM, PAGE_NAME, "editPerInfo", params)

        // Same guard as the avatar: nothing opens until userInfo is set.
        userInfo?.let {
            editLauncher.launch(Intent(activity, PersonalInfoEditActivity::class.java))
        }
    }

    /**
     * Both launchers are registered while fields are set up, before the fragment is created,
     * because the result API needs registration that early.
     */
    private val previewLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // RESULT_OK from the preview means the user chose to edit, so the edit screen opens next.
        if (it.resultCode == Activity.RESULT_OK) {
            userInfo?.let {
                editLauncher.launch(Intent(activity, PersonalInfoEditActivity::class.java))
            }
        }
    }

    /**
     * RESULT_OK from the edit screen shows a success toast; other results are ignored.
     */
    private val editLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            activity?.let { it1 ->
                KAliyunUI.showToast(it1, getString(R.string.personal_info_edit_save_success), KAliyunUI.ToastType.SUCCESS)
            }
        }
    }

    /**
     * Hides the loading overlay on a later main loop pass, posted to the loading layout's queue.
     */
    private fun dismissLoadingLater() {
        binding.loadingLayout.post(Runnable {
            hideLoadingAnimation()
        })
    }

    /**
     * Fills the page from cache, then refreshes every section from the network; initView,
     * onResumeRefresh and onRetryClick call it.
     */
    private fun loadAgentData() {
        // Local values so the header and edit entry show at once, before any request returns.
        userInfo = UserManager.getInstance().userInfo()
        editEnabled = UserManager.getInstance().isEditEnabled
        // An empty cache leaves tools and roles as they are, which on the first load means empty.
        val arrayList = CacheUtils.load<AgentBean>("agents_data_type_personal")
        if (!arrayList.isEmpty()) {
            this.agentCache.clear()
            this.roles.clear()
            this.tools.clear()
            this.agentCache.addAll(arrayList)

            // Takes up to three tools and three roles from the cache in stored order; an agent
            // flagged as both can fall into both lists.
            for (agent in this.agentCache) {
                if (this.tools.size < 3) {
                    if (agent.isTool) {
                        this.tools.add(agent)
                    }
                }
                if (this.roles.size < 3) {
                    if (agent.isRole) {
                        this.roles.add(agent)
                    }
                }
            }
        }
        // First draw, using cached and local data only.
        this.refreshUserView()
        // Sequential chain: each request suspends until its callback resumes it, and the UI
        // updates between steps run on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            // The overlay only shows on the first load when no user id is known yet, so a cached
            // profile is shown without it.
            if (firstLoad && TextUtils.isEmpty(userInfo?.userId)) {
                showLoading()
            }
            // Resumes with null when the request fails or the response is not successful.
            val user = this@PersonalCenterFragment.requestUserInfo()
            // Only on the first load does a failed user request stop the chain. It then leaves the
            // tools, roles and message tip as they were and hands over to the network check. On
            // later loads the chain carries on with the cached user.
            if (user == null && firstLoad) {
                dismissLoadingLater()
                this@PersonalCenterFragment.postNetworkCheck()
                this@PersonalCenterFragment.firstLoad = false
                return@launch
            }
            // On later loads a failed request keeps the profile already held.
            if (user != null) userInfo = user
            // Failure yields total 0 and an empty list, so the tools section then shows its empty
            // state.
            val toolsData = requestAgents()

            // Used for the "all" label and for the limit check in onCreateToolClick.
            toolTotal = toolsData.total

            // Keeps only the first three items, even if the server sends more.
            tools.clear()
            toolsData.data?.forEach {
                if (tools.size < 3) {
                    tools.add(it)
                }
            }

            // Redraws the tool row and its labels before the role request starts.
            this@PersonalCenterFragment.toolAdapter?.notifyDataSetChanged()
            this@PersonalCenterFragment.refreshUserView()

            // Same pattern as tools, with the same empty fallback on failure.
            val rolesData = this@PersonalCenterFragment.requestRoles()
            roleTotal = rolesData.total
            
            roles.clear()
            rolesData.data?.forEach {
                // Each fetched role is marked "role" before it is kept.
                it.broadCategory = "role"
                if (roles.size < 3) {
                    roles.add(it)
                }
            }

            // roleAdapter is refreshed here; refreshUserView below refreshes it again.
            roleAdapter?.notifyDataSetChanged()
            this@PersonalCenterFragment.refreshUserView()
            // The saved cache holds at most six agents, the previews only, not the full lists.
            agentCache.clear()
            agentCache.addAll(tools)
            agentCache.addAll(roles)
            CacheUtils.save("agents_data_type_personal", agentCache)
            // Message tip is false on any failure.
            showTopMsgTip = requestMessageStatus()
            // Edit permission defaults to true on failure, so the edit entry stays visible.
            editEnabled = requestEditEnable()
            this@PersonalCenterFragment.refreshUserView()
            // This is cleared only after every request in this chain has resumed, or when the
            // first user request fails. So onResumeRefresh will not start a second load while
            // the first is still running.
            this@PersonalCenterFragment.firstLoad = false
            // The overlay is dismissed on every path that ends the chain.
            this@PersonalCenterFragment.dismissLoadingLater()
        }

        // 加载作品数据
        lifecycleScope.launch(Dispatchers.Main) {
            // 异步加载作品总数
            async {
                // Child coroutine for the creation count; its callback updates the "all" label,
                // and the outer coroutine does not wait on it before continuing.
                this@PersonalCenterFragment.requestCreationCount()
            }

            // An empty list comes back on failure, which shows the empty block.
            val creationsData = this@PersonalCenterFragment.requestCreationList()
            // Both lists are rebuilt from scratch, so items from an earlier fetch never stay.
            creations.clear()
            creationPreview.clear()
            creations.addAll(creationsData)
            // Copies the first four items; a fetch of 5 yields a preview of 4.
            creations.forEach {
                if (creationPreview.size < PREVIEW_CREATION_SIZE) {
                    creationPreview.add(it)
                }
            }

            // Runs on the main dispatcher after the suspension, so views can be touched here.
            this@PersonalCenterFragment.refreshCreationList()
        }

        // 异步加载Banner
        lifecycleScope.launch(Dispatchers.Main) {
            // Banner fetch runs apart from the other two chains; an empty result hides the banner
            // area.
            this@PersonalCenterFragment.showBanners(this@PersonalCenterFragment.requestBanners())
        }
    }

    /**
     * Runs updateNetworkStatus on a later pass of the root view's queue.
     */
    private fun postNetworkCheck() {
        binding.root.post(Runnable {
            updateNetworkStatus()
        })
    }

    /**
     * Called only when the first user request fails: it chooses between the offline page and a
     * server error toast.
     */
    private fun updateNetworkStatus() {
        networkState = NetworkStateNotify.currentState(context, null)
        // -1 means no network: the error page with Wi-Fi and retry buttons replaces the content.
        if (networkState == -1) {
            binding.layoutNetworkError.root.visibility = View.VISIBLE
            binding.groupContent.visibility = View.GONE
        } else {
            binding.layoutNetworkError.root.visibility = View.GONE
            binding.groupContent.visibility = View.VISIBLE
            // Online but the request failed, so the content stays and a server error toast
            // appears.
            activity?.let {
                KAliyunUI.showToast(it, "服务器异常，请重试", KAliyunUI.ToastType.EXCEPTION)
            }
        }
    }

    /**
     * Opens the system Wi-Fi settings screen.
     */
    private fun onWifiSettingsClick(v: View) {
        startActivity(Intent("android.settings.WIFI_SETTINGS"))
    }

    /**
     * Suspends until MessageStatusCallback resumes it with the tip flag.
     */
    private suspend fun requestMessageStatus(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            HttpClient.getInstance().request(ApiConstants.URL_USER_MESSAGE_STATUS_NEW, "GET", "", MessageStatusCallback(continuation))
        }
    }

    /**
     * True only when a response exists, reports success and carries true; failures give false.
     */
    private class MessageStatusCallback(val continuation: CancellableContinuation<Boolean>) : HttpClient.ResponseCallback<ApiDataResp<Boolean>>() {
        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            continuation.resume(false)
        }

        override fun onSuccess(response: ApiDataResp<Boolean>?) {
            super.onSuccess(response)
            // Any missing response or unsuccessful flag resolves to false.
            continuation.resume(response != null && response.success && response.data)
        }
    }

    /**
     * Suspends until UserInfoCallback resumes it; null means the user could not be loaded.
     */
    private suspend fun requestUserInfo(): UserInfo? {
        return suspendCancellableCoroutine { continuation ->
            HttpClient.getInstance().request(ApiConstants.URL_ACCOUNT_INFO_V2, "GET", "", UserInfoCallback(continuation))
        }
    }

    /**
     * Suspends until UserEditStatusCallback resumes it; the default on failure is true.
     */
    private suspend fun requestEditEnable(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            HttpClient.getInstance().request(ApiConstants.URL_USER_EDIT_ENABLE, "GET", "", UserEditStatusCallback(continuation))
        }
    }

    /**
     * Maps a successful response to its data and everything else to null.
     */
    private class UserInfoCallback(val continuation: CancellableContinuation<UserInfo?>) : HttpClient.ResponseCallback<ApiDataResp<UserInfo>>() {
        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            continuation.resume(null)
        }

        override fun onSuccess(response: ApiDataResp<UserInfo>?) {
            super.onSuccess(response)
            continuation.resume(if (response != null && response.success) response.data else null)
        }
    }

    /**
     * Turns the server answer into the edit flag, falling back to true on failure or an
     * unsuccessful response.
     */
    private class UserEditStatusCallback(val continuation: CancellableContinuation<Boolean>) : HttpClient.ResponseCallback<ApiDataResp<Boolean>>() {
        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            continuation.resume(true)
        }

        override fun onSuccess(response: ApiDataResp<Boolean>?) {
            super.onSuccess(response)
            continuation.resume(if (response != null && response.success) response.data else true)
        }
    }

    /**
     * Asks for the first page of three tools, matching the three-item preview.
     */
    private suspend fun requestAgents(): AgentListResponse.AgentListResponseData {
        return suspendCancellableCoroutine { continuation ->
            val requestBody = HashMap<String, Any>()
            requestBody.put("pageNo", 1)
            requestBody.put("pageSize", 3)
            HttpClient.getInstance().request(ApiConstants.URL_MINE_AGENTS, "POST", JSON.toJSONString(requestBody), AgentListFallbackCallback(continuation))
        }
    }

    /**
     * Resumes with the response data, or with total 0 and an empty list on failure or a missing
     * payload, like AgentListCallback.
     */
    private class AgentListFallbackCallback(private val continuation: CancellableContinuation<AgentListResponse.AgentListResponseData>) : HttpClient.ResponseCallback<AgentListResponse>() {

        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            continuation.resume(AgentListResponse.AgentListResponseData(0, emptyList()))
        }

        override fun onSuccess(agentListResponse: AgentListResponse?) {
            super.onSuccess(agentListResponse)
            continuation.resume(agentListResponse?.data ?: AgentListResponse.AgentListResponseData(0, emptyList()))
        }
    }

    /**
     * Same paging as requestAgents, sent to the roles endpoint.
     */
    private suspend fun requestRoles(): AgentListResponse.AgentListResponseData {
        return suspendCancellableCoroutine { continuation ->
            val requestBody = HashMap<String, Any>()
            requestBody.put("pageNo", 1)
            requestBody.put("pageSize", 3)
            HttpClient.getInstance().request(ApiConstants.URL_MINE_ROLES, "POST", JSON.toJSONString(requestBody), AgentListCallback(continuation))
        }
    }

    /**
     * Empty result with total 0 on failure or a null payload, so loadAgentData always gets a
     * value.
     */
    private class AgentListCallback(val continuation: CancellableContinuation<AgentListResponse.AgentListResponseData>) : HttpClient.ResponseCallback<AgentListResponse>() {
        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            continuation.resume(AgentListResponse.AgentListResponseData(0, emptyList()))
        }

        override fun onSuccess(response: AgentListResponse?) {
            super.onSuccess(response)
            continuation.resume(response?.data ?: AgentListResponse.AgentListResponseData(0, emptyList()))
        }
    }

    /**
     * Requests the first page of five creations; an empty lastSortId asks for the start of the
     * list.
     */
    private suspend fun requestCreationList(): ArrayList<CreationItemBean> {
        LogUtils.info(TAG, "请求数据作品列表...")
        return suspendCancellableCoroutine { continuation ->
            val params = mapOf("lastSortId" to "", "pageSize" to 5)
            HttpClient.getInstance().request(ApiConstants.URL_CREATION_LIST, "POST", JSON.toJSONString(params), CreationListCallback(continuation))
        }
    }

    /**
     * Resumes with the response's data list, or a new empty list when the response, its data or
     * the list is missing or the request fails.
     */
    private class CreationListCallback(private val continuation: CancellableContinuation<ArrayList<CreationItemBean>>) : HttpClient.ResponseCallback<CreationListResponse?>() {

        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            continuation.resume(ArrayList<CreationItemBean>())
        }

        /**
         * Walks response, then data, then dataList, and falls back at each missing level.
         */
        override fun onSuccess(response: CreationListResponse?) {
            super.onSuccess(response)
            var dataList: ArrayList<CreationItemBean>? = null
            if (response != null && response.data != null) {
                dataList = response.data!!.dataList
            }
            continuation.resume(dataList ?: ArrayList<CreationItemBean>())
        }
    }

    /**
     * Fetches the creation total as a string and shows it from inside the callback, then also
     * resumes with it.
     */
    private suspend fun requestCreationCount(): String {
        return suspendCancellableCoroutine { continuation ->
            val params: MutableMap<String, Any> = HashMap<String, Any>()
            // An empty workType is sent with the count request.
            params.put("workType", "")
            HttpClient.getInstance().request(ApiConstants.URL_CREATION_ALL_SIZE, "POST", JSON.toJSONString(params), object : HttpClient.ResponseCallback<ApiDataResp<String>>() {
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    e?.printStackTrace()
                    LogUtils.error(this@PersonalCenterFragment.TAG, " 请求错误..." + e?.message)
                    // On failure the label gets "0", which hides the "all" link.
                    this@PersonalCenterFragment.activity?.runOnUiThread(Runnable { this@PersonalCenterFragment.showCreationCount("0") })
                    continuation.resume("0")
                }

                override fun onSuccess(response: ApiDataResp<String>?) {
                    super.onSuccess(response)
                    // Any failure, unsuccessful response or null data gives "0".
                    val num = if (response != null && response.success) response.data ?: "0" else "0"
                    this@PersonalCenterFragment.activity?.runOnUiThread(Runnable { this@PersonalCenterFragment.showCreationCount(num) })
                    continuation.resume(num)
                    LogUtils.info(this@PersonalCenterFragment.TAG, " 请求num 成功..." + response?.data)
                }
            })
        }
    }

    /**
     * Resumes with the banner list, or an empty list on failure or missing data.
     */
    private suspend fun requestBanners(): ArrayList<BannerItem> {
        return suspendCancellableCoroutine { continuation ->
            HttpClient.getInstance().request(ApiConstants.URL_BANNER_DATA, "GET", "", object : HttpClient.ResponseCallback<ApiDataResp<ArrayList<BannerItem>>>() {
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    continuation.resume(ArrayList<BannerItem>())
                }

                override fun onSuccess(response: ApiDataResp<ArrayList<BannerItem>>?) {
                    super.onSuccess(response)
                    continuation.resume(if (response != null && response.success && response.data != null) response.data else ArrayList<BannerItem>())
                }
            })
        }
    }

    /**
     * Redraws the header, edit entry, tool and role sections and the message tip from the current
     * fields; it is called after each step of the chain.
     */
    private fun refreshUserView() {
        if (!editEnabled) {
            binding.llEdit.visibility = View.GONE
        } else {
            binding.llEdit.visibility = View.VISIBLE
        }

        // Header fields update only once a profile is known.
        userInfo?.apply {
            var nickname: String = userNick

            // Names longer than 12 characters are cut to their first 12 plus "...", so a
            // 15-character name becomes 15 characters; exactly 12 stays as is.
            if (nickname.length > 12) {
                val arrCharacterNick = nickname.toCharArray(0, 12)
                nickname = String(arrCharacterNick) + "..."
            }

            binding.tvName.text = nickname
            binding.tvUid.text = "UID: ${this.displayUserId}"
            // Loads the avatar into the header image through Glide.
            Glide.with(binding.ivHeader).load(userAvatarUrl).n0(R.drawable.ic_header_default_2).into(binding.ivHeader)
        }

        // 刷新工具列表
        if (tools.size > 0) {
            // The more icon only shows when all three preview slots are filled.
            binding.ivToolsMore.visibility = if (tools.size > 2) View.VISIBLE else View.GONE
            binding.llToolsEmpty.visibility = View.GONE
            binding.llToolsList.visibility = View.VISIBLE
            binding.llToolsAll.visibility = View.VISIBLE
            // The "all" label shows the server total, not the preview count.
            binding.tvToolsAll.text = getString(R.string.personal_center_agent_all, toolTotal.toString())
        } else {
            binding.llToolsEmpty.visibility = View.VISIBLE
            binding.llToolsList.visibility = View.GONE
            binding.llToolsAll.visibility = View.GONE
        }

        // 刷新角色列表
        if (roles.size > 0) {
            // Same rule as tools: the icon appears at three roles.
            binding.ivAgentMore.visibility = if (roles.size > 2) View.VISIBLE else View.GONE
            binding.llAgentEmpty.visibility = View.GONE
            binding.llAgentList.visibility = View.VISIBLE
            binding.llAgentAll.visibility = View.VISIBLE
            binding.tvAgentAll.text = getString(R.string.personal_center_agent_all, roleTotal.toString())
        } else {
            binding.llAgentEmpty.visibility = View.VISIBLE
            binding.llAgentList.visibility = View.GONE
            binding.llAgentAll.visibility = View.GONE
        }

        // Tip follows the last message status result.
        binding.vTopMsgTip.visibility = if (showTopMsgTip) View.VISIBLE else View.GONE
        roleAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows the creation total in the "all" link, or hides the link when the total is "0".
     */
    private fun showCreationCount(total: String?) {
        if (TextUtils.equals("0", total)) {
            binding.llCreationAll.visibility = View.GONE
        } else {
            binding.llCreationAll.visibility = View.VISIBLE
            binding.tvCreationAll.text = getString(R.string.personal_center_agent_all, total)
        }
    }

    /**
     * Opens the creation list page and records the tap.
     */
    private fun onCreationAllClick(v: View) {
        this@PersonalCenterFragment.activity?.let {
            Router.open(it, Uri.parse(ApiConstants.PAGE_CREATION_LIST))
        }

        UtTracker.track(PAGE_SPM, PAGE_NAME, "openMyDigitalWorkList", null)
    }

    /**
     * Opens the full tool list in the browser with a back page parameter, then records the tap.
     */
    private fun onToolsAllClick(v: View) {
        val params = mapOf("backPage" to "userCenter")
        BrowserLauncher.launch(Uri.parse(Router.buildUrl(ApiConstants.URL_CREATE_TOOL_LIST, params)), this)
        val params1 = HashMap<String, String>()
        params1.put("c1", "agent")
        UtTracker.track(PAGE_SPM, PAGE_NAME, "openMineAgentList", params1)
    }

    /**
     * Blocks creation with a warning toast once the server total reaches the limit from config, or
     * 100 by default.
     */
    private fun onCreateToolClick(v: View) {
        val maxCount: Int = ConfigUtils.getInt(context, "maxAgentCnt", maxAgentCount);
        // With no config value and toolTotal at 100, the toast shows and nothing opens.
        if (toolTotal >= maxCount) {
            context?.let {
                KAliyunUI.showToast(
                    it,
                    getString(R.string.agent_create_tools_limit),
                    KAliyunUI.ToastType.WARNING
                )
            }
            return
        }

        val params = mapOf("backPage" to "userCenter")
        BrowserLauncher.launch(Uri.parse(Router.buildUrl(ApiConstants.URL_CREATE_AGENT, params)), this)

        val params1 = HashMap<String, String>()
        params1.put("c1", "mine")
        UtTracker.track(PAGE_SPM, PAGE_NAME, "createMyAgentClk", params1)
    }

    /**
     * Opens tool creation from the empty state, with no limit check and the same tracking as
     * onCreateToolClick.
     */
    private fun onEmptyToolsCreateClick(v: View) {
        val params = mapOf("backPage" to "userCenter")
        BrowserLauncher.launch(Uri.parse(Router.buildUrl(ApiConstants.URL_CREATE_AGENT, params)), this)

        val params1 = HashMap<String, String>()
        params1.put("c1", "mine")
        UtTracker.track(PAGE_SPM, PAGE_NAME, "createMyAgentClk", params1)
    }

    /**
     * Opens the full role list, the role counterpart of onToolsAllClick.
     */
    private fun onAgentAllClick(v: View) {
        val params = mapOf("backPage" to "userCenter")
        BrowserLauncher.launch(Uri.parse(Router.buildUrl(ApiConstants.URL_CREATE_ROLE_LIST, params)), this)

        val params1 = HashMap<String, String>()
        params1.put("c1", "role")
        UtTracker.track(PAGE_SPM, PAGE_NAME, "openMineAgentList", params1)
    }

    /**
     * Role counterpart of onCreateToolClick, checked against roleTotal with the same config key.
     */
    private fun onCreateRoleClick(v: View) {
        val maxCount: Int = ConfigUtils.getInt(context, "maxAgentCnt", maxAgentCount);
        if (roleTotal >= maxCount) {
            context?.let {
                KAliyunUI.showToast(it, getString(R.string.agent_create_role_limit), KAliyunUI.ToastType.WARNING)
            }
            return
        }

        val params = mapOf("backPage" to "userCenter")
        BrowserLauncher.launch(Uri.parse(Router.buildUrl(ApiConstants.URL_CREATE_ROLE, params)), this)

        val params1 = HashMap<String, String>()
        params1.put("c1", "mineRole")
        UtTracker.track(PAGE_SPM, PAGE_NAME, "createMyAgentClk", params1)
    }

    /**
     * Opens role creation from the empty state, with no limit check.
     */
    private fun onEmptyRoleCreateClick(v: View) {
        val params = mapOf("backPage" to "userCenter")
        BrowserLauncher.launch(Uri.parse(Router.buildUrl(ApiConstants.URL_CREATE_ROLE, params)), this)

        val params1 = HashMap<String, String>()
        params1.put("c1", "mineRole")
        UtTracker.track(PAGE_SPM, PAGE_NAME, "createMyAgentClk", params1)
    }

    /**
     * Records the tap and opens the settings activity.
     */
    private fun onSettingClick(v: View) {
        UtTracker.track(PAGE_SPM, PAGE_NAME, "menuBtnGeneral", null)
        startActivity(Intent(activity, CurrentSettingActivity::class.java))
    }

    /**
     * Opens the message list in the browser with a page title.
     */
    private fun onMessageClick(v: View) {
        UtTracker.track(PAGE_SPM, PAGE_NAME, "menuBtnMessageCenter", null)
        BrowserLauncher.openWithTitle(Uri.parse(ApiConstants.URL_MINE_MESSAGE_LIST), getString(R.string.personal_center_message), requireContext())
    }

    /**
     * Header back button closes the hosting activity.
     */
    private fun onBackClick(v: View) {
        activity?.finish()
    }

    /**
     * Posts the message status update with no body; on success it hides the loading overlay on the
     * main thread.
     */
    private fun markMessagesRead() {
        HttpClient.getInstance().request(ApiConstants.URL_UPDATE_MESSAGE_STATUS, "POST", null, object : HttpClient.ResponseCallback<AgentListResponse>() {

            override fun onFailure(call: Call, e: Exception?) {
                super.onFailure(call, e)
            }

            override fun onSuccess(response: AgentListResponse?) {
                super.onSuccess(response)
                // ThreadUtils.runOnMain moves the call to the main thread, and dismissLoadingLater
                // then posts again to the loading layout.
                ThreadUtils.runOnMain(Runnable {
                    this@PersonalCenterFragment.dismissLoadingLater()
                })
                if (response != null) {
                    val success = response.success
                }
            }
        })
    }

    /**
     * Opens the only banner's link; any error from parsing or routing is logged and not rethrown.
     */
    private fun onSingleBannerClick(view: View) {
        try {
            Router.open(view.context, Uri.parse(banners.get(0).linkUrl))
        } catch (e: Exception) {
            LogUtils.error(TAG, "banner jump error: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Opens the tapped banner's link; lookup and routing errors are caught and logged.
     */
    private fun onBannerClick(view: View, position: Int) {
        LogUtils.info(TAG, "banner点击：" + position + ", link: " + banners.get(position).linkUrl)
        try {
            Router.open(view.context, Uri.parse(banners.get(position).linkUrl))
        } catch (e: Exception) {
            LogUtils.error(TAG, "banner jump error: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Replaces the banner list and picks the layout: hidden when empty, one static image for one
     * banner, the pager for more.
     */
    private fun showBanners(newBanners: ArrayList<BannerItem>) {
        banners.clear()
        banners.addAll(newBanners)
        if (banners.size > 0) {
            binding.bannerViewLayout.visibility = View.VISIBLE
            // A single banner skips the pager and uses the image card with its own click handler.
            if (banners.size == 1) {
                binding.bannerView.visibility = View.GONE
                binding.singleImgCardview.visibility = View.VISIBLE
                val item = banners.get(0)
                ImageLoader.load(binding.bannerSingleImg, banners.get(0).imgUrl, R.drawable.banner_loading_icon, R.drawable.banner_loading_icon)
                binding.bannerSingleImg.setOnClickListener { view -> onSingleBannerClick(view) }
                return
            }
            // Two or more banners go to the pager, which reports taps by position.
            binding.bannerView.visibility = View.VISIBLE
            binding.singleImgCardview.visibility = View.GONE
            binding.bannerView.setBannerPageClickListener { view: View, position: Int -> onBannerClick(view, position) }
            binding.bannerView.setPages(banners)
        } else {
            binding.bannerViewLayout.visibility = View.GONE
        }
    }

    /**
     * Records the tap and opens the agent chat page, with tool or role values chosen by
     * agent.isTool.
     */
    private fun openAgentChat(agent: AgentBean) {
        val params = HashMap<String, String>()
        params.put("c1", agent.agentId)
        // Tools track as "mine"/"agent", roles as "mineRole"/"role".
        if (agent.isTool) {
            params.put("c2", "mine")
            params.put("c3", "agent")
        } else {
            params.put("c2", "mineRole")
            params.put("c3", "role")
        }
        UtTracker.track(PAGE_SPM, PAGE_NAME, "openAgent", params)

        // Query values the router adds to the chat URL; agentType is TOOL_CHAT for tools and
        // ROLE_CHAT otherwise.
        val pageParams = mapOf(
            "backPage" to "userCenter",
            "agentId" to agent.agentId,
            "agentType" to (if (agent.isTool) "TOOL_CHAT" else "ROLE_CHAT")
        )
        Router.open(
            requireContext(),
            Uri.parse(Router.buildUrl("tongyi://page/agentChat?pha=true&wh_ttid=native", pageParams))
        )
    }

    /**
     * Ends the spinner and hides the overlay; a null animator is skipped.
     */
    private fun hideLoadingAnimation() {
        loadingAnimator?.end()
        binding.loadingLayout.visibility = View.GONE
    }

    /**
     * Spins the left view a full turn every 2000 ms without end and shows the overlay.
     */
    private fun showLoading() {
        // Built once; later calls restart the same animator.
        if (loadingAnimator == null) {
            loadingAnimator = ObjectAnimator.ofFloat(binding.commonLeftView, "rotation", 0f, 360f)
            loadingAnimator?.setDuration(2000)
            loadingAnimator?.setRepeatCount(ObjectAnimator.INFINITE)
        }
        loadingAnimator?.start()
        binding.loadingLayout.visibility = View.VISIBLE
    }

    /**
     * Tracking identifiers shared by every UtTracker call here, plus the preview size.
     */
    companion object {
        private const val PAGE_SPM = "5176.28505476"
        private const val PAGE_NAME = "Qwen-App-Page-Mine"
        /**
         * Number of creations drawn in the row; also the size the full list must exceed to show
         * the more icon.
         */
        private const val PREVIEW_CREATION_SIZE = 4

        /**
         * Creates a new fragment with an empty arguments bundle.
         */
        fun getInstance(): PersonalCenterFragment {
            val args = Bundle()
            val fragment = PersonalCenterFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
