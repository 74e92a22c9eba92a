/*
 * Displays a translation template JSON, passed as the templateJson intent extra, on a
 * TranslateCanvasView with a back button. The extra is stored in onCreate and handed to the view
 * from initView, which runs on every onResume. The listener only logs block clicks and generated
 * image URLs.
 */
package com.aliyun.tongyi.camerax.activity

import android.os.Bundle
import android.util.Log
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.bean.ITranslateCanvasListener
import com.aliyun.tongyi.camerax.bean.TestConstants
import com.aliyun.tongyi.camerax.bean.TranslateBlockItem
import com.aliyun.tongyi.camerax.view.TranslateCanvasView

import org.json.JSONException
import org.json.JSONObject

class TranslateCanvasActivity : AppCompatActivity() {
    val TAG = TranslateCanvasActivity::class.java.simpleName

    private val backImg: ImageView by lazy {
        findViewById(R.id.back_img)
    }

    private val tiView: TranslateCanvasView by lazy {
        findViewById(R.id.ti_view)
    }

    private var templateJson = ""
    protected override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transform_canvas_layout)
        filesDir
        val templateJson = intent.getStringExtra("templateJson") ?: ""
        this.templateJson = templateJson
    }

    /**
     * Because initView runs on every resume, the back listener and setData with the current
     * templateJson are applied again each time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initView() {
        backImg.setOnClickListener {
            finish()
        }

        tiView.setData(templateJson, object : ITranslateCanvasListener {
            override fun onBlockClick(item: TranslateBlockItem?) {
                Log.d(TAG, "BlockClick: ${item?.content}")
            }

            override fun generateImgUrl(imgUrl: String?) {
                Log.d(TAG, "share img url: $imgUrl")
            }

            // Readiness is ignored here.
            override fun onReady(isReady: Boolean?) {
            }
        })
    }

    /**
     * Replaces templateJson with data.content.templateJson from TestConstants.jsonData and throws
     * JSONException if any level is missing. The canvas only sees the new value on the next
     * initView.
     */
    @Throws(JSONException::class)
    fun testJson() {
        val contentJson = JSONObject(TestConstants.jsonData)
            .getJSONObject("data")
            .getJSONObject("content")
            .getString("templateJson")
        templateJson = contentJson
    }
}
