package com.alrivik;

import com.alrivik.ui.base.controller.ControllerRegistry;

/**
 * The browser's controllers, one row each: the class, the message ids its onMessage branches
 * take and the notification ids its onNotification branches take. A controller is made on the
 * first of them that reaches it. A controller class that comes into the build gets its row here.
 */
final class ControllerTable {

    private ControllerTable() {
    }

    static void registerAll(ControllerRegistry registry) {
    }
}
