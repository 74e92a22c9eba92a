/*
 * Shows one saved face-to-face translation record as a two-sided conversation. The launcher puts
 * the record bean in the intent, and onCreate reads it back to set the title and languages. It
 * then fetches the session's messages on the lifecycle scope, sorts them by creation time, turns
 * them into sentences and refreshes the list. The adapter reads the shared sentences list, which
 * the fetch fills once. The empty view is shown whenever no sentence results, a failed fetch
 * included.
 */
package com.aliyun.tongyi.instanttranslate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.instanttranslate.bean.TranslateBean
import com.aliyun.tongyi.messagelist.api.ChatRepo
import com.aliyun.tongyi.messagelist.api.bean.DialogChatListRequest
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.instanttranslate.TYTranslateHistoryActivity.Companion.textOf
import kotlinx.coroutines.launch

/**
 * One face-to-face translation record as a conversation: each sentence said (a user message of
 * the record's session) with its translation (the answer to it), the side that speaks the
 * record's source language on the right, the other side on the left, oldest first.
 */
class TYTranslateHistoryFaceToFaceActivity : AppCompatActivity() {
    companion object {
        /**
         * The bean travels under this key as a Serializable and is read back with
         * getSerializableExtra.
         */
        private const val EXTRA_BEAN = "bean"

        fun launchTranslateHistory(context: Context, bean: TranslateBean.TranslateHistoryBriefBean) {
            context.startActivity(Intent(context, TYTranslateHistoryFaceToFaceActivity::class.java).putExtra(EXTRA_BEAN, bean))
        }
    }

    /** A sentence: its language, the original, its translation. */
    private class Sentence(val language: String, val original: String, val translation: String, val otherSide: Boolean)

    /**
     * Filled once, when the fetch succeeds; the adapter reads it directly for its count and rows.
     */
    private val sentences = ArrayList<Sentence>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate_history_face_to_face)
        /**
         * The safe cast gives null for a missing extra or one of another type; the page then shows
         * an empty title and fetches nothing.
         */
        val bean = intent.getSerializableExtra(EXTRA_BEAN) as? TranslateBean.TranslateHistoryBriefBean
        findViewById<TextView>(R.id.translate_history_face_to_face_title).text =
            if (bean == null) "" else "${bean.title ?: ""}\n${bean.sourceLanguage} → ${bean.targetLanguage}"
        findViewById<View>(R.id.translate_history_face_to_face_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.translate_history_face_to_face_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = SentenceAdapter()
        val sessionId = bean?.sessionId
        /**
         * Returning here leaves the list empty and never sets the empty view, so it keeps the
         * visibility its layout gives it.
         */
        if (sessionId.isNullOrEmpty()) return
        lifecycleScope.launch {
            // Messages without a createTime sort as 0, so they come first. The order matters
            // because toSentences falls back to the message right after a user message as its
            // answer.
            ChatRepo.dialogChatList(DialogChatListRequest(sessionId)).onSuccess { found ->
                sentences.addAll(toSentences(found.sortedBy { it.createTime ?: 0L }, bean))
                list.adapter?.notifyDataSetChanged()
            }
            // Runs after a failure as well as a success, so a failed fetch shows the empty view.
            findViewById<View>(R.id.translate_history_face_to_face_empty).visibility =
                if (sentences.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /** Each user message with the answer to it (or the message after it) as its translation. */
    private fun toSentences(messages: List<ChatMessage>, bean: TranslateBean.TranslateHistoryBriefBean): List<Sentence> =
        messages.withIndex().filter { it.value.senderType.equals("USER", ignoreCase = true) && textOf(it.value).isNotEmpty() }
            .map { (index, said) ->
                val answer = messages.firstOrNull { it.parentMsgId != null && it.parentMsgId == said.msgId && it !== said }
                    ?: messages.getOrNull(index + 1)?.takeIf { !it.senderType.equals("USER", ignoreCase = true) }
                // The language comes from the message's own "sourceLanguage" param, then the
                // record's source language, then "".
                val language = said.params?.getString("sourceLanguage") ?: bean.sourceLanguage ?: ""
                // A sentence goes to the other side only when its language is the record's target
                // language. For a record zh → en, a message marked en goes left, and one without
                // the param takes zh and goes right. The translation is "" when no answer was
                // found.
                Sentence(language, textOf(said), answer?.let { textOf(it) } ?: "",
                    language.isNotEmpty() && language == bean.targetLanguage)
            }

    private inner class SentenceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_translate_history_face_to_face, parent, false)
        ) {}

        override fun getItemCount() = sentences.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val sentence = sentences[position]
            (holder.itemView as LinearLayout).gravity = if (sentence.otherSide) Gravity.START else Gravity.END
            holder.itemView.findViewById<TextView>(R.id.translate_history_face_to_face_language).text = sentence.language
            holder.itemView.findViewById<TextView>(R.id.translate_history_face_to_face_original).text = sentence.original
            holder.itemView.findViewById<TextView>(R.id.translate_history_face_to_face_translation).text = sentence.translation
        }
    }
}
