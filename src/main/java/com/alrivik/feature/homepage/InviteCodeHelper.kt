package com.alrivik.feature.homepage

import com.alrivik.feature.personal.invite.cache.InviteCache
import com.alrivik.feature.personal.login.model.InviteDialogConfigCmsModel
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig

/**
 * The invite that some AI search models ask for before they are used (the invite dialogs of the
 * remote configuration): a click on such a model, not yet invited, is held until the invite
 * succeeds.
 */
object InviteCodeHelper {

    /** The tool last chosen in the search bar's model row. */
    @Volatile
    var selectedToolId: String? = null
        private set

    @JvmStatic
    fun onToolSelected(toolId: String?) {
        selectedToolId = toolId
    }

    /** Whether the model asks for an invite that the user has not got. */
    @JvmStatic
    fun needsInvite(toolId: String?): Boolean {
        if (toolId.isNullOrEmpty() || InviteCache.isInvited(toolId)) return false
        return InviteDialogConfigCmsModel.getInstance().getConfig(toolId) != null
    }

    /**
     * Holds the click on the item while it needs an invite (true: the caller stops; the callback
     * hears "succeed" once the invite is got). An item that needs none passes (false).
     */
    @JvmStatic
    fun interceptForInvite(item: AiSearchModelConfig.AiModelItem, callback: (String) -> Unit): Boolean {
        if (!needsInvite(item.toolId)) return false
        pending[item.toolId] = callback
        return true
    }

    private val pending = HashMap<String, (String) -> Unit>()

    /** The invite of the tool was got (or refused): the held click goes on, or is dropped. */
    @JvmStatic
    fun onInviteResult(toolId: String, succeed: Boolean) {
        if (succeed) InviteCache.cacheInvitedTool(toolId)
        pending.remove(toolId)?.invoke(if (succeed) "succeed" else "failed")
    }
}
