/*
 * Shows one video-effect template as a tappable tile with a title, a placeholder image loaded by
 * Glide and an animated preview on top. A tap reports a click and opens a single-image picker. The
 * chosen image goes to VideoEffectCheckLauncher with the template code, and on success a
 * send-message model is posted on both EventBus and RxBus. initView must run first, since it sets
 * the button and position that the playback and click code read. Each finished or failed preview
 * play posts a play-count event carrying this tile's position.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.databinding.ItemInputViewSceneVideoEffectButtonBinding
import com.aliyun.tongyi.event.rx.InputViewEvent
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormSubBaseItem
import com.aliyun.tongyi.widget.inputview.scene.view.base.widget.videoeffect.VideoEffectCheckLauncher
import com.aliyun.tongyi.widget.inputview.scene.view.base.widget.videoeffect.VideoEffectCheckResultListener
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus

class VideoEffectButtonView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle : Int = 0
) : LinearLayout(context, attrs, defStyle) {
  /**
   * Index of this tile, sent as the payload of every play-count event; stays 0 until initView sets
   * it.
   */
  private var position = 0

  private val binding = ItemInputViewSceneVideoEffectButtonBinding.inflate(
    LayoutInflater.from(context),
    this,
    true
  )

  private var button: InputFormSubBaseItem? = null
  /**
   * Once true, playAnimation skips loading and reports the play as ended at once; it is public, so
   * outside code can reset it.
   */
  var currentPreImgLoadError: Boolean = false
  fun initView(button: InputFormSubBaseItem, position: Int) {
    this.position = position
    this.button = button
    binding.tvVideoEffectTitle.text = button.showName
    visibleBothImage()
    Glide.with(context).load(button.img).into(binding.ivVideoEffectPlaceholder)
    // Clicking reports the tap before the picker opens, so a tap is tracked even if selectImg
    // exits early.
    binding.root.setOnClickListener {
      handleSpmClick(button)
      selectImg(button)
    }
  }

  internal fun selectImg(button: InputFormSubBaseItem) {
    // A button without a code or showName makes the tap do nothing beyond the tracking call.
    val code = button.code ?: return
    val name = button.showName ?: return
    TYAlbumLauncher.selectSingleImgUri(context, true) { uri: Uri ->
      val config = VideoEffectCheckLauncher.createConfig()
        .buildUri(uri)
        .buildTemplateId(code)
        .buildResultListener(object : VideoEffectCheckResultListener {
          override fun onSuccess(url: String, taskId: String) {
            val text = "请生成【$name】特效"
            val sendMsgModel = SendMsgModel()
            sendMsgModel.action = InputViewNavBarEnum.AI_VIDEO.code
            sendMsgModel.inputText = text
            sendMsgModel.formData = InputViewQueryHelper.getVideoEffectFormData(code, name, url, taskId)
            // The same event name and model go to both buses, so listeners on either one receive
            // the request.
            EventBus.getDefault().post(MessageEvent("event_input_view_send_msg_from_video_effect", sendMsgModel))
            RxBusUtil.send(InputViewEvent("event_input_view_send_msg_from_video_effect", sendMsgModel))
            VideoEffectCheckLauncher.finish()
          }

          override fun onFail() {
            // A failed check starts selection again for the same template, reopening the picker.
            selectImg(button)
          }
        })
      // The check config is built first, but it is only launched from an Activity context;
      // otherwise the picked image is dropped.
      val activity = context as? Activity ?: return@selectSingleImgUri
      config.launch(activity)
    }
  }


  /**
   * 播放图片
   */
  fun playAnimation() {
    // After an earlier load error, the play counts as done without trying again.
    if (currentPreImgLoadError) {
      currentPlayEnd(position)
    } else {
      button?.isSelected = true
      visibleBothImage()
      // The error and end callbacks both show only the placeholder and report play end, so the
      // play counter advances either way.
      binding.ivVideoEffect.loadImage(button?.previewImg, onError = {
        currentPreImgLoadError = true
        button?.isSelected = false
        visiblePlaceHolder()
        currentPlayEnd(position)
      }, onAnimationStart = {
        // 正常播放
        visibleBothImage()
        TLogger.debug(TAG, "${button?.showName}, onAnimationStart, position: ${position}")
      }, onAnimationEnd = {
        currentPreImgLoadError = false
        visiblePlaceHolder()
        button?.isSelected = false
        binding.ivVideoEffect.clearLastAnimatedImage()
        currentPlayEnd(position)
        TLogger.debug(TAG, "${button?.showName}, onAnimationEnd, position: ${position}")
      })
    }
  }

  /**
   * 播放一遍图片
   */
  private fun currentPlayEnd(position: Int) {
    // The position lets the receiver know which tile finished its turn.
    EventBus.getDefault().post(MessageEvent("event_input_view_video_effect_play_num", position))
  }

  /**
   * 暂停图片
   */
  fun stopAnimation() {
    visiblePlaceHolder()
    // Clearing the last animated image keeps a stopped tile from showing a stale frame the next
    // time both images are visible.
    binding.ivVideoEffect.clearLastAnimatedImage()
  }

  /**
   * 显示占位图
   */
  private fun visiblePlaceHolder() {
    // Visibility changes are posted to the main looper, so calls from image-loading callbacks
    // apply on the UI thread in the order they were posted.
    MainLooper.getInstance().post{
      binding.ivVideoEffectPlaceholder.visibility = View.VISIBLE
      binding.ivVideoEffect.visibility = View.GONE
    }
  }

  /**
   * 显示占位图、特效图
   */
  private fun visibleBothImage() {
    MainLooper.getInstance().post{
      binding.ivVideoEffectPlaceholder.visibility = View.VISIBLE
      binding.ivVideoEffect.visibility = View.VISIBLE
    }
  }

  private fun handleSpmClick(button: InputFormSubBaseItem) {
    // Without an SpmHost context both values are empty, giving the spm ".tool_form.0".
    val pageName = (context as? SpmHost)?.pageName ?: ""
    val spmCnt = (context as? SpmHost)?.pageSpmCntHeader ?: ""
    val name = button.showName
    val args: MutableMap<String, String> = mutableMapOf()
    // A missing showName is reported as an empty c1 value.
    args["c1"] = name ?: ""
    UTTrackerHelper.viewClickReporterSpm(
      "${spmCnt}.tool_form.0",
      pageName,
      "video_template_choose",
      args
    )
  }

  companion object {
    private const val TAG = "VideoEffectButtonView"
  }

}
