/*
 * Reuses TYFileUnderstandUploadAdapter for the podcast file panel, changing only the file cap, the
 * item layout, the over-limit toast text and how a deletion is announced. Each override first
 * checks for a registered dispatch and otherwise runs its own body; the hook lives in the
 * companion, so every instance shares it.
 */
package com.aliyun.tongyi.widget.podcast.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter

import org.greenrobot.eventbus.EventBus

class PodcastFilesAdapter(
    listener: TYFileUnderstandUploadAdapter.OnItemClickListener,
    currentSession: String
) : TYFileUnderstandUploadAdapter(listener, currentSession) {

    /**
     * The subclass init block runs after the parent constructor, so code in the parent constructor
     * still sees the parent's own maxFile; the three-file toast below matches this cap.
     */
    init {
        maxFile = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadFileViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "-864364143")) {
            return surgeonFlag?.`surgeon$dispatch`(
                "-864364143",
                arrayOf(this, parent, viewType)) as UploadFileViewHolder
        }

        // attachToRoot is false because the RecyclerView attaches the row itself; parent.context
        // keeps the parent's theme.
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_podcast_upload_file, parent, false)
        return createViewHolder(view)
    }

    override fun getExceededFileCountToastStr(): CharSequence {
        if (InstrumentAPI.support(surgeonFlag, "677735696")) {
            return surgeonFlag?.`surgeon$dispatch`(
                "677735696",
                arrayOf(this)) as CharSequence
        }

        return AppContext.get().getText(R.string.panel_file_max_upload_count_3)
    }

    override fun sendDelEvent(file: FileBean) {
        if (InstrumentAPI.support(surgeonFlag, "-1994003392")) {
            surgeonFlag?.`surgeon$dispatch`("-1994003392", arrayOf(this, file))
            return
        }

        // The event carries only its name and an empty payload, so receivers get no identifier of
        // the removed file from it.
        EventBus.getDefault().post(MessageEvent("event_podcast_del_file", ""))
    }

    companion object {
        // Hotfix hook: when a patch is registered for a member id, the call is handed to it
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
