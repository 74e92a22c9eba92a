package com.aliyun.tongyi.voicechatv1.mainchat

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoicechatMainV2Binding
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechat.adapter.MainVoiceChatSubSceneAdapter
import com.aliyun.tongyi.voicechat.bean.PhoneTutorParams
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatVM
import com.aliyun.tongyi.voicechatv1.mainchat.voice.VoiceChatUTTracker
import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.DigitalHumanMode
import com.aliyun.tongyi.voicechatv1.mainchat.voice.subscene.EnumMainVoiceChatSubScene
import com.aliyun.tongyi.voicechatv1.utils.VoiceChatSP
import com.aliyun.ut.tracker.SPM
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/app/voice_chat")
@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
class MainVoiceChatV2Activity : TYBaseVMActivity<ActivityVoicechatMainV2Binding, MainVoiceChatVM>(),
    AppStateListener {

    //数字人加载中的旋转动画
    private var rotationAnimation: ObjectAnimator? = null

    /**
     * 通过数字人按钮来选中数字人
     */
    private fun onClickDigitalSwitchContainer() {
        val mode: DigitalHumanMode = voiceChatState.digitalHumanState.calculateMode()
        VoiceChatUTTracker.reportVoiceCallDynamicClick(mode)
        when (mode) {
            DigitalHumanMode.NOT_GENERATE -> {
                //数字人未生成 需要打开提交生成状态
                ioScope.launch {
                    //标记提交中
                    updateVoiceChatState {
                        // The submitting flag is raised before the network call and cleared in the
                        // same state update that records the result.
                        it.copy(digitalHumanState = it.digitalHumanState.copy(isSubmitting = true))
                    }
                    //提交
                    val submit =
                        AssistantRepo.getHumanizationSubmit(
                            voiceChatVM.assistantBean?.helperId.atLeastEmpty()
                        )
                    //提交结果
                    updateVoiceChatState {
                        it.copy(
                            digitalHumanState = it.digitalHumanState.copy(
                                isSubmitting = false,
                                isSubmitSuccess = submit.isSuccess
                            )
                        )
                    }
                    //提交成功后打开数字人
                    if (submit.isSuccess) {
                        // The digital human is only switched on after a successful submit. A
                        // failed submit only records isSubmitSuccess = false.
                        userChangeSelectShowDigitalHuman(true)
                    }
                }
            }

            DigitalHumanMode.NOT_SELECT -> {
                //数字人已生成，未点选，需要打开
                userChangeSelectShowDigitalHuman(true)
            }

            DigitalHumanMode.SELECT -> {
                //数字人已生成，已点选，需要关闭
                userChangeSelectShowDigitalHuman(false)
            }

            else -> {}
        }
    }

    /**
     * 用户变更是否显示数字人
     */
    private fun userChangeSelectShowDigitalHuman(isSelect: Boolean) {
        updateVoiceChatState {
            it.copy(digitalHumanState = it.digitalHumanState.copy(userSelectShowDigitalHuman = isSelect))
        }
        //保存到本地
        VoiceChatSP.setUserSelectShowDigitalHuman(isSelect)
        //更新状态
        startController(true,false,"用户变更数字人选择")
        // Runs on lifecycleScope, so the snackbar is shown on the main thread even when this
        // method is called from the ioScope submit flow.
        lifecycleScope.launch(context = coroutineExceptionHandler) {
            KAliyunUI.showSnackBar(
                this@MainVoiceChatV2Activity,
                "动态形象已${if (isSelect) "打开" else "关闭"}",
                KAliyunUI.ToastType.SUCCESS,
                icon = 0,
                gravity = Gravity.BOTTOM
            )
        }
    }

    /**
     * 开启旋转动画
     */
    private fun startRotationAnimation(view: View) {
        // A started or running animator is reused, so repeated calls do not stack extra animators
        // on the view.
        if (rotationAnimation?.isStarted.atLeastFalse() ||
            rotationAnimation?.isRunning.atLeastFalse()
        ) {
            return
        }

        // 创建旋转动画
        rotationAnimation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = 1000 // 动画持续时间：1秒
            repeatCount = ObjectAnimator.INFINITE // 无限循环
            interpolator = LinearInterpolator() // 线性插值，保证匀速
        }

        rotationAnimation?.start()
    }

    /**
     * 停止旋转动画
     */
    private fun stopRotationAnimation(view: View) {
        rotationAnimation?.cancel()
        // Cleared so the next start builds a fresh animator for whatever view is passed.
        rotationAnimation = null
        view.rotation = 0f // 重置旋转角度
    }



    /**
     * 获取屏幕的宽度
     */
    private fun getScreenWidth(): Int {
        //获取屏幕像素宽度
        val screenWidth = ScreenUtils.getScreenWidth(this)
        return screenWidth
    }

    /**子场景列表**/
    private var subSceneWindow: PopupWindow? = null

    //控制子场景弹起
    private var isShowScene: Boolean = false

    private val subSceneView: RecyclerView by lazy {
        RecyclerView(this)
    }

    private val subSceneAdapter: MainVoiceChatSubSceneAdapter by lazy {
        MainVoiceChatSubSceneAdapter(
            this,
            this::onClickScene
        )
    }

    /**
     * 子场景弹窗关闭后的冷却任务，进行中时不再弹出子场景
     */
    private var waiSubScenePopupShowIntervalJob: Job? = null
    private val subSceneListData: ArrayList<VoiceChatSubSceneItemBean> = ArrayList()

    //初始一下子场景列表页面
    private fun initSubSceneView() {
        initPhoneTutorView()
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun onClickScene(item: VoiceChatSubSceneItemBean) {
        // Dismissing here fires the dismiss listener, so the 2-second reopen cooldown also starts
        // after a scene is picked.
        subSceneWindow?.dismiss()
        // Tapping the scene that is already selected clears the selection. The page-show report
        // below then sends an empty code.
        if (voiceChatState.subSceneState.selectedSubBizSceneBeanCode == item.code) {
            // 再次点击取消
            updateSelectSceneAndAvatarState(
                reason = "取消子场景选择",
                selectedSubBizSceneItemCode = null
            )
            //上报埋点
            VoiceChatUTTracker.reportPageShow(
                voiceChatState.subSceneState.selectedSubBizSceneBeanCode.atLeastEmpty()
            )
        } else {
            //用户选择了新的子场景
            updateSelectSceneAndAvatarState(
                reason = "用户选择子场景",
                selectedSubBizSceneItemCode = item.code
            )

            // 如果选择的是手机课辅子场景，需要弹上传提取码框
            if (voiceChatState.subSceneState.isUnderPhoneTutorSubScene) {
                // The dialog opens 500ms later through the main looper. Nothing shown here removes
                // this task if the activity finishes first.
                MainLooper.getInstance().postDelayed({
                    showUploadDialog(isInterrupt = false)
                }, 500)
            }

            //上报埋点
            VoiceChatUTTracker.reportSelectScene(item.code)
            VoiceChatUTTracker.reportPageShow(
                voiceChatState.subSceneState.selectedSubBizSceneBeanCode.atLeastEmpty()
            )
        }
        // 数据重载
        subSceneAdapter.notifyDataSetChanged()
        //刷新用户选择连接的服务
        convController.reloadSession("场景发生变化")
    }


    /**
     * 弹出子场景
     */
    private fun showScenePanel() {
        //没有在展示
        if (!isShowScene) {
            //没有正在冷却
            if (!waiSubScenePopupShowIntervalJob?.isActive.atLeastFalse() && !isFinishing && !isDestroyed) {
                // Set before the window is built, so a second call cannot show another popup until
                // the dismiss listener clears it.
                isShowScene = true
                // 初始化数据
                binding.ivSubSceneSwitch.setImageResource(R.drawable.ic_upsmall_line)
                // Leaves a 20dp margin on each side, capped at 450dp. A 360dp-wide screen gives
                // 320dp, and an 800dp screen gives 450dp.
                val width = min(
                    this.getScreenWidth() - 20.dp * 2,
                    450.dp
                )
                subSceneWindow = PopupWindow(
                    subSceneView,
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    isOutsideTouchable = true
                    isTouchable = true
                    elevation = 24f
                    setOnDismissListener {
                        subSceneWindow = null
                        isShowScene = false
                        binding.ivSubSceneSwitch.setImageResource(R.drawable.ic_downsmall_line)
                        // Starts a 2-second cooldown after every dismiss. While this job is
                        // active, showScenePanel refuses to reopen the panel.
                        waiSubScenePopupShowIntervalJob = mainScope.launch {
                            delay(2_000)
                        }
                    }
                }
                //获取锚点位置
                val anchorLocation = IntArray(2)
                binding.clTopTitle.getLocationOnScreen(anchorLocation)
                val anchorX = anchorLocation[0]
                val anchorY = anchorLocation[1]
                //获取锚点的宽高
                //top title 中心点，减去popwindow宽度的一半 = 最合适子布局的位置。
                val anchorWidth = binding.clTopTitle.width
                val anchorHeight = binding.clTopTitle.height
                // Centres the popup under the title bar. For example, anchorX 40, anchorWidth 1000
                // and width 900 give showX 90. If the popup is wider than the title bar, the
                // offset goes negative and the popup reaches left of it.
                val showX = anchorX + (anchorWidth - width) / 2


                //根布局在屏幕上的位置
                val bgLocation = IntArray(2)
                binding.rootView.getLocationOnScreen(bgLocation)
                //子布局偏移
                val bgX = showX - bgLocation[0]
                // Converts screen coordinates to offsets from the root view, with the popup top at
                // the title bar's bottom edge. For example, title at y 100 with height 120 and
                // root at y 0 gives bgY 220.
                val bgY = anchorY + anchorHeight - bgLocation[1]
                subSceneWindow?.showAtLocation(
                    binding.rootView,
                    Gravity.NO_GRAVITY,
                    bgX,
                    bgY
                )
                //埋点
                if (subSceneListData.isNotEmpty()) {
                    VoiceChatUTTracker.reportSwitchScenePanelShow(
                        subSceneListData.joinToString(",") {
                            it.code.atLeastEmpty()
                        }
                    )
                }
            }
        }
    }

    /**
     * 更新子场景列表
     */
    @SuppressLint("NotifyDataSetChanged")
    internal fun updateSubSceneList(list: ArrayList<VoiceChatSubSceneItemBean>?) {
        //空数据不更新
        if (list.isNullOrEmpty()) {
            return
        }
        // 子场景列表数据
        subSceneListData.clear()
        subSceneListData.addAll(list)
        subSceneAdapter.notifyDataSetChanged()
        //刷新子场景视图
        updateSubSceneView(voiceChatState, controllerState)
    }

    /**
     * 获取手机课辅子场景入参
     */
    private fun getPhoneTutorSubSceneParams(): PhoneTutorParams? {
        // Returns null when there is no phone-tutoring scene in the list or when it has no params.
        return subSceneListData.firstOrNull {
            it.code == EnumMainVoiceChatSubScene.PHONE_TUTORING.code
        }?.phoneTutorParams
    }


}
