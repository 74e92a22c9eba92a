package com.alrivik.feature.knowledge;

import com.alrivik.feature.flutter.plugin.knowledge.KnowledgeCallHandler;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

/**
 * The knowledge video list's native side: it holds the list page's channel handler (videolist) and
 * hands it the page notifications that answer a pull-down search (a page's T2, its finish, the search
 * result window shown).
 */
public class KnowledgeController {
    private static final KnowledgeController INSTANCE = new KnowledgeController();
    private final KnowledgeCallHandler callHandler = new KnowledgeCallHandler();

    private KnowledgeController() {
        NotificationCenter.getInstance().register(callHandler::onNotification, new int[]{
                NotificationDef.N_ON_RECEICE_T2, NotificationDef.N_PAGE_FINISH,
                NotificationDef.N_ON_SEARCH_WEB_WINDOW_SHOW});
    }

    public static KnowledgeController getInstance() {
        return INSTANCE;
    }

    public KnowledgeCallHandler getCallHandler() {
        return callHandler;
    }
}
