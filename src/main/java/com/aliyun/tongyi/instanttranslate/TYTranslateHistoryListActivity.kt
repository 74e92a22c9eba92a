package com.aliyun.tongyi.instanttranslate

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.tongyi.R

/** The translation records, opened for the kind named by the "frompage" extra. */
class TYTranslateHistoryListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate_history_list)
        findViewById<TextView>(R.id.translate_history_list_from).text = intent.getStringExtra("frompage") ?: ""
    }
}
