package com.aliyun.tongyi.camerax

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import okhttp3.Call

/**
 * Edits the recognised text of a block (extra "ocr_content") and submits it for translation
 * between "src_lang" and "target_lang". The result carries the submitted task's "taskId" and the
 * edited text as "editContent"; TranslateResultDialog polls the task.
 */
class TranslateEditActivity : AppCompatActivity() {

    private lateinit var contentEt: EditText
    private lateinit var confirmTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate_edit)
        contentEt = findViewById(R.id.et_ocr_content)
        confirmTv = findViewById(R.id.tv_confirm)
        contentEt.setText(intent.getStringExtra("ocr_content") ?: "")
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        confirmTv.setOnClickListener { submit() }
    }

    private fun submit() {
        val editContent = contentEt.text.toString()
        if (editContent.isBlank()) {
            KAliyunUI.showToast(getString(R.string.translate_edit_empty))
            return
        }
        confirmTv.isEnabled = false
        val body = JSONObject().apply {
            put("scene", "textTranslate")
            val content: MutableMap<String, Any> = JSONObject()
            content["text"] = editContent
            content["srcLanguage"] = intent.getStringExtra("src_lang") ?: ""
            content["targetLanguage"] = intent.getStringExtra("target_lang") ?: ""
            put("content", content)
        }
        ApiCaller.getInstance().callApiAsync(
            CameraConst.TRANSLATE_SCENE_SUBMIT_URL,
            "POST",
            body.toJSONString(),
            object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(response: JSONObject?) {
                    super.onResponse(response)
                    val taskId = response?.getJSONObject("data")?.getString("taskId")
                    if (taskId.isNullOrEmpty()) {
                        onSubmitFailed()
                    } else {
                        setResult(RESULT_OK, Intent().putExtra("taskId", taskId).putExtra("editContent", editContent))
                        finish()
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    onSubmitFailed()
                }
            }
        )
    }

    private fun onSubmitFailed() {
        confirmTv.isEnabled = true
        KAliyunUI.showToast(getString(R.string.translate_edit_failed))
    }
}
