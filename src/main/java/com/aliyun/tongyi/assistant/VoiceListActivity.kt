/*
 * Shows a tabbed picker of voice timbres with a playback-speed button and returns the chosen voice
 * to the caller. onCreate stores the launch extras in the view model, then requests the official
 * and custom lists. When the official list arrives, it is split into tabs, plus a placeholder tab
 * for custom voices, and the ViewPager2 opens on the tab that holds the selected voice. The view
 * model's tabIndex and customTabIndex together decide whether the add-new-sound button may show.
 * On back, the view model's current selection is sent back as the activity result.
 */
package com.aliyun.tongyi.assistant

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.bean.VoiceItem
import com.aliyun.tongyi.assistant.bean.VoiceSpeedBean
import com.aliyun.tongyi.assistant.utils.AssistantUtils
import com.aliyun.tongyi.assistant.utils.AudioPlayerUtil
import com.aliyun.tongyi.assistant.viewmodel.AssistantVoiceViewModel
import com.aliyun.tongyi.assistant.viewmodel.AssistantVoiceViewModel.FilterTag
import com.aliyun.tongyi.assistant.widget.ChooseCloneMethodDialog
import com.aliyun.tongyi.assistant.widget.VoiceSpeedChoiceMenu
import com.aliyun.tongyi.base.TYBaseFragmentWithBinding
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoiceListLayoutBinding
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.view.enforceSingleScrollDirection
import com.aliyun.tongyi.network.utils.NetworkStateNotify
import com.aliyun.tongyi.setting.bean.OfficialVoiceTimbreItem
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.viewpager.ViewPagerFragmentStateAdapter
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper

@SPM(
    value = "5176.29113269",
    page = "Qwen-App-Page-Mine-VoiceSet"
)
/**
 * Gets its binding and an AssistantVoiceViewModel from the generic base activity; all list data
 * and selection state live in that view model.
 */
class VoiceListActivity : TYBaseVMActivity<ActivityVoiceListLayoutBinding, AssistantVoiceViewModel>() {

    companion object {
        private const val TAG = "VoiceListActivity"

        /**
         * Carries the serializable VoiceItem both ways: into this activity as the initial
         * selection and back out in the RESULT_OK intent.
         */
        const val KEY_EXTRA_VOICE_ITEM = "extra_voice_item"

        /**
         * Read only from results delivered to openCustomLauncher; when it is true, the custom
         * voice list is requested again.
         */
        const val KEY_OPEN_CUSTOM_PAGE = "open_custom_page"

        /**
         * Boolean launch extra; when true, the pager opens on the custom tab instead of the tab
         * holding the selected voice.
         */
        const val KEY_CUSTOM_TAB_INDEX = "custom_tab_index"

        const val OFFICIAL_INDEX = "official"

        /**
         * The initial-tab lookup matches tab names against this value, so the custom tab is found
         * only when FilterTag.CUSTOM.tag has the same text.
         */
        const val CUSTOM_TAB_TAG = "自定义"

        /**
         * voiceItem may be null. The caller's launcher receives the result, which is RESULT_OK
         * with KEY_EXTRA_VOICE_ITEM when a voice is selected, or RESULT_CANCELED otherwise.
         */
        @JvmStatic
        fun launch(
            activity: AppCompatActivity,
            voiceItem: VoiceItem?,
            customTabIndex: Boolean,
            launcher: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(activity, VoiceListActivity::class.java).apply {
                val args = Bundle()
                args.putSerializable(KEY_EXTRA_VOICE_ITEM, voiceItem)
                args.putBoolean(KEY_CUSTOM_TAB_INDEX, customTabIndex)
                putExtras(args)
            }
            launcher.launch(intent)
        }

        //听书页面设置中切换音色和播放速度监听
        var updatePlayVoiceListener: UpdatePlayVoiceListener? = null

    }

    //在音色列表中切换音色与语速后更新播放页语速
    interface UpdatePlayVoiceListener {
        /**
         * Receives the speed string chosen in the speed menu, for example "1.2", and is called
         * only when that speed is non-null.
         */
        fun onUpdatePlayVoice(speed:String)
    }

