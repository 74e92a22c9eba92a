/*
 * Wires the picture-editing screen: onCreate builds an EditPicturePresenter with the shared flow
 * manager and crop cache directory, creates the page and links the two both ways. An input picture
 * may arrive before or after onCreate; if it comes before, it is held and delivered once the
 * presenter exists.
 */
package com.bririlin.takephoto.activity;

import android.app.Activity;

import com.bririlin.takephoto.UAppPhotoEditorManager;
import com.bririlin.takephoto.edit.EditPicturePage;
import com.bririlin.takephoto.edit.EditPicturePresenter;
import com.bririlin.takephoto.impl.IFlowManager;
import com.bririlin.takephoto.impl.IUIRouter;
import com.bririlin.takephoto.impl.Picture;

public class EditContainer extends BaseContainer<EditPicturePage> {
    private EditPicturePresenter presenter;
    /**
     * Holds a picture set before onCreate; it is cleared once delivered so it is not passed again.
     */
    private Picture pendingPicture;

    public void setInputPicture(Picture data) {
        if (presenter != null) {
            presenter.setInputData(data);
        } else {
            pendingPicture = data;
        }
    }

    @Override
    public void onCreate(Activity activity, IFlowManager flowManager, IUIRouter router) {
        String cropCacheDir = UAppPhotoEditorManager.getInstance().getCropCacheDir();
        // The flowManager parameter is not used; the presenter gets the singleton's flow manager
        // instead.
        presenter = new EditPicturePresenter(activity, UAppPhotoEditorManager.getInstance().getFlowManager(), cropCacheDir);
        view = new EditPicturePage(activity);
        view.setPresenter(presenter);
        presenter.setView(view);
        // Delivers a picture that arrived before the presenter existed; from then on
        // setInputPicture goes straight to the presenter.
        if (pendingPicture != null) {
            presenter.setInputData(pendingPicture);
            pendingPicture = null;
        }
    }
}
