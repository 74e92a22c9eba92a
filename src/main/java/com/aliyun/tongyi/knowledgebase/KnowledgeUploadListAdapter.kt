/*
 * Shows a RecyclerView list of files being added to a knowledge base; each row has a type icon,
 * the file name and a status line derived from FileBean.status. setData copies the given beans
 * into the adapter's own list and then attaches an UploadAndParseListener to each bean. Upload and
 * parse events then refresh that bean's row by position and report the bean back through the
 * caller's callback. Progress events carry a payload so only the status text is rebound, while
 * terminal events trigger a full rebind. Every method first offers the call to the surgeonFlag
 * hook and, when that check passes, hands the whole call over and skips its own body.
 */
package com.aliyun.tongyi.knowledgebase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.databinding.ItemKnowledgeUploadFileBinding
import com.aliyun.tongyi.kit.utils.SizeUtils
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.bumptech.glide.Glide

class KnowledgeUploadListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own copy of the rows, whose order defines the positions the listeners refresh;
     * edits to the caller's list show only after another setData call.
     */
    private val buttons = mutableListOf<FileBean>()

    /**
     * 设置数据
     */
    fun setData(
        buttons: List<FileBean>,
        fileStatusUpdateCallback: (fileBean: FileBean) -> Unit,
    ) {
        // When this check passes, the call and its arguments are handed over and none of the steps
        // below run, so neither the list nor the listeners change here.
        if (InstrumentAPI.support(surgeonFlag, "847983103")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "847983103",
                *arrayOf(
                    this,
                    buttons,
                    fileStatusUpdateCallback
                )
            )
            return
        }
        // The copy must be filled before setFileListener runs, because that method walks
        // this.buttons; clearing first keeps beans from an earlier setData from lingering and
        // shifting positions.
        this.buttons.clear()
        this.buttons.addAll(buttons)
        // Listeners are attached again on every setData, so each bean's captured index matches the
        // list just stored.
        setFileListener(buttons, fileStatusUpdateCallback)
        // A full refresh, since the new list can differ from the old one in size and order.
        notifyDataSetChanged()
    }

    private fun setFileListener(
        buttons: List<FileBean>,
        fileStatusUpdateCallback: (fileBean: FileBean) -> Unit,
    ) {
        if (InstrumentAPI.support(surgeonFlag, "1447169177")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1447169177",
                *arrayOf(
                    this,
                    buttons,
                    fileStatusUpdateCallback
                )
            )
            return
        }
        // Walks the stored copy but looks positions up in the argument; after setData both hold
        // the same beans in the same order, so index is the row position. indexOf compares by
        // equality, so two equal beans both resolve to the first one's position, e.g. 0.
        this.buttons.forEach { fileBean ->
            val index = buttons.indexOf(fileBean)
            // The listener captures index, fileBean and the callback, so later events for this
            // bean always target the row that was at index when setData ran.
            fileBean.listener = (object : UploadAndParseListener {
                override fun notSupport() {
                    if (InstrumentAPI.support(surgeonFlag, "404285842")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "404285842",
                            *arrayOf<Any>(this)
                        )
                        return
                    }
                    // Full rebind with no payload, so bind re-reads the bean's current status; the
                    // caller is told afterwards that this bean changed.
                    notifyItemChanged(index)
                    fileStatusUpdateCallback(fileBean)
                }

                override fun uploadProgress(progress: Int) {
                    if (InstrumentAPI.support(surgeonFlag, "1994957059")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "1994957059",
                            *arrayOf(
                                this,
                                Integer.valueOf(
                                    progress
                                )
                            )
                        )
                        return
                    }
                    // The progress value becomes the payload, so RecyclerView calls the
                    // three-argument onBindViewHolder, and bind shows the value as a percentage.
                    // The caller's callback is not invoked for progress.
                    notifyItemChanged(index, progress)
                }

                override fun uploadSuccess() {
                    if (InstrumentAPI.support(surgeonFlag, "-759178822")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "-759178822",
                            *arrayOf<Any>(this)
                        )
                        return
                    }
                    // Only the interface's own implementation runs; the row is not refreshed and
                    // the callback is not called for this step.
                    super.uploadSuccess()
                }

                override fun parseProgress() {
                    if (InstrumentAPI.support(surgeonFlag, "2105475516")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "2105475516",
                            *arrayOf<Any>(this)
                        )
                        return
                    }
                    // As with uploadSuccess, no refresh and no callback happen here.
                    super.parseProgress()
                }

                override fun parseSuccess() {
                    if (InstrumentAPI.support(surgeonFlag, "-979369346")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "-979369346",
                            *arrayOf<Any>(this)
                        )
                        return
                    }
                    // Same handling as notSupport: full rebind, then the callback reports the
                    // bean.
                    notifyItemChanged(index)
                    fileStatusUpdateCallback(fileBean)
                }

                override fun getLinkSuccess(link: String?) {
                    if (InstrumentAPI.support(surgeonFlag, "1899673285")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "1899673285",
                            *arrayOf(
                                this,
                                link
                            )
                        )
                        return
                    }
                    // No refresh or callback here, as with uploadSuccess.
                    super.getLinkSuccess(link)

                }

                override fun uploadFail(errorCode: String?, errorMsg: String?) {
                    if (InstrumentAPI.support(surgeonFlag, "520626435")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "520626435",
                            *arrayOf(
                                this,
                                errorCode,
                                errorMsg
                            )
                        )
                        return
                    }
                    // Upload failure is handled like the other terminal events: full rebind, then
                    // the callback.
                    notifyItemChanged(index)
                    fileStatusUpdateCallback(fileBean)
                }

                override fun parseFail(errorCode: String?, errorMsg: String?) {
                    if (InstrumentAPI.support(surgeonFlag, "-887152449")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "-887152449",
                            *arrayOf(
                                this,
                                errorCode,
                                errorMsg
                            )
                        )
                        return
                    }
                    // Parse failure likewise gets a full rebind followed by the callback.
                    notifyItemChanged(index)
                    fileStatusUpdateCallback(fileBean)
                }

            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "-678154976")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-678154976",
                *arrayOf(
                    this,
                    parent,
                    Integer.valueOf(viewType)
                )
            ) as RecyclerView.ViewHolder
        }
        // attachToRoot is false because RecyclerView adds the view itself; every row uses this one
        // layout and holder type.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_knowledge_upload_file, parent, false)
        return ImageButtonViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // The hooked call returns an untyped result, which is cast back to Int.
        if (InstrumentAPI.support(surgeonFlag, "-122948733")) {
            return (surgeonFlag!!.`surgeon$dispatch`(
                "-122948733",
                *arrayOf(this)
            ) as Int).toInt()
        }
        return buttons.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>,
    ) {
        // RecyclerView uses this variant for binds; payloads is empty on a full bind and holds the
        // values passed to notifyItemChanged(index, progress) on a partial one, possibly several
        // if updates were merged.
        if (InstrumentAPI.support(surgeonFlag, "-1431403385")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "-1431403385",
                *arrayOf(
                    this,
                    holder,
                    Integer.valueOf(position),
                    payloads
                )
            )
            return
        }
        // Holders only come from onCreateViewHolder as ImageButtonViewHolder, so the check just
        // guards the smart cast.
        if (holder is ImageButtonViewHolder) {
            holder.bind(buttons[position], position, payloads)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "1985864598")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1985864598",
                *arrayOf(
                    this,
                    holder,
                    Integer.valueOf(position)
                )
            )
            return
        }
        if (holder is ImageButtonViewHolder) {
            // No payloads are passed, so bind uses its null default and shows no percentage.
            holder.bind(buttons[position], position)
        }
    }

    /**
     * One row's view binding. bind sets the icon, name and status on every call because holders
     * are recycled across beans.
     */
    inner class ImageButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemKnowledgeUploadFileBinding.bind(itemView)

        /**
         * A non-null payloads list is given only by the partial bind; its last (newest) element is
         * read as the upload progress.
         */
        fun bind(fileBean: FileBean, pos: Int, payloads: List<Any?>? = null) {
            if (InstrumentAPI.support(surgeonFlag, "762564252")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "762564252",
                    *arrayOf(
                        this,
                        fileBean,
                        Integer.valueOf(pos),
                        payloads
                    )
                )
                return
            }
            // The icon resource is picked from the file type and loaded through Glide into the
            // row's image view.
            Glide.with(itemView.context)
                .load(
                    FileTypeUtil.getFileDrawableRes(fileBean.type)
                )
                .into(binding.ivFile)
            binding.tvFileName.text = fileBean.name
            // Statuses are grouped: in-progress ones show the loading view and theme-colored text;
            // parse_success shows type and size; the two failure groups show red text; null means
            // waiting to start.
            when (fileBean.status) {
                "init", "uploading", "upload_success", "parsing" -> {
                    handleFileLoadingVisible(true)
                    // Takes the newest payload only if it is an Int; a full bind has none, so
                    // plain 上传中... is shown. coerceIn clamps the value, e.g. 100 shows as 99% and
                    // -5 as 0%.
                    var progress = payloads?.lastOrNull() as? Int
                    binding.tvState.text = progress
                        ?.let { "上传中...${it.coerceIn(0, 99)}%" }
                        ?: "上传中..."
                    binding.tvState.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.text_theme
                        )
                    )
                }

                "parse_success" -> {
                    handleFileLoadingVisible(false)
                    // A null size falls back to 0 bytes; the text is the uppercase type, a space,
                    // then the formatted size.
                    binding.tvState.text =
                        "${FileTypeUtil.getFileTypeUpperCase(fileBean.type)} ${
                            SizeUtils.byteCountToDisplaySize(fileBean.size?.toLong() ?: 0)
                        }"
                    binding.tvState.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.text_caption
                        )
                    )
                }

                "parse_fail" -> {
                    handleFileLoadingVisible(false)
                    binding.tvState.text = "添加到知识库失败"
                    binding.tvState.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.red
                        )
                    )
                }

                "upload_fail", "get_link_fail", "record_fail" -> {
                    handleFileLoadingVisible(false)
                    binding.tvState.text = "上传失败"
                    binding.tvState.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.red
                        )
                    )
                }

                null -> {
                    handleFileLoadingVisible(false)
                    binding.tvState.text = "等待上传..."
                    binding.tvState.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.text_caption
                        )
                    )
                }

                else -> {
                    // For an unrecognized status only the loading view is hidden; the state text
                    // and color stay as last set on this holder.
                    handleFileLoadingVisible(false)
                }
            }
        }

        private fun handleFileLoadingVisible(isVisible: Boolean) {
            if (InstrumentAPI.support(surgeonFlag, "1750954354")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1750954354",
                    *arrayOf(
                        this,
                        isVisible
                    )
                )
                return
            }
            // Returns early when the view is already in the requested state, so repeated progress
            // binds do not restart the animation. INVISIBLE counts as not visible, so a hide
            // request then returns without changes.
            if ((binding.fileLoadingView.visibility == View.VISIBLE) == isVisible) return
            // Hiding uses GONE, so the loading view takes no layout space.
            binding.fileLoadingView.visibility = if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) {
                binding.fileLoadingView.startAnimation()
            } else {
                binding.fileLoadingView.stopAnimation()
            }
        }
    }

    /**
     * The companion's hook is shared by every adapter instance and its holders, so one assignment
     * redirects all the methods above.
     */
    companion object {
        // Set by the hot-patch framework to redirect method calls
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
