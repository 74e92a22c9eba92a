package com.aliyun.tongyi.note

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogAiNoteBinding
import com.aliyun.tongyi.router.RouterH5Utils

/**
 * The AI note page that the input bar's and the chat pages' note entries open: the user's notes
 * (the note page of "my space", RouterH5Utils.getNoteUrl) under the page's title, with the loading
 * view shown until the page has loaded.
 */
class AINoteActivity : AppCompatActivity() {
    private lateinit var binding: DialogAiNoteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAiNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.commonHeaderTitle.setText(R.string.ai_note_page_title)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.loadingLayout.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.loadingLayout.visibility = View.GONE
            }
        }
        binding.webView.loadUrl(RouterH5Utils.getNoteUrl())
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }
}
