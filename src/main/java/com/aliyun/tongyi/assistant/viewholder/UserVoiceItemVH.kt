/*
 * Binds one user-made voice entry to a list row and handles its rename and delete actions.
 * initData reads the item's work status, selection, play state, read state and tags, then picks
 * icons, tint colors, caption text and tag images, and wires the row's choice button. Depending on
 * status, that button opens a delete confirmation directly or a menu offering rename and delete.
 * Both dialogs send requests through AssistantRepo in the lifecycle owner's coroutine scope and
 * report results through ItemChangedListener and snack bars. setLifecycleOwner and
 * setChangeListener are read only when a dialog button fires, so both must be set before any user
 * action for the request to run and for the list to hear of it.
 */
package com.aliyun.tongyi.assistant.viewholder

import android.content.Context
import android.content.DialogInterface
import android.graphics.Outline
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantVoiceData
import com.aliyun.tongyi.assistant.bean.AssistantVoiceList
import com.aliyun.tongyi.assistant.widget.OwnVoiceChoiceMenu
import com.aliyun.tongyi.assistant.widget.RenameCustomVoiceDialog
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.setting.bean.CustomVoiceTimbreItem
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.bumptech.glide.Glide
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.scwang.smart.refresh.layout.util.SmartUtil
import kotlinx.coroutines.launch

/**
 * Every view reference is looked up once, at construction. Binding only changes these views, so
 * each bind has to reset anything a previously bound item may have changed.
 */
class UserVoiceItemVH(val itemView: View) : RecyclerView.ViewHolder(itemView) {
    var rootView: RelativeLayout = itemView.findViewById(R.id.root_view)
    var split: View = itemView.findViewById(R.id.split1)
    private val actionSuccessFail: ImageView = itemView.findViewById(R.id.voice_success_fail)
    private val actionLoading: CircularProgressIndicator = itemView.findViewById(R.id.voice_loading)
    private var actionTv: TextView = itemView.findViewById(R.id.actionTv)
    private val firstTag: ImageView = itemView.findViewById(R.id.firstTag)
    private val secondTag: ImageView = itemView.findViewById(R.id.secondTag)

    private val choiceButton: LinearLayout = itemView.findViewById(R.id.choice_button)
    private val choiceImg: ImageView = itemView.findViewById(R.id.choice_img)
    private val selIcon: ImageView = itemView.findViewById(R.id.sel_img)
    private var actionImgRunnable: Runnable? = null
    private val tvCustomize: TextView = itemView.findViewById(R.id.tvCustomize)

