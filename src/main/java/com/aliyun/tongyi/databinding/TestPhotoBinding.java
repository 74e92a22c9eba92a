/*
 * Wraps the test_photo layout: a ConstraintLayout root with five required children, three Buttons,
 * an ImageView and a LinearLayout. inflate builds the view tree and always passes it to bind. bind
 * looks the children up one at a time, in a fixed order, and stops at the first one that is
 * missing. On success it stores them in public fields beside the root that getRoot returns. Each
 * public method first checks InstrumentAPI.support with its own key, and when that holds it
 * returns the result of surgeon$dispatch instead of running its body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class TestPhotoBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button cropPicture;
    @NonNull
    public final Button multiPicture;
    @NonNull
    public final ImageView pictureReview;
    @NonNull
    public final LinearLayout result;
    @NonNull
    public final Button singlePicture;

    /**
     * Private, so on the normal path it is reached only after bind has found all five children.
     */
    private TestPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull Button cropPicture, @NonNull Button multiPicture, @NonNull ImageView pictureReview, @NonNull LinearLayout result, @NonNull Button singlePicture) {
        this.rootView = rootView;
        this.cropPicture = cropPicture;
        this.multiPicture = multiPicture;
        this.pictureReview = pictureReview;
        this.result = result;
        this.singlePicture = singlePicture;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // The static field is copied to a local once, so the check and the dispatch use the same
        // reference.
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1582791524")) {
            return this.rootView;
        }
        return (ConstraintLayout) surgeon.surgeon$dispatch("1582791524", new Object[]{this});
    }

    @NonNull
    public static TestPhotoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1129421984")) {
            // Inflates with no parent, so no container layout parameters are applied and nothing
            // is attached.
            return inflate(layoutInflater, null, false);
        }
        return (TestPhotoBinding) surgeon.surgeon$dispatch("-1129421984", new Object[]{layoutInflater});
    }

    @NonNull
    public static TestPhotoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-445754521")) {
            // The parent is passed only for layout parameters. Attaching is done below, so
            // viewGroup must be non-null when attachToParent is true.
            View inflate = layoutInflater.inflate(R.layout.test_photo, viewGroup, false);
            if (attachToParent) {
                viewGroup.addView(inflate);
            }
            return bind(inflate);
        }
        return (TestPhotoBinding) surgeon.surgeon$dispatch("-445754521", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static TestPhotoBinding bind(@NonNull View view) {
        ISurgeon $surgeon = $surgeonFlag;
        if (!InstrumentAPI.support($surgeon, "-293720530")) {
            String message = "Missing required view with ID: ";
            // id is updated before each lookup, so the exception always names the first child that
            // was not found.
            int id = R.id.crop_picture;
            // findChildViewById searches beneath the root. A view of the wrong type under an id
            // throws ClassCastException instead of the missing-view error.
            Button cropPicture = (Button) ViewBindings.findChildViewById(view, R.id.crop_picture);
            if (cropPicture != null) {
                id = R.id.multi_picture;
                Button multiPicture = (Button) ViewBindings.findChildViewById(view, R.id.multi_picture);
                if (multiPicture != null) {
                    id = R.id.picture_review;
                    ImageView pictureReview = (ImageView) ViewBindings.findChildViewById(view, R.id.picture_review);
                    if (pictureReview != null) {
                        id = R.id.result;
                        // The field named result is the LinearLayout with id result, not a return
                        // value.
                        LinearLayout result = (LinearLayout) ViewBindings.findChildViewById(view, R.id.result);
                        if (result != null) {
                            id = R.id.single_picture;
                            Button singlePicture = (Button) ViewBindings.findChildViewById(view, R.id.single_picture);
                            if (singlePicture != null) {
                                // The root is cast only after all five lookups succeed. A root
                                // that is not a ConstraintLayout throws ClassCastException.
                                return new TestPhotoBinding((ConstraintLayout) view, cropPicture, multiPicture, pictureReview, result, singlePicture);
                            }
                        }
                    }
                }
            }
            // Example: if crop_picture, multi_picture and picture_review are found but result is
            // absent, id holds R.id.result, single_picture is never searched, and the message ends
            // with the resource name package:id/result.
            throw new NullPointerException(message.concat(view.getResources().getResourceName(id)));
        }
        return (TestPhotoBinding) $surgeon.surgeon$dispatch("-293720530", new Object[]{view});
    }
}