    /**
     * Starts true and is overwritten by isSupportSpeed through the official fragments; while it is
     * false, tapping the speed button shows a warning snackbar instead of the menu.
     */
    private var mIsSupportSpeed = true
    /**
     * Kept so that a repeated initViewPager call unregisters the old callback first; otherwise
     * each page change would run onPageSelected more than once.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * 用于打开自定义声音页
     */
    val openCustomLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Reloads only on RESULT_OK with the flag set; missing data or a false flag leaves the
            // custom list as it is.
            if(it.resultCode == RESULT_OK){
                val intent = it.data
                if (intent?.getBooleanExtra(KEY_OPEN_CUSTOM_PAGE, false) == true) {
                    viewModel.reqCustomVoiceList(false)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 埋点
        UTTrackerHelper.viewExposureManualReporterSpm("5176.helper_voice_select.personal.0", "helper_voice_select", "helper_voice_select_clone_exp")

        // 获取VoiceItem
        val voiceItem = intent?.getSerializableExtra(KEY_EXTRA_VOICE_ITEM) as? VoiceItem

        // 获取是否默认选择自定义
        val defaultSelectCustomTab = intent?.getBooleanExtra(KEY_CUSTOM_TAB_INDEX, false) ?: false
        // Must be set before the official list arrives, because the reqOfficialSucc observer reads
        // it to pick the initial tab.
        viewModel.defaultSelectCustomTab = defaultSelectCustomTab

        // 设置选中项VoiceItem，有可能为null
        viewModel.initialVoiceItem = voiceItem

        // 立即请求官方语音列表
        viewModel.reqOfficialVoiceList(this)

        // The custom list is requested right away; its result reaches the reqUserSucc observer in
        // observeData.
        viewModel.reqCustomVoiceList(false)

        // Opens the dialog for choosing how to add a cloned voice.
        binding.tvAddNewSound.setOnClickListener {
            ChooseCloneMethodDialog.newInstance(this)
                .show(supportFragmentManager, "choose_clone_method_dialog")
        }

        binding.back.setOnClickListener {
            handleBackPressed()
        }

        //获取当前智能体语速并设置为默认选中
        viewModel.queryVoiceSpeed()
        binding.imSpeed.setOnClickListener {
            if (mIsSupportSpeed) {
                // The menu gets the shared viewModel.speedList, so the selection flags updated in
                // onChoice show up the next time it opens.
                val voiceSpeedChoiceMenu = VoiceSpeedChoiceMenu(this,
                object : VoiceSpeedChoiceMenu.PopupListener {
                    override fun onChoice(voiceSpeedBean: VoiceSpeedBean) {
                        // The speed change goes to the view model first; then the menu flags, the
                        // icon and the static listener are updated with the same value.
                        voiceSpeedBean.speed?.let {
                            viewModel.updateVoiceSpeed(it,true)
                        }
                        // Exactly one entry stays selected, the one whose speed string equals the
                        // choice; if the choice has a null speed, every entry is cleared.
                        viewModel.speedList.forEach{speed ->
                            speed.isSelected = speed.speed == voiceSpeedBean.speed
                        }
                        voiceSpeedBean.speed?.let {
                            setSpeedImageView(it)
                        }
                        //更新音色列表听书页语速
                        voiceSpeedBean.speed?.let { updatePlayVoiceListener?.onUpdatePlayVoice(it) }
                    }
                },viewModel.speedList)
                // Shown anchored to the speed area and the title bar.
                voiceSpeedChoiceMenu.show(binding.llChoiceSpeed,binding.rlTitle)
            } else {
                KAliyunUI.showSnackBar(this,getString(R.string.speed_support_no), KAliyunUI.ToastType.WARNING)
            }
        }

        viewModel.reqOfficialSucc.observe(this) { voiceList ->
            // 确定初始Tab
            val recommendedVoiceTimbreList = voiceList?.filter { item -> item.isRecommend }
            // The filters overlap, so a voice can appear in several tabs, for example both
            // recommended and female.
            val femaleVoiceTimbreList = voiceList?.filter { item -> item.gender == "female" }
            val maleVoiceTimbreList = voiceList?.filter { item -> item.gender == "male" }
            val dialectVoiceTimbreList = voiceList?.filter { item -> item.isDialect }
            val roleVoiceTimbreList = voiceList?.filter { item -> item.isStylized }

            // Tab order is recommended, custom placeholder, female, male, dialect, role, and empty
            // groups are dropped. For example, with no dialect voices the tabs are [recommend,
            // custom, female, male, role] and the custom tab is at index 1.
            val tabList = mutableListOf<Pair<String, List<OfficialVoiceTimbreItem>>>()
            if (!recommendedVoiceTimbreList.isNullOrEmpty()) {
                tabList.add(Pair(FilterTag.RECOMMEND.tag, recommendedVoiceTimbreList))
            }else{
                // Without a recommended tab the custom placeholder is first, so its index is 0;
                // otherwise customTabIndex is set when createFragment builds the custom page.
                viewModel.customTabIndex = 0
            }
            // 这一个自定义添加进去没有用，只是占位，用来拿到位置的
            tabList.add(Pair(FilterTag.CUSTOM.tag , emptyList<OfficialVoiceTimbreItem>()))
            if (!femaleVoiceTimbreList.isNullOrEmpty()) {
                tabList.add(Pair(FilterTag.FEMALE.tag, femaleVoiceTimbreList))
            }
            if (!maleVoiceTimbreList.isNullOrEmpty()) {
                tabList.add(Pair(FilterTag.MALE.tag, maleVoiceTimbreList))
            }
            if (!dialectVoiceTimbreList.isNullOrEmpty()) {
                tabList.add(Pair(FilterTag.DIALECT.tag, dialectVoiceTimbreList))
            }
            if (!roleVoiceTimbreList.isNullOrEmpty()) {
                tabList.add(Pair(FilterTag.ROLE.tag, roleVoiceTimbreList))
            }
            val names = tabList.map { (name, _) -> name }


            // If the custom flag is set, the tab is found by name. Otherwise it is the first tab
            // that contains an item with isSelected. For example, a selected female voice that is
            // not recommended gives index 2 in [recommend, custom, female, …]. If nothing matches,
            // index 0 is used.
            val existsSelectItem = if(viewModel.defaultSelectCustomTab){
                tabList.withIndex().firstOrNull { (_, item) ->
                    item.first == CUSTOM_TAB_TAG
                }
            }else{
                tabList.withIndex().firstOrNull { (_, item) ->
                    item.second.any { it.isSelected }
                }
            }
            initViewPager(names, existsSelectItem?.index ?: 0)
            //设置语速ui
            setSpeedImageView(viewModel.selectedSpeed)
        }
    }

    /**
     * Matches exact strings only, so values such as "1" or "1.00" match no branch and leave the
     * current icon unchanged.
     */
    fun setSpeedImageView(speed: String) {
        if (TextUtils.equals(speed,"1.5")) {
            binding.imSpeed.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_timesspeed15_line
                )
            )
        } else if (TextUtils.equals(speed,"1.2")) {
            binding.imSpeed.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_timesspeed12_line
                )
            )
        } else if (TextUtils.equals(speed,"1.1")) {
            binding.imSpeed.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_timesspeed11_line
                )
            )
        } else if (TextUtils.equals(speed,"1.0")) {
            binding.imSpeed.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_timesspeed10_line
                )
            )
        } else if (TextUtils.equals(speed,"0.9")) {
            binding.imSpeed.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_timesspeed09_line
                )
            )
        } else if (TextUtils.equals(speed,"0.8")) {
            binding.imSpeed.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_timesspeed08_line
                )
            )
        }
    }

    /**
     * The SRC_IN tint recolors the icon while keeping its shape: the primary text color when speed
     * is adjustable, the disabled color when it is not.
     */
    fun isSupportSpeed(isAdjSpeed: Boolean) {
        mIsSupportSpeed = isAdjSpeed
        if (isAdjSpeed) {
            binding.imSpeed.setColorFilter(
                (ContextCompat.getColor(
                    this,
                    R.color.text_primary
                )),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.imSpeed.setColorFilter(
                (ContextCompat.getColor(
                    this,
                    R.color.text_disabled
                )),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * mutableName holds the tab names in pager order; selectedOfficialTabIndex is the page to show
     * first.
     */
    private fun initViewPager(mutableName: List<String>, selectedOfficialTabIndex: Int) {
        val viewPager = binding.viewPager
        // 绑定ViewPager
        viewPager.adapter = object : ViewPagerFragmentStateAdapter<TYBaseFragmentWithBinding<*>>(
            supportFragmentManager,
            lifecycle
        ) {

            override fun createFragment(position: Int): TYBaseFragmentWithBinding<*> {
                // A page's kind comes only from its tab name: the custom name builds the custom
                // fragment, and any other name builds an official fragment filtered by that name.
                val name = mutableName[position]
                val fragment =  if (name == "自定义") {
                    // customTabIndex is recorded as a side effect of creating the custom page, so
                    // it reflects the real position only after the adapter has built that page.
                    viewModel.customTabIndex = position
                    VoiceListCustomFragment.newInstance()
                } else {
                    val tmpFragment =  VoiceListOfficialFragment.newInstance(name)
                    tmpFragment.apply {
                        // Official pages send speed support and speed changes back to the
                        // activity, which keeps the shared speed button in step with the page.
                        onSpeedClickListener = {
                            this@VoiceListActivity.isSupportSpeed(it)
                        }
                        onSpeedChangeListener = {
                            this@VoiceListActivity.setSpeedImageView(it)
                        }
                    }
                }
                return fragment
            }

            override fun getItemCount(): Int {
                return mutableName.size
            }

        }

        // 注册页面变化回调
        pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // tabIndex is updated before updateShowAddNewSound, which decides the button state
                // from it.
                viewModel.tabIndex = position
                viewModel.updateShowAddNewSound()
            }
        }.also { pageChangeCallback = it })
        viewPager.enforceSingleScrollDirection(false)
        // 限制预加载页的数量
        viewPager.offscreenPageLimit = 1

        // The tab layout takes the same name list, so tab labels and pager pages line up by index.
        binding.tabLayout.attachToViewPager(binding.viewPager, mutableName)
        // tabIndex is set directly because setCurrentItem to the page already showing, for example
        // index 0, does not fire onPageSelected.
        viewModel.tabIndex = selectedOfficialTabIndex
        binding.viewPager.setCurrentItem(viewModel.tabIndex, false)
    }

    override fun observeData() {
        // Both this observer and reqUserSucc set the add-new-sound visibility, so whichever runs
        // last decides it.
        viewModel.showAddNewSoundLiveData.observe(this) { isVisible ->
            binding.tvAddNewSound.visibility = if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        viewModel.reqUserSucc.observe(this) { customVoiceList ->
            if(viewModel.tabIndex != viewModel.customTabIndex){
                return@observe
            }
            if(!customVoiceList.isNullOrEmpty()){
                // A non-empty custom list shows the button and an empty or null list hides it, but
                // only while the custom tab is showing.
                binding.tvAddNewSound.visibility = View.VISIBLE

                TLogger.debug(TAG, "observeData checkScroll")
            }else{
                binding.tvAddNewSound.visibility = View.GONE
            }
        }
        viewModel.reqOfficialSucc.observe(this){
            // This is a second observer of reqOfficialSucc; a null or empty official list shows
            // the busy page instead of tabs.
            if(it.isNullOrEmpty()){
                showBusyPage()
            }
        }
        viewModel.showLoading.observe(this) { showLoading ->
            loading(showLoading)
        }
    }


    override fun onBackPressed() {
        // Hardware back and the toolbar back button both go through the same result logic.
        handleBackPressed()
    }

    private fun handleBackPressed() {
        // The selection comes from the view model's live selection, not from the launch extra, so
        // changes made in this activity are returned.
        val selectedVoiceTimbreItem = viewModel.selectedVoiceLiveData.value
        val selectedVoiceItem = AssistantUtils.voiceTimbreItemToVoiceItem(selectedVoiceTimbreItem)
        // With no voice that can be converted, the caller gets RESULT_CANCELED and no extras.
        if (selectedVoiceItem == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val data = Bundle()
        data.putSerializable(KEY_EXTRA_VOICE_ITEM, selectedVoiceItem)
        TLogger.debug(TAG, "handleBackPressed: ${'$'}${JsonUtil.toJson(selectedVoiceItem)}")
        val intent = Intent()
        intent.putExtras(data)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // The current player listener receives onCompleted before playback stops, so a preview
        // still playing is ended when the page leaves the foreground.
        AudioPlayerUtil.getAudioPlayerListener()?.onCompleted()
        AudioPlayerUtil.stopAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared audio player is released only when the activity is destroyed; onPause only
        // stops it.
        AudioPlayerUtil.release()
    }

    fun loading(showLoading: Boolean) {
        if (showLoading) {
            // Driven by the view model's showLoading LiveData through observeData.
            binding.loadingLayout.visibility = View.VISIBLE
        } else {
            binding.loadingLayout.visibility = View.GONE
        }
    }

    /**
     * 显示繁忙页
     */
    private fun showBusyPage() {
        // Refresh hides the page and starts both list requests again.
        binding.busyPage.tvRefreshPage.setOnClickListener {
            closeBusyPage()
        }
        // -1 表示无网络
        if(NetworkStateNotify.getNetworkState(this,null) == -1){
            // The icon and both texts are chosen from the network state at the moment the page is
            // shown.
            updateErrorPageStateUI(R.drawable.icon_network_error,
                R.string.busy_page_network_error,
                R.string.busy_page_network_error_tip)
        }else{
            updateErrorPageStateUI(R.drawable.icon_error,
                R.string.busy_page_unknown_error,
                R.string.busy_page_unknown_error_tip)
        }
        binding.busyPage.root.visibility = View.VISIBLE
    }

    /**
     * 关闭繁忙页
     */
    private fun closeBusyPage() {
        binding.busyPage.root.visibility = View.GONE
        // If the retried official list is again empty, the reqOfficialSucc observer shows the busy
        // page once more.
        viewModel.reqOfficialVoiceList(this)
        viewModel.reqCustomVoiceList(false)
    }

    private fun updateErrorPageStateUI(
        ivResource:Int,
        tvErrorTipResource:Int,
        tvTipResource:Int
    ){
        // Fills the busy page's image and its two texts from resource ids.
        binding.busyPage.ivUnexpectedError.setImageResource(ivResource)
        binding.busyPage.tvErrorTip.text = getString(tvErrorTipResource)
        binding.busyPage.tvTip.text = getString(tvTipResource)
    }

    override fun getPageName(): String {
        return "voice_setting"
    }
}
