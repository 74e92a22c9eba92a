/*
 * Builds a promotional dialog in code at construction time from CMS image URLs and a CoralTask.
 * The init block runs initLayout, which stacks a background image, a reward tips box, a bottom
 * action button and a close button inside one FrameLayout, shrinking every size in landscape.
 * Tapping the bottom button dismisses the dialog, opens the task's app or falls back to its URL,
 * closes the save-to purchase panel and logs a click. show() makes the window background
 * transparent and logs an exposure, and both stats calls send the same source parameter.
 */
package com.alrivik.feature.operations.taobao

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bririlin.browser.R
import com.alrivik.base.glide.GlideApp
import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.alrivik.feature.clouddrive.CloudDriveStats
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager
import com.alrivik.feature.operations.coral.CoralTask
import com.alrivik.feature.webwindow.external.ExternalAppHandler
import com.alrivik.main.OrientationHelper
import com.alrivik.ui.prodialog.AndroidDialogWrapper
import com.alrivik.ui.util.DisplayUtil
import java.util.HashMap

class TaobaoNuHongBaoDialog(context: Context, val cmsData: TaobaoNuTaskCmsData, val task: CoralTask, val source: String) : AndroidDialogWrapper(context) {

    init {
        initLayout(context)
    }

    /**
     * Children are added in drawing order, so the close button, added last, sits above the rest.
     * Landscape sizes are about three quarters of the portrait ones, e.g. 304x403 dp becomes
     * 228x302 dp.
     */
    private fun initLayout(context: Context) {
        val contentLayout = FrameLayout(context)
        addBackgroundImage(contentLayout, context)
        addRewardTips(contentLayout, context)
        addBottomButton(contentLayout, context)
        addCloseButton(contentLayout, context)
        // A transparent content background lets any transparent areas of the loaded images show
        // through.
        contentLayout.setBackgroundColor(Color.TRANSPARENT)
        if (OrientationHelper.isLandscape()) {
            setContentView(contentLayout, ViewGroup.LayoutParams(dpToPx(228), dpToPx(302)))
        } else {
            setContentView(contentLayout, ViewGroup.LayoutParams(dpToPx(304), dpToPx(403)))
        }

    }

