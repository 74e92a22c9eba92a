package com.aliyun.tongyi.instanttranslate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.instanttranslate.bean.TranslateBean

/** One translation record: its title and languages. */
class TYTranslateHistoryActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_BEAN = "bean"

        fun launchTranslateHistory(context: Context, bean: TranslateBean.TranslateHistoryBriefBean) {
            context.startActivity(Intent(context, TYTranslateHistoryActivity::class.java).putExtra(EXTRA_BEAN, bean))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate_history)
        val bean = intent.getSerializableExtra(EXTRA_BEAN) as? TranslateBean.TranslateHistoryBriefBean
        findViewById<TextView>(R.id.translate_history_title).text =
            if (bean == null) "" else "${bean.title ?: ""}\n${bean.sourceLanguage} → ${bean.targetLanguage}"
    }
}
