/*
 * The launching intent carries a brief bean; it supplies the header text and the session id, and
 * the id drives both the message fetch and the delete button. The fetch runs in lifecycleScope and
 * fills the messages list that RecordAdapter reads. Only after that does it set the empty view.
 * Deletion posts the id to the batch-delete endpoint and closes the page on success.
 */
package com.aliyun.tongyi.instanttranslate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.instanttranslate.bean.TranslateBean
import com.aliyun.tongyi.messagelist.api.ChatRepo
import com.aliyun.tongyi.messagelist.api.bean.DialogChatListRequest
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.session.SessionConst
import kotlinx.coroutines.launch

/**
 * One translation record: its title and languages, and its translation session's messages (each
 * text the user gave, and its translation), oldest first, from the chat's message list of that
 * session; the record can be deleted (its session), which closes the page.
 */
class TYTranslateHistoryActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_BEAN = "bean"

        /**
         * The bean goes as a Serializable extra under EXTRA_BEAN, the same key onCreate reads
         * back.
         */
        fun launchTranslateHistory(context: Context, bean: TranslateBean.TranslateHistoryBriefBean) {
            context.startActivity(Intent(context, TYTranslateHistoryActivity::class.java).putExtra(EXTRA_BEAN, bean))
        }

        /** A message's text contents, in order. */
        internal fun textOf(message: ChatMessage): String = message.contents.orEmpty()
            .filter { (it.getString("contentType") ?: "text") == "text" }
            .joinToString("") { it.getString("content") ?: "" }
    }

    /**
     * Filled once by the fetch in onCreate and read by RecordAdapter; nothing clears it.
     */
    private val messages = ArrayList<ChatMessage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate_history)
        // A missing extra or one of another type gives null, and the header is then blank.
        val bean = intent.getSerializableExtra(EXTRA_BEAN) as? TranslateBean.TranslateHistoryBriefBean
        // Example: title "Menu", source en, target zh gives two lines, "Menu" then "en → zh"; a
        // null title leaves the first line empty.
        findViewById<TextView>(R.id.translate_history_title).text =
            if (bean == null) "" else "${bean.title ?: ""}\n${bean.sourceLanguage} → ${bean.targetLanguage}"
        findViewById<View>(R.id.translate_history_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.translate_history_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = RecordAdapter()
        val sessionId = bean?.sessionId
        // With no session id the page keeps only its header and back button: no fetch runs and no
        // delete listener is set.
        if (sessionId.isNullOrEmpty()) return
        findViewById<View>(R.id.translate_history_delete).setOnClickListener { delete(sessionId) }
        lifecycleScope.launch {
            // Messages without text content are dropped. The rest are sorted by createTime, with a
            // missing time counting as 0 and so sorting first; the sort is stable, so equal times
            // keep the server order. On failure nothing is added.
            ChatRepo.dialogChatList(DialogChatListRequest(sessionId)).onSuccess { found ->
                messages.addAll(found.filter { textOf(it).isNotEmpty() }.sortedBy { it.createTime ?: 0L })
                list.adapter?.notifyDataSetChanged()
            }
            // Runs after the fetch whatever its outcome, so an empty or failed result shows the
            // empty view.
            findViewById<View>(R.id.translate_history_empty).visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun delete(sessionId: String) {
        lifecycleScope.launch {
            // The endpoint takes a list of session ids, here just this one. The reply body is read
            // as Any because only success matters; on failure the page stays open with a toast.
            ApiCaller.getInstance().callPostApi(SessionConst.URL_SESSION_BATCH_DELETE,
                postData = mapOf("sessionIdList" to listOf(sessionId)), clazz = Any::class.java)
                .onSuccess { finish() }
                .onFailure { Toast.makeText(this@TYTranslateHistoryActivity, R.string.translate_history_delete_failed, Toast.LENGTH_SHORT).show() }
        }
    }

    private inner class RecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Holders keep no view fields; each bind looks its views up again.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_translate_history_record, parent, false)
        ) {}

        override fun getItemCount() = messages.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            // A sender type of USER, in any letter case, is labelled as the source text; any other
            // value, null included, is labelled as the translation.
            holder.itemView.findViewById<TextView>(R.id.translate_history_record_kind).setText(
                if (message.senderType.equals("USER", ignoreCase = true)) R.string.translate_history_source
                else R.string.translate_history_translation
            )
            // Uses the same textOf as the fetch filter, so every row has some text.
            holder.itemView.findViewById<TextView>(R.id.translate_history_record_text).text = textOf(message)
        }
    }
}