    var itemChangedListener: ItemChangedListener? = null
    /**
     * While this is null, confirmed rename and delete requests are skipped with no message,
     * because launch is reached through a null-safe call.
     */
    private var lifecycleOwner: LifecycleOwner? = null


    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    fun initData(voiceTimbreBean: VoiceTimbreItem) {
        // Binding stops early if the row is not hosted by a FragmentActivity or the item is not a
        // CustomVoiceTimbreItem. The row then keeps whatever it showed before, including its old
        // click listener.
        val activity = rootView.context as? FragmentActivity ?: return
        val bean = voiceTimbreBean as? CustomVoiceTimbreItem ?: return
        actionTv.textSize = 15f;
        actionTv.text = bean.title
        // The tags and the selection icon are hidden first because the holder is reused. Later
        // steps show them again only when this item calls for it.
        firstTag.visibility = View.GONE
        secondTag.visibility = View.GONE
        selIcon.visibility = View.GONE
        // The server message is the default caption. Each status branch puts in its own fallback
        // text only when that message is null or empty.
        tvCustomize.text = bean.message
        // Only statuses 20, 30, 40 and 41 are handled. Any other value matches no branch, so the
        // icon, loading indicator, choice image and caption color keep their prior state.
        when (bean.workStatus) {
            30L-> {
                actionLoading.visibility = View.GONE
                actionSuccessFail.visibility = View.VISIBLE
                choiceImg.setImageResource(R.drawable.ic_more_choice)
                actionSuccessFail.setImageResource(R.drawable.ic_start_broadcast_line)
                if (bean.message.isNullOrEmpty()) tvCustomize.text = "自定义"
                tvCustomize.setTextColor(ContextCompat.getColor(activity, R.color.text_disabled))
                // Selection decides the icon. A selected, playing item shows the animated asset; a
                // selected idle item gets the theme tint; an unselected item gets the faded line
                // tint.
                if (bean.isSelected) {
                    selIcon.visibility = View.VISIBLE
                    if (bean.isPlaying) {
                        actionSuccessFail.visibility = View.VISIBLE
                        AssetsUtils.setAnimationForImageView(
                            actionSuccessFail,
                            activity,
                            "images/icon_voice_speed_animation_light.png"
                        )
                    } else {
                        setActionImage(
                            actionSuccessFail,
                            activity,
                            R.color.text_theme
                        )
                    }
                } else {
                    setActionImage(
                        actionSuccessFail,
                        activity,
                        R.color.line_theme50
                    )
                    selIcon.visibility = View.GONE
                }
            }

            // Statuses 40 and 41 share the same red warning look. At click time they also share
            // the same direct delete dialog, with no rename option.
            40L, 41L -> {
                actionLoading.visibility = View.GONE
                actionSuccessFail.visibility = View.VISIBLE
                choiceImg.setImageResource(R.drawable.ic_delete)
                // The red goes on the drawable, not the view, so a holder reused for a status 30
                // item does not keep it.
                actionSuccessFail.setImageDrawable(
                    AppCompatResources.getDrawable(activity, R.drawable.ic_warn)?.mutate()?.apply {
                        // SRC_ATOP draws the red over the icon's opaque pixels only, so the icon's
                        // shape stays intact.
                        setColorFilter(ContextCompat.getColor(activity, R.color.red), PorterDuff.Mode.SRC_ATOP)
                    }
                )
                if (bean.message.isNullOrEmpty()) tvCustomize.text = "无法识别,可能是纯噪声"
                tvCustomize.setTextColor(ContextCompat.getColor(activity, R.color.red))
            }

            // This branch shows the progress indicator in place of the play icon and keeps the
            // more-choice menu available.
            20L -> {//克隆中
                choiceImg.setImageResource(R.drawable.ic_more_choice)
                actionSuccessFail.visibility = View.GONE
                actionLoading.visibility = View.VISIBLE

                // workRate is used directly as the progress value, and a null rate is shown as 0.
                actionLoading.setProgress((bean.workRate ?: 0L).toInt())
                if (bean.message.isNullOrEmpty()) tvCustomize.text = "音色生成中..."
                tvCustomize.setTextColor(ContextCompat.getColor(activity, R.color.text_disabled))
            }
        }

        // The listener is set again on every bind so it captures this bean. bean.workStatus is
        // read when the button is clicked, not when the row is bound.
        choiceButton.setOnClickListener {
            when (bean.workStatus) {
                41L, 40L -> {
                    showTimbreDeleteAlertDialog(activity, bean)
                }
                else -> {
                    val timbreChoiceMenu = OwnVoiceChoiceMenu(
                        itemView.context,
                        object : OwnVoiceChoiceMenu.PopupListener {
                            override fun onRename() {
                                showTimbreRenameAlertDialog(bean)
                            }

                            override fun onDelete() {
                                showTimbreDeleteAlertDialog(activity, bean)
                            }
                        })
                    timbreChoiceMenu.show(choiceButton, rootView)
                }
            }

        }

        firstTag.visibility = View.GONE
        // The new badge appears only for unread (0) items whose status is 30. The tag block below
        // may then reuse firstTag to show a tag image instead.
        if (bean.readStatus == 0L) {//0.未读，1.已读
            if (bean.workStatus == 30L)
            {
                firstTag.visibility = View.VISIBLE
                firstTag.setImageResource(R.drawable.ic_own_voice_new)
            }
        }

        bean.getTags()?.let { tags ->
            if (tags.isNotEmpty()) {
                val textLength = bean.title.length
                // With two or more tags, a title longer than four characters is cut to four plus
                // an ellipsis, so "MyVoiceOne" becomes "MyVo...". With one tag the full title
                // stays.
                if (tags.size >= 2 && textLength > 4) {
                    actionTv.text = bean.title.take(4) + "..."
                }
                firstTag.visibility = View.VISIBLE
                // If a tag has a size string, it sets the badge's width and height in dp. Without
                // one, the view keeps whatever size it last had.
                tags[0].tagSize?.let{
                    val (width, height) = getImageViewConfigWH(it)
                    firstTag.layoutParams.let{
                        it.width = SmartUtil.dp2px(width)
                        it.height = SmartUtil.dp2px(height)
                        firstTag.layoutParams = it
                    }
                }
                Glide.with(itemView.context).load(tags[0].tagUrl).into(firstTag)
                // The first tag's URL is also stored as the view's tag; the second badge gets no
                // such marker.
                firstTag.tag = tags[0].tagUrl
                if (tags.size >= 2) {
                    secondTag.visibility = View.VISIBLE
                    tags[1].tagSize?.let{
                        val (width, height) = getImageViewConfigWH(it)
                        secondTag.layoutParams.let{
                            it.width = SmartUtil.dp2px(width)
                            it.height = SmartUtil.dp2px(height)
                            secondTag.layoutParams = it
                        }
                    }
                    Glide.with(itemView.context).load(tags[1].tagUrl).into(secondTag)
                }
            }
        }
    }

