/*
 * Declares the callbacks that the picture editor's view layer exposes, through which editor,
 * splice-template, picture-region and multi-picture changes are pushed to the screen. The view
 * also hands out its Context and accepts Runnables through requestGlOnUI. Two int constants sit
 * alongside the callbacks, one for normal mode and one for splice mode.
 */
package com.veltatix.editor;

import android.content.Context;
import android.graphics.Bitmap;

import com.veltatix.editor.bean.ImageInfo;
import com.veltatix.editor.common.mvp.IBaseView;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.core.EffectEditor;

import java.util.List;

public interface IPictureEditorView extends IBaseView {

    int INIT_BOTTOM_NORMAL = 105;
    int INIT_BOTTOM_SPLICE = 226;

    Context getContext();

    void requestGlOnUI(Runnable runnable);

    /**
     * The flag tells the view whether the editor's texture must be refreshed along with the
     * picture.
     */
    void onLoadPicture(EffectEditor editor, boolean updateTexture);

    void onPrepareSpliceSwitch(EffectEditor editor, Bitmap bmp);

    void onEditorChanged(EffectEditor editor, int pictureIndex);

    void onOperationLayoutChanged(boolean showFlipMenu, boolean showBackSvg, boolean showChooseBackMenu);

    void onSpliceTemplateChanged(SpliceInfo spliceInfo);

    /**
     * The index picks the picture region; the flag says whether the template region is refreshed
     * too.
     */
    void onUpdatePictureRegion(int index, boolean updateTemplateRegion);

    void onChangePictureRegionSize(int pictureSize);

    void onUpdateMultiPicture(ImageInfo lastImage, ImageInfo selectImage);

    void onErrorExit();

    void onUpdateMultiPictureLayout(List<ImageInfo> selectImages, String templateId);
}
