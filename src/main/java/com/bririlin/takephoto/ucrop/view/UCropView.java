/*
 * Stacks a CropImageView and an OverlayView, both filling this layout, so they share one
 * coordinate space and the overlay can draw the image view's frame rectangle unchanged.
 */
package com.bririlin.takephoto.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The crop screen's view: the picture (CropImageView) with the overlay of its crop frame over it. */
public class UCropView extends FrameLayout {
    private final CropImageView mCropImageView;
    private final OverlayView mOverlayView;

    public UCropView(@NonNull Context context) {
        this(context, null);
    }

    public UCropView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCropImageView = new CropImageView(context);
        mOverlayView = new OverlayView(context);
        addView(mCropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so it draws on top of the picture.
        addView(mOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Each frame computed in onImageLaidOut is copied into the overlay, which then redraws.
        mCropImageView.setCropBoundsChangeListener(mOverlayView::setCropViewRect);
    }

    @NonNull
    public CropImageView getCropImageView() {
        return mCropImageView;
    }

    @NonNull
    public OverlayView getOverlayView() {
        return mOverlayView;
    }
}
