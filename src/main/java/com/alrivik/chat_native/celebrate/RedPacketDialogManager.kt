package com.alrivik.chat_native.celebrate

import android.app.AlertDialog
import android.content.Context
import com.bririlin.browser.R
import com.alrivik.chat_native.contentview.markdown.card.redpacket.YearRedpackData
import com.alrivik.chat_native.contentview.utils.ChatFileUtil

/**
 * The red packet's popups: a drawn packet's amount and tip under its title (the pop content the
 * card holds, else the card's title), and the page of a packet opened in a web window.
 */
object RedPacketDialogManager {

    private const val FROM = "year_redpack"

    @JvmStatic
    fun openUrl(url: String) {
        ChatFileUtil.openUrl(url, FROM)
    }

    /** Requests and tasks whose popup the answer brought was shown. */
    private val shown = HashSet<String>()

    /** The popup an answer's card brings: shown once for its request and task, however often the card is bound. */
    @JvmStatic
    fun showDialog(context: Context, requestId: String?, data: YearRedpackData) {
        if (shown.add("$requestId/${data.taskId}")) {
            showPopup(context, data)
        }
    }

    /** The packet's popup, each time (after a tap). */
    @JvmStatic
    fun showPopup(context: Context, data: YearRedpackData) {
        build(context, data).show()
    }

    /** The popup of an invite code's packet; onState hears "show", then "dismiss" when it closes. */
    @JvmStatic
    fun showAssistDialog(context: Context, requestId: String?, data: YearRedpackData, onState: (String) -> Unit) {
        val dialog = build(context, data)
        dialog.setOnShowListener { onState("show") }
        dialog.setOnDismissListener { onState("dismiss") }
        dialog.show()
    }

    private fun build(context: Context, data: YearRedpackData): AlertDialog {
        val pop = data.popContent
        val lines = ArrayList<String>()
        pop?.amountText?.takeIf { it.isNotEmpty() && it != "null" }?.let {
            lines.add(context.getString(R.string.chat_redpack_amount, it))
        }
        (pop?.tipsText ?: data.subTitle)?.takeIf { it.isNotEmpty() }?.let { lines.add(it) }
        return AlertDialog.Builder(context)
            .setTitle(pop?.title ?: data.title)
            .setMessage(lines.joinToString("\n"))
            .setPositiveButton(pop?.buttonText ?: context.getString(R.string.chat_redpack_dialog_ok), null)
            .create()
    }
}
