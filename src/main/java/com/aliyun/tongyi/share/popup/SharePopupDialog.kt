/*
 * Puts a plain Dialog around an inflated binding and docks it at the bottom at full width. Two
 * horizontal lists share one private adapter, which shows titles and passes the clicked item back.
 * The platform list is fixed at construction, while updateFunctions can replace the function list.
 * The agent switch and share model are kept here and written into a ShareCreateRequest by
 * addExtensionOptionParam, so that call reflects the switch only if it comes after the user has
 * set it.
 */
package com.aliyun.tongyi.share.popup

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.popup.share.ISharePopupDialog
import com.aliyun.midware.popup.share.ISharePopupDialogListener
import com.aliyun.midware.popup.share.ShareModelEnum
import com.aliyun.midware.share.bean.ShareFunction
import com.aliyun.midware.share.bean.SharePlatform
import com.aliyun.tongyi.beans.ShareCreateRequest
import com.aliyun.tongyi.sharepopup.R
import com.aliyun.tongyi.sharepopup.databinding.DialogShareBoardPopBinding
import com.aliyun.tongyi.sharepopup.databinding.ItemFunctionParamsBinding
import com.aliyun.tongyi.sharepopup.databinding.ItemShareExtensionLayoutBinding
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle

/**
 * The share panel at the bottom of the screen: a title, the platforms, the share actions and the
 * extension switches (whether the agent is shared too). Clicks go to the callback; a click that
 * the callback does not consume closes the panel.
 */
class SharePopupDialog(
    context: Context,
    val style: ShareLayerStyle,
    platforms: List<SharePlatform>,
    functions: List<ShareFunction>,
    private var callback: ISharePopupDialogListener?
) : ISharePopupDialog {

    /**
     * Public so callers can reach the Dialog itself; isShowing and dismiss both read it.
     */
    val dialog: Dialog = Dialog(context)
    private val binding = DialogShareBoardPopBinding.inflate(LayoutInflater.from(context))

    /** Whether the "share the agent too" extension is switched on. */
    var isCheckedAgent = false
        private set

    /** What the panel shares; a request that names no model of its own takes it. */
    private var shareModel: ShareModelEnum? = null

    val isShowing: Boolean
        get() = dialog.isShowing

    init {
        dialog.setContentView(binding.root)
        dialog.window?.apply {
            // The window layout is set after setContentView so the panel spans the screen width
            // and is only as tall as its content.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        // Both listeners read callback when the event fires, so a callback swapped in later
        // through setSharePopupDialogCallback still receives show and dismiss.
        dialog.setOnShowListener { callback?.onShow() }
        dialog.setOnDismissListener { callback?.onDismiss() }
        binding.ivShareClose.setOnClickListener {
            // onClose is reported before dismiss(), so the callback hears onClose and then
            // onDismiss.
            callback?.onClose()
            dismiss()
        }
        binding.rvShareArea.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvFunctionArea.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Each platform is paired with its title for display, and the platform itself is what the
        // click hands back.
        binding.rvShareArea.adapter = ItemAdapter(platforms.map { it.title to it }) {
            // A null callback and a false result both close the panel; only an explicit true keeps
            // it open.
            if (callback?.onSharePlatformClick(it, this) != true) dismiss()
        }
        // The function list gets its adapter through the same path that later updates use.
        updateFunctions(functions)
    }

    fun setSharePopupDialogCallback(callback: ISharePopupDialogListener?) {
        this.callback = callback
    }

    fun getDefaultExtensions(): List<String> = listOf(dialog.context.getString(R.string.share_extension_agent))

    /** One switch a title; the switch sets isCheckedAgent. */
    fun updateExtensionItems(items: List<String>) {
        // Old switches are removed first, so calling this again replaces the items instead of
        // appending to them.
        binding.extensionLayout.removeAllViews()
        items.forEach { title ->
            val item = ItemShareExtensionLayoutBinding.inflate(
                LayoutInflater.from(dialog.context), binding.extensionLayout, true
            )
            item.extensionTitle.text = title
            // Every new switch starts from the current isCheckedAgent, so rebuilding keeps the
            // choice; all switches write the same flag, so with several items the last one toggled
            // decides.
            item.extensionSwitch.isChecked = isCheckedAgent
            item.extensionSwitch.setOnCheckedChangeListener { _, checked -> isCheckedAgent = checked }
        }
    }

    fun setShareModel(model: ShareModelEnum) {
        shareModel = model
    }

    /** Tells the request what the extension switches chose. */
    fun addExtensionOptionParam(request: ShareCreateRequest) {
        // A model already on the request is kept; only a null one is filled, and it stays null if
        // setShareModel was never called.
        if (request.shareModel == null) request.shareModel = shareModel?.value
        // Existing customData keys are kept and shareAgent is added, e.g. {"a":1} becomes
        // {"a":1,"shareAgent":true} when the switch is on.
        val data = request.customData ?: JSONObject()
        data["shareAgent"] = isCheckedAgent
        request.customData = data
    }

    override fun show() {
        dialog.show()
    }

    override fun updateFunctions(functions: List<ShareFunction>) {
        // A new adapter replaces the old one, so the whole function row is rebuilt.
        binding.rvFunctionArea.adapter = ItemAdapter(functions.map { it.title to it }) {
            if (callback?.onShareFunctionClick(it, this) != true) dismiss()
        }
    }

    override fun updateTitle(title: String?) {
        binding.tvShareTitle.text = title
    }

    override fun showMasking(show: Boolean) {
        binding.viewShade.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun dismiss() {
        // Dismissing only while showing makes repeated calls, such as from a click after close,
        // harmless.
        if (dialog.isShowing) dialog.dismiss()
    }

    /**
     * Generic over the item type so platforms and functions can share one row layout and one click
     * path.
     */
    private class ItemAdapter<T>(
        private val items: List<Pair<String, T>>,
        private val onClick: (T) -> Unit
    ) : RecyclerView.Adapter<ItemAdapter.Holder>() {
        class Holder(val binding: ItemFunctionParamsBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemFunctionParamsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.tvShareName.text = items[position].first
            // Each adapter's list never changes, so the position captured at bind still points at
            // the same item when the click comes.
            holder.binding.root.setOnClickListener { onClick(items[position].second) }
        }
    }
}
