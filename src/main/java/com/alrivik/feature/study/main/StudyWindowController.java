/*
 * Handles three messages on the window stack. An open pushes a new StudyCameraWindow with the
 * given config. When its launch mode sets POP_TO_EXIST_WINDOW and a camera window is already on
 * the stack, it instead pops the windows above the nearest one and hands that window the new
 * config. A close removes the top window only when it is a camera window. A message whose object
 * has the wrong type does nothing.
 */
package com.alrivik.feature.study.main;

import android.os.Message;

import com.alrivik.feature.study.main.window.StudyCameraWindow;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.msg.MessageDef;

/**
 * Opens and closes the study camera windows: MSG_OPEN_STUDY_CAMERA_WINDOW with its OpenParams,
 * MSG_CLOSE_CURRENT_TOP_STUDY_CAMERA_WINDOW, and MSG_REMOVE_CAMERA_LOADING_WINDOW (the loading
 * window that asks to go).
 */
public class StudyWindowController extends AbstractController {

    /** What MSG_OPEN_STUDY_CAMERA_WINDOW carries: the window's config and how it is put on the stack. */
    public static class OpenParams {
        public final StudyCameraWindowConfig config;
        public final LaunchMode launchMode;

        public OpenParams(StudyCameraWindowConfig config, LaunchMode launchMode) {
            this.config = config;
            this.launchMode = launchMode;
        }
    }

    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_OPEN_STUDY_CAMERA_WINDOW) {
            if (msg.obj instanceof OpenParams) {
                openCameraWindow((OpenParams) msg.obj);
            }
        } else if (msgId == MessageDef.MSG_CLOSE_CURRENT_TOP_STUDY_CAMERA_WINDOW) {
            AbsWindow current = getWindowManager().getCurrentWindow();
            if (current instanceof StudyCameraWindow) {
                getWindowManager().removeWindow(current, true);
            }
        } else if (msgId == MessageDef.MSG_REMOVE_CAMERA_LOADING_WINDOW) {
            if (msg.obj instanceof AbsWindow) {
                getWindowManager().removeWindow((AbsWindow) msg.obj, false);
            }
        }
    }

    private void openCameraWindow(OpenParams params) {
        AbsWindowManager windowManager = getWindowManager();
        // A null launch mode acts as a plain push.
        if (params.launchMode != null && params.launchMode.is(LaunchMode.POP_TO_EXIST_WINDOW)) {
            StudyCameraWindow existing = findCameraWindow(windowManager);
            if (existing != null) {
                // Pops from the top until the found window is current. The loop also ends when
                // popWindow returns false, so a stack that cannot pop further does not spin. For a
                // stack A, Camera, B, C with C on top, it pops C, then B.
                while (windowManager.getCurrentWindow() != existing && windowManager.popWindow(false)) {
                    // the windows over it go
                }
                existing.setConfig(params.config);
                return;
            }
        }
        windowManager.pushWindow(new StudyCameraWindow(getContext(), params.config), true);
    }

    private static StudyCameraWindow findCameraWindow(AbsWindowManager windowManager) {
        // Walks down from the top window through getWindowBehind until null. With several camera
        // windows, the one nearest the top is returned.
        for (AbsWindow window = windowManager.getCurrentWindow(); window != null; window = windowManager.getWindowBehind(window)) {
            if (window instanceof StudyCameraWindow) {
                return (StudyCameraWindow) window;
            }
        }
        return null;
    }
}