    /**
     * The dialog calls back with preCheck, and only a passed check sends a request. The request
     * uses the returned bean's code as workId and its title as workName. The list is told of the
     * rename only when the request succeeds and returns true.
     */
    private fun showTimbreRenameAlertDialog(bean: VoiceTimbreItem) {
        val context = itemView.context
        var renameDialog = RenameCustomVoiceDialog()
        renameDialog.setDataAndListener(bean, object :
            RenameCustomVoiceDialog.RenameEditDialogClickListener {
            override fun onEditClick(bean: VoiceTimbreItem, preCheck: Boolean) {
                if (preCheck) {
                    // The request runs in the supplied owner's lifecycle scope, so it is cancelled
                    // along with that lifecycle.
                    lifecycleOwner?.lifecycleScope?.launch {
                        val assistantVoice =
                            AssistantVoiceData().also {
                                it.workId = bean.code
                                it.workName = bean.title
                            }
                        AssistantRepo.renameVoiceResource(assistantVoice).also { res ->
                            res.onSuccess {
                                TLogger.debug(TAG, "renameVoiceResource success res: $it")
                                if (it) {
                                    itemChangedListener?.rename(bean)
                                    KAliyunUI.showSnackBar(
                                        context,
                                        "修改成功",
                                        KAliyunUI.ToastType.SUCCESS
                                    )
                                } else {
                                    KAliyunUI.showSnackBar(
                                        context,
                                        "修改失败",
                                        KAliyunUI.ToastType.WARNING
                                    )
                                }
                            }
                            // On failure, an AppException's message replaces the default text
                            // after atLeastEmpty is applied to it. Any other error shows the
                            // default failure text.
                            res.onFailure {
                                TLogger.debug(TAG, "renameVoiceResource failure e: $it")
                                var errorMsg = "修改失败"
                                if (it is AppException) {
                                    errorMsg = it.errorMsg.atLeastEmpty()
                                }
                                KAliyunUI.showSnackBar(
                                    context,
                                    errorMsg,
                                    KAliyunUI.ToastType.WARNING
                                )
                            }
                        }
                    }
                } else {
                    KAliyunUI.showSnackBar(context, "修改失败", KAliyunUI.ToastType.WARNING)
                }
            }

            override fun onCancelClick() {

            }
        })

        (AppContext.getInstance()?.currentActiveActivity as? FragmentActivity)?.supportFragmentManager?.let {
            // The dialog is shown through the app's current active activity rather than the row's
            // own context. If that activity is absent or not a FragmentActivity, nothing is shown.
            renameDialog.show(it, "RenameCustomVoiceDialog")
        }
    }

    companion object {
        private const val TAG = "UserTimbreItemViewHolder"
    }

