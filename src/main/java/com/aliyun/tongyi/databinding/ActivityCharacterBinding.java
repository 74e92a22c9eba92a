/*
 * Binds the character screen layout, which has a LinearLayout root with an ImageView, a Button, a
 * TYHeader, a CircleIndicatorToSnap, a GalleryRecyclerView, a LinearLayout and a TextView. The two
 * inflate overloads build the view tree and pass its root to bind, and bind can also be called
 * alone on a tree inflated elsewhere. It resolves all seven required children. It either returns a
 * binding with every field set or throws, naming the first absent id.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.circleindicator.CircleIndicatorToSnap;
import com.aliyun.tongyi.uikit.widget.gallery.GalleryRecyclerView;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityCharacterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrow2;

    @NonNull
    public final Button btAction;

    @NonNull
    public final TYHeader header;

    @NonNull
    public final CircleIndicatorToSnap indicator;

    @NonNull
    public final GalleryRecyclerView recyclerView;

    @NonNull
    public final LinearLayout voiceSet;

    @NonNull
    public final TextView voiceType;

    private ActivityCharacterBinding(@NonNull LinearLayout rootView,
                                     @NonNull ImageView arrow2,
                                     @NonNull Button btAction,
                                     @NonNull TYHeader header,
                                     @NonNull CircleIndicatorToSnap indicator,
                                     @NonNull GalleryRecyclerView recyclerView,
                                     @NonNull LinearLayout voiceSet,
                                     @NonNull TextView voiceType) {
        this.rootView = rootView;
        this.arrow2 = arrow2;
        this.btAction = btAction;
        this.header = header;
        this.indicator = indicator;
        this.recyclerView = recyclerView;
        this.voiceSet = voiceSet;
        this.voiceType = voiceType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCharacterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means no layout params from a container are applied to the
        // inflated root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCharacterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, and attaching below keeps the returned root as
        // the inflated LinearLayout. Setting attachToParent to true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.activity_character, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCharacterBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order arrow2, btAction, header, indicator, recyclerView, voice_set,
        // voice_type. The first one that returns null breaks out of the block with id still
        // holding its resource id.
        missingId:
        {
            // findChildViewById searches the root's descendants, not the root view itself.
            id = R.id.arrow2;
            ImageView arrow2 = ViewBindings.findChildViewById(rootView, id);
            if (arrow2 == null) {
                break missingId;
            }

            id = R.id.btAction;
            Button btAction = ViewBindings.findChildViewById(rootView, id);
            if (btAction == null) {
                break missingId;
            }

            id = R.id.header;
            TYHeader header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.indicator;
            CircleIndicatorToSnap indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            GalleryRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.voice_set;
            LinearLayout voiceSet = ViewBindings.findChildViewById(rootView, id);
            if (voiceSet == null) {
                break missingId;
            }

            id = R.id.voice_type;
            TextView voiceType = ViewBindings.findChildViewById(rootView, id);
            if (voiceType == null) {
                break missingId;
            }

            // Casting to LinearLayout fails with ClassCastException if bind received a root of
            // another type.
            return new ActivityCharacterBinding((LinearLayout) rootView, arrow2, btAction, header,
                    indicator, recyclerView, voiceSet, voiceType);
        }
        // Reached only after a break; the resource name of the missing id goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
