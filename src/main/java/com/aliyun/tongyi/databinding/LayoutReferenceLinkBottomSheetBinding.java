/*
 * Binds the reference link bottom sheet layout to typed fields under a LinearLayout root: a close
 * ImageView, an EpoxyRecyclerView from the Epoxy library and a count TextView. inflate builds the
 * tree and hands it to bind; bind can also be called directly on a tree inflated elsewhere. Each
 * lookup must succeed in turn, or construction is abandoned with an exception naming the absent
 * id.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.airbnb.epoxy.EpoxyRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Typed handles to the views of R.layout.layout_reference_link_bottom_sheet.
 */
public final class LayoutReferenceLinkBottomSheetBinding implements ViewBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final EpoxyRecyclerView recyclerView;
    @NonNull
    public final TextView sourceCount;
    @NonNull
    private final LinearLayout rootView;

    private LayoutReferenceLinkBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull EpoxyRecyclerView recyclerView, @NonNull TextView sourceCount) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
        this.sourceCount = sourceCount;
    }

    @NonNull
    public static LayoutReferenceLinkBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutReferenceLinkBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Giving the parent lets the root's layout_width and layout_height from the XML take
        // effect, even though the view is not attached yet.
        View root = inflater.inflate(R.layout.layout_reference_link_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutReferenceLinkBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // The found view is typed by the assignment. If the view at recycler_view is not an
            // EpoxyRecyclerView, the assignment throws ClassCastException before the null check is
            // reached.
            EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.source_count;
            TextView sourceCount = ViewBindings.findChildViewById(rootView, id);
            if (sourceCount == null) {
                break missingId;
            }

            // Only the root's descendants are searched, never rootView itself, so these three ids
            // must sit below the root.
            return new LayoutReferenceLinkBottomSheetBinding((LinearLayout) rootView, ivClose, recyclerView, sourceCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Callers that want to recover from a layout lacking one of these views have to catch
        // NullPointerException, the type thrown here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
