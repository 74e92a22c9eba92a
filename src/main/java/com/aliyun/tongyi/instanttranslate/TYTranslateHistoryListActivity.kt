/*
 * Lists the translation records of one kind and opens the tapped one. The kind comes from the
 * "frompage" extra, defaulting to realtime. It picks the title and is sent as recordType in a POST
 * to the record list URL. The JSON array answer is converted to beans, appended to records, and
 * the adapter is refreshed. A tap routes on the record's own translationType, not on the page's
 * kind.
 */
package com.aliyun.tongyi.instanttranslate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.aliyun.tongyi.R
import com.aliyun.tongyi.instanttranslate.bean.TranslateBean
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst
import com.aliyun.tongyi.network.callPostApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The translation records of the kind named by the "frompage" extra ("facetoface", or "realtime"
 * for the other kinds), newest first: each row shows its title, languages and time; a tap opens
 * the record (the face-to-face page for a face-to-face record, the record page for the others).
 */
class TYTranslateHistoryListActivity : AppCompatActivity() {
    companion object {
        /**
         * Values of the "frompage" extra, sent unchanged as the request's recordType.
         */
        const val FROM_PAGE_FACE_TO_FACE = "facetoface"
        const val FROM_PAGE_REALTIME = "realtime"

        /** The records of a kind (body {recordType: the "frompage" value}). */
        val URL_TRANSLATION_RECORD_LIST: String
            get() = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/translation/record/list"
    }

    /**
     * Filled once per page by the fetch; the adapter reads it for count and rows.
     */
    private val records = ArrayList<TranslateBean.TranslateHistoryBriefBean>()
    /**
     * Month and day without leading zeros, 24-hour time, in the device's locale; shared by every
     * row and used only while binding.
     */
    private val sdf = SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate_history_list)
        // Only a missing extra falls back to realtime. Any other string is sent as given and gets
        // the realtime title.
        val fromPage = intent.getStringExtra("frompage") ?: FROM_PAGE_REALTIME
        findViewById<TextView>(R.id.translate_history_list_title).setText(
            if (fromPage == FROM_PAGE_FACE_TO_FACE) R.string.translate_history_list_face_to_face
            else R.string.translate_history_list_realtime
        )
        findViewById<View>(R.id.translate_history_list_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.translate_history_list_records)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = RecordListAdapter()
        lifecycleScope.launch {
            // A null body on success is treated as an empty array, so the list stays empty and the
            // empty view shows.
            ApiCaller.getInstance().callPostApi(URL_TRANSLATION_RECORD_LIST,
                postData = mapOf("recordType" to fromPage), clazz = JSONArray::class.java)
                .onSuccess { found ->
                    records.addAll((found ?: JSONArray()).toJavaList(TranslateBean.TranslateHistoryBriefBean::class.java))
                    list.adapter?.notifyDataSetChanged()
                }
            // Runs after both outcomes, so a failed call also shows the empty view.
            findViewById<View>(R.id.translate_history_list_empty).visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun open(record: TranslateBean.TranslateHistoryBriefBean) {
        // Only the exact value "faceToFace" opens the face-to-face page; null or any other type
        // opens the record page.
        if (record.translationType == "faceToFace") {
            TYTranslateHistoryFaceToFaceActivity.launchTranslateHistory(this, record)
        } else {
            TYTranslateHistoryActivity.launchTranslateHistory(this, record)
        }
    }

    private inner class RecordListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_translate_history_list_record, parent, false)
        ) {}

        override fun getItemCount() = records.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val record = records[position]
            holder.itemView.findViewById<TextView>(R.id.translate_history_list_record_title).text = record.title ?: ""
            holder.itemView.findViewById<TextView>(R.id.translate_history_list_record_languages).text =
                "${record.sourceLanguage ?: ""} → ${record.targetLanguage ?: ""}"
            // createTime is 0 when the list gave none, which formats as the start of the epoch in
            // local time.
            holder.itemView.findViewById<TextView>(R.id.translate_history_list_record_time).text =
                sdf.format(Date(record.createTime))
            // The listener is set again on every bind and captures this row's record, so a
            // recycled view opens the record it now shows.
            holder.itemView.setOnClickListener { open(record) }
        }
    }
}