    /**
     * Builds a confirmation with cancel on the left and delete on the right. The right button
     * sends a one-item delete request carrying the bean's code, workCode and workDivision.
     */
    private fun showTimbreDeleteAlertDialog(activity: FragmentActivity, bean: VoiceTimbreItem) {
        var requestCode = "timbre_delete"
        val dialog = TYGeneralCommonDialog.Instance.create(activity,
            "删除${bean.title}",
            TYGeneralCommonDialog.ContentViewType.HYPERTEXT.ordinal,
            "删除后内容将无法恢复，确认删除选中内容？",
            "取消",
            null,
            "删除",
            object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonLClick(dialog: DialogInterface?) {
                    super.buttonLClick(dialog)
                }

                override fun buttonRClick(dialog: DialogInterface?) {
                    super.buttonRClick(dialog)

                    // Only custom items carry workCode and workDivision. For a plain
                    // VoiceTimbreItem the right button runs only the base click handling, and no
                    // request is sent.
                    if (bean is CustomVoiceTimbreItem) {
                        lifecycleOwner?.lifecycleScope?.launch {
                            AssistantRepo.deleteVoiceResource(AssistantVoiceList().also {
                                it.items = listOf(AssistantVoiceData().also { voiceData ->
                                    voiceData.workId = bean.code
                                    voiceData.workCode = bean.workCode
                                    voiceData.workDivision = bean.workDivision
                                })
                            }).also { res ->
                                res.onSuccess {
                                    // The item is removed from the list only on an explicit true.
                                    // A false result is only logged; a failed request also warns.
                                    if (it == true) {
                                        itemChangedListener?.delete(bean)
                                    }
                                    TLogger.debug(TAG, " 请求成功...")
                                }
                                res.onFailure {
                                    TLogger.debug(TAG, " 请求失败...")
                                    KAliyunUI.showSnackBar(
                                        activity,
                                        "删除失败",
                                        KAliyunUI.ToastType.WARNING
                                    )
                                }
                            }
                        }
                    }
                }
            })
        dialog.setContentAlign(Gravity.CENTER)
        // The left (cancel) button gets the weakened style and the right (delete) button the
        // intensified one.
        dialog.setBtnLTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING.ordinal,
            activity
        )
        dialog.setBtnRTextBackGroundResource(
            TYGeneralCommonDialog.ButtonBackGroundColor.INTENSIFY.ordinal,
            activity
        )
        // The dialog is shown under the activity's own fragment manager, tagged "timbre_delete".
        dialog.showNow(activity.supportFragmentManager, requestCode)
    }

    fun setChangeListener(changedListener: ItemChangedListener) {
        itemChangedListener = changedListener
    }

    /**
     * Removes the runnable from the icon view's message queue when one is held. If none is held,
     * nothing happens.
     */
    fun clear() {

        if (actionImgRunnable != null) {
            actionSuccessFail.removeCallbacks(actionImgRunnable!!)
        }
    }

    /**
     * The holder calls these only after a rename or delete request succeeds with a true result.
     * They let the owning list update its data.
     */
    interface ItemChangedListener {
        fun rename(bean: VoiceTimbreItem)
        fun delete(bean: VoiceTimbreItem)
    }

    /**
     * mutate gives this icon its own drawable state, so the tint does not spread to other uses of
     * the same resource. SRC_IN recolors only the icon's opaque pixels. If the resource cannot be
     * loaded, the image view is left as it was.
     */
    private fun setActionImage(actionImg: ImageView, context: Context, @ColorRes colorId: Int) {
        val drawable = AppCompatResources.getDrawable(
            context,
            R.drawable.ic_start_broadcast_line
        )?.mutate()

        drawable?.let {
            it.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_IN)
            actionImg.setImageDrawable(it)
        }
    }

    /**
     * Parses a "width*height" string: "24 * 16" gives (24f, 16f) after trimming. A string without
     * "*" throws an index error, and a non-numeric part throws NumberFormatException; neither is
     * caught here.
     */
    private fun getImageViewConfigWH(dimensionString: String): Pair<Float, Float> {
        val dimensions = dimensionString.split("*")
        val width = dimensions[0].trim().toFloat()
        val height = dimensions[1].trim().toFloat()

        return Pair(width, height)
    }

    /**
     * Sets an oval whose side is the smaller view dimension, centered in the view. For example, a
     * 100x60 view gets the oval from (20,0) to (80,60).
     */
    class CircleOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // 计算圆形轮廓的直径，通常是视图的宽高中较小的一个
            val diameter = minOf(view.width, view.height)
            val radius = diameter
            val dx = (view.width - radius) / 2
            val dy = (view.height - radius) / 2
            outline.setOval(dx, dy, dx + radius, dy + radius)
        }
    }

}
