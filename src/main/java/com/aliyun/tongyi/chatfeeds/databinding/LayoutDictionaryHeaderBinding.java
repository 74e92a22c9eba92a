/*
 * Binds the dictionary header layout, which holds a background image, a fold button image, a
 * RecyclerView named flexBox and a title text view. inflate builds the tree from the layout
 * resource, optionally attaches it, and passes its root to bind. bind looks up the four children
 * in a fixed order and stops at the first one missing, reporting that one by name. Every public
 * method can be answered by $surgeonFlag.surgeon$dispatch instead whenever InstrumentAPI.support
 * returns true for the method's id string.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutDictionaryHeaderBinding implements ViewBinding {
    /**
     * Static flag shared by all instances and consulted at the start of every method before the
     * normal path runs.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView bg;

    @NonNull
    public final ImageView btnHeaderFold;

    @NonNull
    public final RecyclerView flexBox;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private; bind supplies every argument after confirming each child exists, and passes the
     * same ConstraintLayout as root and rootView.
     */
    private LayoutDictionaryHeaderBinding(@NonNull ConstraintLayout root, @NonNull ImageView bg, @NonNull ImageView btnHeaderFold, @NonNull RecyclerView flexBox, @NonNull ConstraintLayout rootView, @NonNull TextView tvTitle) {
        this.root = root;
        this.bg = bg;
        this.btnHeaderFold = btnHeaderFold;
        this.flexBox = flexBox;
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        if (!InstrumentAPI.support($surgeonFlag, "-945762010")) {
            return root;
        }
        return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("-945762010", new Object[]{this});
    }

    @NonNull
    public static LayoutDictionaryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        if (!InstrumentAPI.support($surgeonFlag, "-896480599")) {
            // No parent and no attach: the caller receives a detached tree and must add getRoot()
            // to a container.
            return inflate(inflater, null, false);
        }
        return (LayoutDictionaryHeaderBinding) $surgeonFlag.surgeon$dispatch("-896480599", new Object[]{inflater});
    }

    @NonNull
    public static LayoutDictionaryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (!InstrumentAPI.support($surgeonFlag, "1620447110")) {
            // attachToRoot is false so the returned value is the inflated root; a given parent
            // only provides layout params.
            View root = inflater.inflate(R.layout.layout_dictionary_header, parent, false);
            if (attachToParent) {
                // attachToParent true with a null parent throws NullPointerException here.
                parent.addView(root);
            }
            return bind(root);
        }
        return (LayoutDictionaryHeaderBinding) $surgeonFlag.surgeon$dispatch("1620447110", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static LayoutDictionaryHeaderBinding bind(@NonNull View rootView) {
        if (!InstrumentAPI.support($surgeonFlag, "1317054047")) {
            // Declared here but assigned only after the first three lookups succeed.
            ConstraintLayout rootLayout;

            // id is reassigned before each lookup so that, on failure, it holds the id of the
            // child that was not found.
            int id = R.id.bg;
            ImageView bg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bg != null) {
                ImageView btnHeaderFold;
                id = R.id.btn_header_fold;
                btnHeaderFold = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (btnHeaderFold != null) {
                    RecyclerView flexBox;
                    id = R.id.flex_box;
                    flexBox = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (flexBox != null) {
                        TextView tvTitle;
                        // The root is cast only once bg, btn_header_fold and flex_box are found,
                        // so a missing early child is reported before a wrong root type would
                        // raise ClassCastException.
                        rootLayout = (ConstraintLayout) rootView;
                        id = R.id.tv_title;
                        tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                        // Only when all four children are found is the binding built; each earlier
                        // miss drops out of the nesting to the throw below.
                        if (tvTitle != null) {
                            return new LayoutDictionaryHeaderBinding(rootLayout, bg, btnHeaderFold, flexBox, rootLayout, tvTitle);
                        }
                    }
                }
            }
            // Example: bg found but btn_header_fold missing leaves id equal to
            // R.id.btn_header_fold, so the message names that view and the later lookups never
            // run.
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return (LayoutDictionaryHeaderBinding) $surgeonFlag.surgeon$dispatch("1317054047", new Object[]{rootView});
    }
}
