package com.alrivik;

import com.alrivik.ui.base.controller.ControllerRegistry;
import com.ucweb.common.util.msg.MessageDef;

/**
 * The browser's controllers, one row each: the class, the message ids its onMessage branches
 * take and the notification ids its onNotification branches take. A controller is made on the
 * first of them that reaches it. A controller class that comes into the build gets its row here.
 */
final class ControllerTable {

    private ControllerTable() {
    }

    static void registerAll(ControllerRegistry registry) {
        // part discovery (issue 15): the agent list window
        registry.register(com.aliyun.tongyi.discovery.agent.QWAgentWindowController.class,
                new int[]{MessageDef.MSG_OPEN_QW_AGENT_WINDOW},
                new int[]{com.ucweb.common.util.msg.NotificationDef.N_THEME_CHANGE});
        // part tongyi (issue 18, session 12): the compass agent chat window
        registry.register(com.aliyun.tongyi.agentChat.compass.QWAgentChatCompassController.class,
                new int[]{MessageDef.MSG_OPEN_QW_AGENT_CHAT_COMPASS_WINDOW},
                new int[]{com.ucweb.common.util.msg.NotificationDef.N_THEME_CHANGE});
        // part tongyi (issue 15, session 13): the settings window
        registry.register(com.aliyun.tongyi.setting.view.QWSettingWindowController.class,
                new int[]{MessageDef.MSG_OPEN_QW_SETTING_WINDOW},
                new int[]{com.ucweb.common.util.msg.NotificationDef.N_THEME_CHANGE});
        // part web (issue 18): the web windows
        registry.register(com.alrivik.feature.webwindow.WebWindowController.class, new int[]{
                MessageDef.LOAD_URL, MessageDef.RELOAD_URL, MessageDef.MSG_GET_CURRENT_WEBWINDOW,
                MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, MessageDef.MSG_GET_WEBWINDOW_BY_ID,
                MessageDef.MSG_TRANSLATE_CURRENT_PAGE}, new int[0]);
        // part home (issue 18): a new web window (at its home page, where the home page stands)
        registry.register(com.alrivik.feature.webwindow.WebWindowController.class,
                new int[]{MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK}, new int[0]);
        // part core (issue 18): the bubbles
        registry.register(com.alrivik.ui.bubble.model.BubbleController.class,
                new int[]{MessageDef.MSG_SHOW_BUBBLE_DIALOG, MessageDef.MSG_INIT_BUBBLE_CMS}, new int[0]);
        // part core (issue 18, session 11): the current window asked for, and the simple (trial) browser's
        // home, search page and search result windows
        registry.register(com.alrivik.ui.base.controller.CurrentWindowController.class,
                new int[]{MessageDef.MSG_GET_CURRENT_WINDOW}, new int[0]);
        registry.register(com.alrivik.simple.controller.SimpleHomePageController.class,
                new int[]{MessageDef.CREATE_SIMPLE_HOMEPAGE, MessageDef.MSG_POP_SIMPLE_HOMEPAGE_WIN}, new int[0]);
        registry.register(com.alrivik.simple.controller.SimpleSearchPageController.class,
                new int[]{MessageDef.MSG_POP_SIMPLE_SEARCH_PAGE_WIN, MessageDef.MSG_ENTER_SIMPLE_SEARCH_PAGE_FROM_HOME,
                        MessageDef.MSG_SIMPLE_SEARCH_PAGE_ON_KEY_BACK}, new int[0]);
        registry.register(com.alrivik.simple.controller.SimplerSearchWebController.class,
                new int[]{MessageDef.MSG_OPEN_SIMPLE_SEARCH_WEB_WINDOW, MessageDef.MSG_SHOW_PRIVACY_VIEW_IN_SIMPLE_SEARCH_WEB,
                        MessageDef.MSG_POP_SIMPLE_SEARCH_WEB_WIN}, new int[0]);
        // part coreweb (issue 18, session 12): the update service's checks
        registry.register(com.alrivik.business.us.UsUpdateMediator.class, new int[]{MessageDef.MSG_INIT_US_REQUEST},
                new int[]{com.ucweb.common.util.msg.NotificationDef.N_ON_ACTIVATION_REQUEST_FINISH});
        // part mellazo (issue 18, session 13): the AI picture panel's image picker
        registry.register(com.alrivik.feature.searchpage.mellazo.imagepicker.AiImagePickerController.class,
                new int[]{MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER}, new int[0]);
        // part brarelorrest (issue 18): the AI editor's page (the DRS input) over the window stack
        registry.register(com.alrivik.feature.editor.main.ComposeEditorController.class,
                new int[]{MessageDef.MSG_SHOW_COMPOSE_EDITOR_PAGE, MessageDef.MSG_HIDE_COMPOSE_EDITOR_PAGE,
                        MessageDef.MSG_COMPOSE_EDITOR_PAGE_ON_KEY_BACK}, new int[0]);
    }
}
