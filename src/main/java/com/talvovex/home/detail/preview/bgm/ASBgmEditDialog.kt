/*
 * Shows two tabs over one edit context. The edit tab draws the waveform and toggles looping, and
 * the volume tab holds two 0-100 seek bars. Every handler returns early until bind gives a
 * context, while setBgmVModel and setListener give the handlers their targets. Each user change
 * updates the context first, then pushes the new loop flag or volumes to the BGM model.
 */
package com.talvovex.home.detail.preview.bgm

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.alrivik.ui.prodialog.BaseProDialog
import com.alrivik.ui.resource.ResHelper
import com.bririlin.aistudio.bgm.model.BGMItemModel

/**
 * The BGM edit dialog: the track's waveform with its loop switch (edit tab) and the original sound's
 * and the track's volumes (volume tab); each change goes to the BGM model and the edit context.
 */
class ASBgmEditDialog(context: Context) : BaseProDialog(context) {
    interface EditMusicDialogListener {
        fun onUseOriginalAudioChanged(useOriginal: Boolean)
        fun onAudioFileChanged(bgm: BGMItemModel)
    }

    /** The edit dialog's confirm/cancel callbacks (EditMusicDialogListener implements them). */
    interface OnEditMusicListener {
        fun onConfirm(context: ASBgmEditContext)
        fun onCancel()
    }

    private val waveformView = WaveformView(context)
    private val loopView = TextView(context)
    private val originalSeek = SeekBar(context)
    private val bgmSeek = SeekBar(context)
    private val editTab = LinearLayout(context)
    private val volumeTab = LinearLayout(context)
    private var editContext: ASBgmEditContext? = null
    private var bgmVModel: ASBgmVModel? = null
    private var listener: EditMusicDialogListener? = null

    init {
        addTitle("编辑音乐")
        val tabs = LinearLayout(context)
        // Tab 0 is the edit tab and tab 1 the volume tab; showTab shows one and hides the other,
        // and the dialog opens on tab 0.
        listOf("剪辑" to 0, "音量" to 1).forEach { (text, tab) ->
            val view = TextView(context)
            view.text = text
            val pad = ResHelper.dpToPxI(12f)
            view.setPadding(pad, pad, pad, pad)
            view.setOnClickListener { showTab(tab) }
            tabs.addView(view)
        }
        addNewRow().addView(tabs)
        editTab.orientation = LinearLayout.VERTICAL
        editTab.addView(waveformView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(64f)))
        // The loop flag is flipped in the context before the label is redrawn and the model is
        // told, so both read the new value. Without a bound context a tap does nothing.
        loopView.setOnClickListener {
            val context = editContext ?: return@setOnClickListener
            context.loop = !context.loop
            showLoop()
            bgmVModel?.setBgmLoop(context.loop)
        }
        editTab.addView(loopView)
        volumeTab.orientation = LinearLayout.VERTICAL
        listOf("原声" to originalSeek, "音乐" to bgmSeek).forEach { (label, seek) ->
            val text = TextView(context)
            text.text = label
            volumeTab.addView(text)
            // Both bars run 0-100, the range the edit context clamps volumes to.
            seek.max = 100
            seek.setOnSeekBarChangeListener(volumeListener)
            volumeTab.addView(seek)
        }
        addNewRow().addView(editTab)
        addNewRow().addView(volumeTab)
        showTab(0)
    }

    private val volumeListener: SeekBar.OnSeekBarChangeListener
        get() = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set by bind is not from the user, so binding never writes back into the
                // context or the model.
                if (!fromUser) return
                val context = editContext ?: return
                if (seekBar === originalSeek) {
                    context.updateOriginalVolume(progress)
                    // Any original volume above 0 reports true. Dragging to 0 reports false, and
                    // moving back up to 1 reports true again.
                    listener?.onUseOriginalAudioChanged(progress > 0)
                } else {
                    context.updateBgmVolume(progress)
                }
                // The model always gets both volumes together, even when only one bar moved.
                bgmVModel?.updateVolume(context.getEffectiveOriginalVolume(), context.bgmVolume)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }

    private fun showTab(tab: Int) {
        editTab.visibility = if (tab == 0) View.VISIBLE else View.GONE
        volumeTab.visibility = if (tab == 1) View.VISIBLE else View.GONE
    }

    private fun showLoop() {
        // A missing context counts as loop on, because null is not false.
        loopView.text = if (editContext?.loop != false) "循环播放：开" else "循环播放：关"
    }

    fun bind(context: ASBgmEditContext?) {
        editContext = context
        // Without a context both bars show 100 and the waveform is empty.
        originalSeek.progress = context?.originalVolume ?: 100
        bgmSeek.progress = context?.bgmVolume ?: 100
        waveformView.data = context?.waveformData ?: FloatArray(0)
        showLoop()
    }

    fun setBgmVModel(model: ASBgmVModel) {
        bgmVModel = model
    }

    fun setListener(listener: EditMusicDialogListener) {
        this.listener = listener
    }

    fun switchToVolumeTab() = showTab(1)

    fun updateWaveform(data: FloatArray) {
        waveformView.data = data
    }

    /** The track's loudness as bars, one per sample (0-1). */
    private class WaveformView(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x25, 0x63, 0xEB) }
        var data: FloatArray = FloatArray(0)
            set(value) {
                field = value
                invalidate()
            }

        /**
         * Each sample gets an equal slot of the width with 20% trimmed off each side. Heights are
         * clamped to 5%-100% of the view and centred, so silence still shows a thin bar. In a
         * 200px view with 100 samples, each slot is 2px and each bar 1.2px wide.
         */
        override fun onDraw(canvas: Canvas) {
            if (data.isEmpty()) return
            val step = width.toFloat() / data.size
            data.forEachIndexed { i, v ->
                val h = height * v.coerceIn(0.05f, 1f)
                canvas.drawRect(i * step + step * 0.2f, (height - h) / 2, (i + 1) * step - step * 0.2f, (height + h) / 2, paint)
            }
        }
    }
}
