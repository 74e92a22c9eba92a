/*
 * Drives the photo flow through Android activities: startFlow opens the capture screen,
 * processPicture stores the taken picture and opens the edit screen, and the edit side then takes
 * the picture once through getPicture, which clears the stored reference. Both screens are closed
 * by broadcasting a close signal through NotifyCenter, so no activity reference is held. A
 * destroyed capture container reports an unknown cancel to the listener.
 */
package com.bririlin.takephoto;

import android.content.Context;
import android.content.Intent;

import com.bririlin.takephoto.activity.CaptureActivity;
import com.bririlin.takephoto.activity.CaptureContainer;
import com.bririlin.takephoto.activity.PicEditActivity;
import com.bririlin.takephoto.impl.IFlowManager;
import com.bririlin.takephoto.impl.IFlowProcessListener;
import com.bririlin.takephoto.impl.IUIContainer;
import com.bririlin.takephoto.impl.Picture;
import com.bririlin.takephoto.notifybus.NotifyCenter;
import com.bririlin.takephoto.utils.UAppTakePhotoShould;

public class ActivityFlowManager extends IFlowManager {
    /**
     * Holds the picture between processPicture and the next getPicture call; it is null before the
     * first capture and after it has been read.
     */
    private Picture picture;


    @Override
    public void processPicture(Context context, Picture picture) {
        this.picture = picture;
        try {
            // 拍照成功 进行图片编辑页面
            context.startActivity(new Intent(context, PicEditActivity.class));
        } catch (Exception e) {
            // A failed start is passed to UAppTakePhotoShould.fail with an empty message rather
            // than thrown to the caller, and the picture stays stored.
            UAppTakePhotoShould.fail("", e);
        }
    }

    @Override
    public Picture getPicture() {
        Picture picture = this.picture;
        // Clearing makes the hand-off one-shot: a second call returns null until processPicture
        // stores a new picture.
        this.picture = null;
        return picture;
    }

    @Override
    public void attachContainer(IUIContainer container) {
        // Only a capture container triggers the cancel; any other container passed here is
        // ignored.
        if (container instanceof CaptureContainer) {
            // 拍照页销毁且没有具体原因，触发流程取消回调
            dispatchResult(IFlowProcessListener.FLOW_STEP.UNKNOWN_CANCEL, null);
        }
    }

    @Override
    public void startFlow(Context context) {
        try {
            // 开始拍照页面 进行图片拍照
            context.startActivity(new Intent(context, CaptureActivity.class));
        } catch (Exception e) {
            UAppTakePhotoShould.fail("", e);
        }
    }

    @Override
    public void clearFlow(Context context) {
        NotifyCenter.getInstance().notifyListeners(NotifyCenter.N_CLOSE_CAPTURE_WINDOW, null);
    }

    @Override
    public void closeFlow(Context context) {
        NotifyCenter.getInstance().notifyListeners(NotifyCenter.N_CLOSE_EDIT_WINDOW, null);
    }

}
