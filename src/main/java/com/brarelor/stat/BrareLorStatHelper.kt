/*
 * Sends the image editor's click stats. Each public method builds a map of string parameters and
 * hands it to click, which adds the session id. click then wraps the page name, the event, an spm
 * built from the fixed b part, the given c part and the event, and the event category into a
 * UtControlEvent for StatAgent.click. Null values go out as empty strings, and booleans as
 * "true"/"false" or "1"/"0".
 */
package com.brarelor.stat

import com.brarelor.canvas.AIStudioEditType
import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.UUIDProvider
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import com.alrivik.feature.account.AccountManager
import java.util.UUID

/**
 * The image editor's stats (page "page_ai_image_editor", spm b "ai_image_editor"): undo and redo
 * clicks and the save results, each sent through StatAgent with the editor's session id.
 */
object BrareLorStatHelper {
    private const val PAGE_NAME = "page_ai_image_editor"
    private const val SPMB = "ai_image_editor"
    private const val EV_CT = "ai_image_editor"

    /** One id for each run of the app's editor, sent with every stat and algorithm request. */
    @JvmStatic
    val sessionId: String = UUID.randomUUID().toString()

    /**
     * Read from UUIDProvider on every access rather than stored; a null result gives "".
     */
    @JvmStatic
    val utdid: String
        get() = UUIDProvider.getUtdid() ?: ""

    /**
     * The account's uid only while logged in, else "". A logged-in account with a null uid also
     * gives "".
     */
    @JvmStatic
    val ucid: String
        get() = if (AccountManager.getInstance().isLogin) AccountManager.getInstance().uid ?: "" else ""

    private fun click(event: String, spmc: String, params: Map<String, String>) {
        // Copying into a HashMap lets session_id be added even when params is a read-only map such
        // as mapOf's. It also overwrites any session_id the caller put in params.
        val args = HashMap(params)
        args["session_id"] = sessionId
        StatAgent.click(UtControlEvent(PAGE_NAME, event, Spm.build(SPMB, spmc, event), EV_CT), args)
    }

    /**
     * Edit types are sent by their enum name, and a null type as "".
     */
    private fun typeName(type: AIStudioEditType?): String = type?.name ?: ""

    @JvmStatic
    fun statUndoClick(type: AIStudioEditType?) {
        click("undo_click", "header", mapOf("edit_type" to typeName(type)))
    }

    @JvmStatic
    fun statRedoClick(type: AIStudioEditType?) {
        click("redo_click", "header", mapOf("edit_type" to typeName(type)))
    }

    /** A save's result as the controller reports it: the trace or message, its method and sizes. */
    @JvmStatic
    fun statSaveResult(
        genList: Set<AIStudioEditType>?, success: Boolean, exceptionTrace: String, genTime: Long,
        finalUrl: String?, originUrl: String?, saveMethod: String, prompt: String?,
        isMultiEdit: Boolean, fileSize: Long, editContext: String?
    ) {
        // gen_list joins the type names with commas in the set's iteration order, e.g. a two-type
        // set gives "A,B". A null set gives "", and an empty set also gives "".
        click(
            "save_result", "save", mapOf(
                "gen_list" to (genList?.joinToString(",") { it.name } ?: ""),
                "success" to success.toString(),
                "exception" to exceptionTrace,
                "gen_time" to genTime.toString(),
                "final_url" to (finalUrl ?: ""),
                "origin_url" to (originUrl ?: ""),
                "save_method" to saveMethod,
                "prompt" to (prompt ?: ""),
                "multi_edit" to (if (isMultiEdit) "1" else "0"),
                "file_size" to fileSize.toString(),
                "edit_context" to (editContext ?: "")
            )
        )
    }

    /** A finished save of the generated picture. */
    @JvmStatic
    fun statSaveImage(
        photoGenConfig: Set<AIStudioEditType>?, success: Boolean, failReason: String?, genTime: Long,
        finalUrl: String?, originUrl: String?, saveType: String, prompt: String?, isBanana: Boolean,
        fileSizeInBytes: Long, stampInfo: String?
    ) {
        // Same shape as save_result, but sent as event save_image. It has fail_reason, save_type,
        // is_banana and stamp_info where save_result has exception, save_method, multi_edit and
        // edit_context.
        click(
            "save_image", "save", mapOf(
                "gen_list" to (photoGenConfig?.joinToString(",") { it.name } ?: ""),
                "success" to success.toString(),
                "fail_reason" to (failReason ?: ""),
                "gen_time" to genTime.toString(),
                "final_url" to (finalUrl ?: ""),
                "origin_url" to (originUrl ?: ""),
                "save_type" to saveType,
                "prompt" to (prompt ?: ""),
                "is_banana" to (if (isBanana) "1" else "0"),
                "file_size" to fileSizeInBytes.toString(),
                "stamp_info" to (stampInfo ?: "")
            )
        )
    }
}
