/*
 * Shows the recording summary as a full-screen H5 page inside TYWebViewActivity. onPrepareCreate
 * builds the voice-result URL from the transId, template_id and recordId extras that launch puts
 * on the intent. It writes that URL and the display options back onto the same intent as
 * targetUrl, hideNavBar, inFullScreen and androidStatusBarStyle. onCreate then sets a fade
 * transition and a match-parent, bottom-gravity window that does not finish on outside touches.
 */
package com.aliyun.tongyi.efficiency.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.kit.utils.EnvModeEnum
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.network.NetworkConst

class RecordingSummarizeActivity : TYWebViewActivity() {

    companion object {
        const val TAG = "RecordingSummarizeActivity"

        const val TRANSID = "transId"
        const val RECORDID = "recordId"
        fun launch(context: Context, transId: String? = null, templateId: Long = 0, recordId: String? = null) {
            val intent = Intent(context, RecordingSummarizeActivity::class.java)
            intent.putExtra(TRANSID, transId)
            intent.putExtra("template_id", templateId)
            intent.putExtra(RECORDID, recordId)
            context.startActivity(intent)
        }
    }

    override fun onPrepareCreate() {
        val transId = intent.getStringExtra(TRANSID)
        // The agent id depends only on whether the environment index is the PREPARE environment.
        val agentId = if ((EnvModeUtils.getEnvIndex() == EnvModeEnum.PREPARE.envMode)) "<PREPARE_AGENT_ID>" else "<AGENT_ID>"
        // The fallback 1 applies only when the extra is absent; launch always writes template_id,
        // with 0 as its default.
        val templateId = intent.getLongExtra("template_id", 1)
        val recordId = intent.getStringExtra(RECORDID)

        // Values are inserted as they are. For example, launch(ctx, "t1", 5, "r1") gives
        // "...voice-result?id=t1&agentId=…&templateId=5&recordId=r1", and a null transId or
        // recordId becomes the text "null".
        val url = NetworkConst.BASE_H5_URL +
                "/app/tongyi-fe/tongyi-hybrid-next/voice-result?id=$transId&agentId=$agentId&templateId=$templateId&recordId=$recordId"

        intent.putExtra("hideNavBar", "true")
        intent.putExtra("targetUrl", Uri.parse(url).toString())
        intent.putExtra("inFullScreen", "1")
        intent.putExtra("androidStatusBarStyle", "light")
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        setWindowAttrs()
        setFinishOnTouchOutside(false)
    }

    private fun setWindowAttrs() {
        val lp = WindowManager.LayoutParams()
        // Copying the current attributes keeps the window's other settings, so only size and
        // gravity change.
        lp.copyFrom(this.window.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }
}