    private fun addBackgroundImage(contentLayout: FrameLayout, context: Context) {
        val image = ImageView(context)
        // Glide loads asynchronously, so this full-size view stays blank until the image arrives.
        GlideApp.with(context).load(cmsData.mHongBaoImage).into(image)
        contentLayout.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun addRewardTips(contentLayout: FrameLayout, context: Context) {
        val tipsLayout = FrameLayout(context)
        val tips = TextView(context)
        tips.setTextColor(Color.parseColor("#D88B40"))
        tips.textSize = 13f
        tips.gravity = Gravity.CENTER
        tips.textAlignment = View.TEXT_ALIGNMENT_CENTER
        // The gradient runs diagonally from (0,0) to 154x40 dp in the text's own coordinates, and
        // CLAMP keeps the end colours beyond that point. Once the shader is set on the paint, the
        // fill comes from the gradient rather than the plain text colour set above.
        val textShader = LinearGradient(
            0f,
            0f,
            dpToPx(154).toFloat(),
            dpToPx(40).toFloat(),
            intArrayOf(Color.parseColor("#FFFAD7"), Color.parseColor("#FFCC99")),
            null,
            Shader.TileMode.CLAMP)
        val paint = tips.paint
        paint.setShader(textShader)
        // Only the first reward item is shown; with no rewards the text stays empty instead of
        // indexing out of range.
        tips.text = if (task.rewardItems.isEmpty()) {
            ""
        } else {
            "送" + task.rewardItems[0].name
        }
        val tipsTextParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        tipsTextParams.gravity = Gravity.CENTER
        tipsLayout.addView(tips, tipsTextParams)
        val tipsBg = ImageView(context)
        GlideApp.with(context).load(cmsData.mHongBaoTipsBg).into(tipsBg)
        tipsLayout.addView(tipsBg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Portrait uses a 154x40 dp box 134 dp from the bottom, and landscape uses 115x30 dp at
        // 100 dp, the same rough 0.75 scale as the dialog.
        val tipsLayoutParams = FrameLayout.LayoutParams(
            if (OrientationHelper.isLandscape()) dpToPx(115) else dpToPx(154),
            if (OrientationHelper.isLandscape()) dpToPx(30) else dpToPx(40))
        tipsLayoutParams.bottomMargin = if (OrientationHelper.isLandscape()) dpToPx(100) else dpToPx(134)
        tipsLayoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        contentLayout.addView(tipsLayout, tipsLayoutParams)
    }

    private fun addBottomButton(contentLayout: FrameLayout, context: Context) {
        val button = ImageView(context)
        GlideApp.with(context).load(cmsData.mHongBaoBtnImage).into(button)
        val buttonParams = FrameLayout.LayoutParams(
            if (OrientationHelper.isLandscape()) dpToPx(126) else dpToPx(168),
            if (OrientationHelper.isLandscape()) dpToPx(33) else dpToPx(45))
        // Places the button below the tips box: 59 dp from the bottom in portrait, against 134 dp
        // for the tips.
        buttonParams.bottomMargin = if (OrientationHelper.isLandscape()) dpToPx(44) else dpToPx(59)
        buttonParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        contentLayout.addView(button, buttonParams)

        button.setOnClickListener {
            // Dismissing first means the dialog is gone whatever the launch outcome.
            dismiss()
            // Open the url when there is no app to call or the app could not be launched
            val needOpenUrl = if (TextUtils.isEmpty(task.callApp) || !isCallAppEnabled()) {
                true
            } else {
                !ExternalAppHandler.getInstance().tryOpenApp(context, task.callApp)
            }
            if (needOpenUrl) {
                CloudDriveHelper.openUrl(task.url, true, true)
            }
            // Runs on every click, whichever of the app or the URL was opened.
            SaveToPurchasePanelManager.dismissPanel()
            // The page and id strings match the exposure event in show(), and the only extra
            // parameter is the constructor's source.
            CloudDriveStats.statClick("Page_quark_video", "12674040",
                "diversion_newcas",
                "click",
                "diversion_newcas_click",
                null,
                buildStatsParams())
        }
    }

    private fun addCloseButton(contentLayout: FrameLayout, context: Context) {
        val close = ImageView(context)
        close.setBackgroundResource(R.drawable.cloud_op_hongbao_close)
        val closeParams = FrameLayout.LayoutParams(dpToPx(if (OrientationHelper.isLandscape()) 23 else 24),
            dpToPx(if (OrientationHelper.isLandscape()) 23 else 24))
        // END gravity with no vertical flag pins the button to the top end corner; portrait insets
        // it 14 dp from that edge, landscape not at all.
        closeParams.gravity = Gravity.END
        closeParams.marginEnd = if (OrientationHelper.isLandscape()) 0 else dpToPx(14)
        contentLayout.addView(close, closeParams)

        close.setOnClickListener {
            dismiss()
        }
    }

    private fun dpToPx(dp: Int): Int {
        // Uses the dialog's own context property, not the context passed to the layout builders.
        return DisplayUtil.dpToPx(context, dp)
    }

    private fun buildStatsParams(): HashMap<String, String> {
        // A new map on each call, so the click and exposure events never share one instance.
        val params = HashMap<String, String>()
        params["source"] = source
        return params
    }

    override fun show() {
        val window = window
        // The window can be null, so its background is cleared only when it exists, before
        // super.show(), so no default dialog background shows around the content.
        if (null != window) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        super.show()
        // Logged after super.show(), once for each call to show().
        CloudDriveStats.statExposure("Page_quark_video", "12674040",
            "diversion_newcas",
            "display",
            "diversion_newcas_display",
            null,
            buildStatsParams())
    }
}
