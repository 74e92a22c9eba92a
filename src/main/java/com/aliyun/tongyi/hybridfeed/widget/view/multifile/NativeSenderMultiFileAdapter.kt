/*
 * Shows a list of sender file entries in a RecyclerView and turns a tap on a row into a
 * NATIVE_ROUTER_FILE Event carrying that file's docId and fileId. setData replaces the adapter's
 * own copy of the entries and rebinds everything; each bind fills in the icon, name and "TYPE
 * size" line and attaches a row click that goes through one shared OnButtonClickListener. That
 * listener captures eventCallback when the first row is bound, so setEventCallback has to be
 * called before then for clicks to reach it. Every method first offers the call to the surgeon
 * dispatcher and skips its own body when InstrumentAPI.support accepts it.
 */
package com.aliyun.tongyi.hybridfeed.widget.view.multifile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeSenderFileBinding
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSenderFileEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.kit.utils.SizeUtils
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import java.util.ArrayList

class NativeSenderMultiFileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * The adapter's own copy of the entries; positions index into it, and only setData changes it.
     */
    private val buttons = ArrayList<NativeSenderFileEntity>()
    private var eventCallback: ((Event) -> Unit)? = null
    private var onButtonClickListener: OnButtonClickListener? = null

    fun setData(buttons: List<NativeSenderFileEntity>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "73083744")) {
            surgeon!!.`surgeon$dispatch`("73083744", arrayOf<Any?>(this, buttons))
            return
        }
        // Copying rather than keeping the caller's list means later changes to that list don't
        // show until setData is called again; the full notify rebinds every visible row.
        this.buttons.clear()
        this.buttons.addAll(buttons)
        notifyDataSetChanged()
    }

    fun setEventCallback(eventCallback: (Event) -> Unit) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1712797832")) {
            surgeon!!.`surgeon$dispatch`("-1712797832", arrayOf<Any?>(this, eventCallback))
            return
        }
        this.eventCallback = eventCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "938139097")) {
            return surgeon!!.`surgeon$dispatch`("938139097", arrayOf<Any?>(this, parent, viewType)) as RecyclerView.ViewHolder
        }
        val inflate = LayoutInflater.from(parent.context)
        val view = inflate.inflate(R.layout.vh_native_sender_file, parent, false)
        // There is one row type, so viewType is not looked at.
        return SenderMultiFileViewHolder(view)
    }

    override fun getItemCount(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1247003324")) {
            return surgeon!!.`surgeon$dispatch`("1247003324", arrayOf<Any?>(this)) as Int
        }
        return buttons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1734280003")) {
            surgeon!!.`surgeon$dispatch`("-1734280003", arrayOf<Any?>(this, holder, position))
            return
        }
        // Other holder types are left alone, and a position past the end of the list is ignored.
        if (holder is SenderMultiFileViewHolder) {
            val button = buttons.getOrNull(position) ?: return
            if (onButtonClickListener == null) {
                // 监听器只创建一次，使用创建时的回调
                val callback = this.eventCallback
                // One listener instance is shared by all rows; the entry and position it reports
                // come from the row that was clicked.
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(
                        button: NativeSenderFileEntity, position: Int, itemView: View,
                    ) {
                        val surgeon1 = `$surgeonFlag`
                        if (InstrumentAPI.support(surgeon1, "966803401")) {
                            surgeon1!!.`surgeon$dispatch`("966803401", arrayOf<Any?>(this, button, position, itemView))
                            return
                        }
                        // If no callback had been set when the listener was created, taps send
                        // nothing, even if a callback is set afterwards.
                        callback?.invoke(
                            Event(
                                EventType.NATIVE_ROUTER_FILE,
                                JSONObject().apply {
                                    put("docId", button.docId)
                                    put("fileId", button.fileId)
                                }
                            )
                        )
                    }
                }
            }
            holder.bind(button, position, onButtonClickListener)
        }
    }

    /**
     * Row holder that reaches its views through the generated binding of vh_native_sender_file.
     */
    inner class SenderMultiFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = VhNativeSenderFileBinding.bind(itemView)

        fun bind(button: NativeSenderFileEntity, pos: Int, listener: OnButtonClickListener?) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1682326674")) {
                surgeon!!.`surgeon$dispatch`("-1682326674", arrayOf<Any?>(this, button, pos, listener))
                return
            }
            // Called on every bind, so a recycled row is fully overwritten with the new entry.
            updateItemUI(button, pos)
            setClickListener(listener, button, pos)
        }
        // 更新文件项 UI (图标、文件名、类型与大小)
        private fun updateItemUI(button: NativeSenderFileEntity, index: Int) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2082635779")) {
                surgeon!!.`surgeon$dispatch`("2082635779", arrayOf<Any?>(this, button, index))
                return
            }
            binding.apply {
                ivFile.setImageResource(FileTypeUtil.getFileDrawableRes(button.fileType))
                tvFileName.text = button.fileName
                // For example fileType "pdf" gives "PDF " followed by the display size of
                // fileSize; a missing size counts as 0 bytes, and a null fileType prints as the
                // text null.
                tvFileDesc.text = "${button.fileType?.uppercase()} ${SizeUtils.byteCountToDisplaySize(button.fileSize ?: 0L)}"
            }
        }

        // 设置按钮点击事件
        private fun setClickListener(listener: OnButtonClickListener?, button: NativeSenderFileEntity, pos: Int) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "456423949")) {
                surgeon!!.`surgeon$dispatch`("456423949", arrayOf<Any?>(this, listener, button, pos))
                return
            }
            val holder = this@SenderMultiFileViewHolder
            // The click handler is replaced on each bind, so a recycled row reports the entry and
            // pos of its latest bind; pos is not recalculated at click time.
            binding.root.setOnClickListener { view ->
                val surgeon1 = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon1, "1817310526")) {
                    surgeon1!!.`surgeon$dispatch`("1817310526", arrayOf<Any?>(listener, button, pos, holder, view))
                    return@setOnClickListener
                }
                // The holder's itemView is passed on rather than the clicked view; here both are
                // the binding root.
                listener?.onButtonClick(button, pos, this@SenderMultiFileViewHolder.itemView)
            }
        }

    }

    /**
     * Receives the clicked entry, its bound position and the row view.
     */
    interface OnButtonClickListener {
        fun onButtonClick(button: NativeSenderFileEntity, position: Int, itemView: View)
    }

}
