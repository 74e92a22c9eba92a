package com.aliyun.tongyi.dictionary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.vh.NativeDictionaryCardVH

/** The dictionary card's detail page: the word it was opened for and its target language. */
class DictionaryDetailActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_DATA = "data"

        fun jump(context: Context, data: NativeDictionaryCardVH.DataTransferUnit) {
            context.startActivity(Intent(context, DictionaryDetailActivity::class.java).putExtra(EXTRA_DATA, data))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictionary_detail)
        val data = intent.getSerializableExtra(EXTRA_DATA) as? NativeDictionaryCardVH.DataTransferUnit
        findViewById<TextView>(R.id.tv_word).text = data?.word ?: ""
        findViewById<TextView>(R.id.target_lang).text = data?.targetLanguage ?: ""
    }
}
