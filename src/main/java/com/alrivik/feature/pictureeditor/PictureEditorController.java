package com.alrivik.feature.pictureeditor;

import android.os.Message;

import com.alrivik.feature.torravel.TorraVelLoader;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;
import com.veltatix.editor.PictureEditorHostService;
import com.veltatix.editor.PictureEditorManager;
import com.veltatix.editor.bean.EditParams;
import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.utils.CompressUtil;

import java.util.List;

/**
 * Opens the picture editor over the browser's windows: the editor takes the app as its host
 * (PictureEditorService), its native library is loaded, each picture is read into the editor's
 * cache, then the editor's window is pushed; the editor's close notification takes it off.
 */
public class PictureEditorController extends AbstractController {

    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.MSG_OPEN_PICTURE_EDITOR_WINDOW && msg.obj instanceof EditParams) {
            openEditor((EditParams) msg.obj);
        }
    }

    @Override
    public void onNotification(int notificationId, Message msg) {
        if (notificationId == NotificationDef.N_PICTURE_EDITOR_PAGE_CLOSE) {
            AbsWindow top = getWindowManager().getCurrentWindow();
            if (top instanceof PictureEditorWindow) {
                getWindowManager().popWindow(true);
            }
        }
    }

    private void openEditor(final EditParams params) {
        PictureEditorHostService.getInstance().attachHostService(new PictureEditorService());
        PictureEditorTorraVelLoader.getInstance().loadLibrary(new TorraVelLoader.LoadStatusCallback() {
            @Override
            public void onLoadSuccess() {
                // The effect SDK's library is there: its context and the editor's render are made
                // before any editor is (again after a closed editor released its render).
                EffectEditorManager.getInstance().initSdk(ContextManager.getApplicationContext(), null);
                ThreadManager.runInBackground(() -> readPictures(params));
            }

            @Override
            public void onLoadFail(String failText) {
                ThreadManager.runOnMainThread(() ->
                        ToastManager.getInstance().showToast("图片编辑组件加载失败", (byte) 1));
            }
        });
    }

    /** Reads each picture into the editor's cache (its proxy bitmap), then opens the window. */
    private void readPictures(final EditParams params) {
        List<ImageInfo> images = params.getImages();
        final int[] left = {images.size()};
        for (ImageInfo image : images) {
            EditorExtras extras = new EditorExtras();
            extras.setId(image.getFileId());
            extras.setFilePath(image.getFilePath());
            extras.setTitle(image.getTitle());
            extras.setPicture(true);
            new CompressUtil.CompressTask(extras, null, new CompressUtil.OnCompressCallback() {
                @Override
                public void onCompressFinish() {
                    if (--left[0] == 0) {
                        showEditor(params);
                    }
                }

                @Override
                public void onCompressFailed() {
                    if (--left[0] == 0) {
                        showEditor(params);
                    }
                }
            }).run();
        }
    }

    private void showEditor(EditParams params) {
        PictureEditorManager.getInstance().loadImages(params);
        getWindowManager().pushWindow(new PictureEditorWindow(getActivity(), getWindowManager(), params), true);
    }
}
