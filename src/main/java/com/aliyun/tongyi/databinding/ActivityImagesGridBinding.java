/*
 * Gives typed access to the views of the activity_images_grid layout: a relative-layout root with
 * a top bar, back button, OK text, frame container, an image-set selector built from a text, an
 * arrow image, a linear layout and a list view, plus two views held only as plain View. inflate
 * creates the layout and passes its root to bind, which resolves all ten children by ID and fills
 * the private constructor, or throws on the first one absent. Each public method may be taken over
 * by the static $surgeonFlag dispatcher, which then supplies the return value under that method's
 * key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityImagesGridBinding implements ViewBinding {
    // Hotfix dispatcher; calls it supports are redirected to it.
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final ImageView btnBackpress;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView imageSelectSet;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final LinearLayout llImageSet;

    @NonNull
    public final ListView lvImageSet;

    @NonNull
    public final View pagePull;

    /**
     * Private and exposed through getRoot; it is the view given to bind, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final View viewGrey;

    /**
     * Only bind calls this, once every child has been found, so none of the final fields is ever
     * null.
     */
    private ActivityImagesGridBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBackpress, @NonNull TextView btnOk, @NonNull FrameLayout container, @NonNull TextView imageSelectSet, @NonNull ImageView ivArrow, @NonNull LinearLayout llImageSet, @NonNull ListView lvImageSet, @NonNull View pagePull, @NonNull RelativeLayout topBar, @NonNull View viewGrey) {
        this.rootView = rootView;
        this.btnBackpress = btnBackpress;
        this.btnOk = btnOk;
        this.container = container;
        this.imageSelectSet = imageSelectSet;
        this.ivArrow = ivArrow;
        this.llImageSet = llImageSet;
        this.lvImageSet = lvImageSet;
        this.pagePull = pagePull;
        this.topBar = topBar;
        this.viewGrey = viewGrey;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1518736198")) {
            // The binding is passed as the dispatcher's only argument and its result is cast to
            // RelativeLayout.
            return (RelativeLayout) iSurgeon.surgeon$dispatch("1518736198", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityImagesGridBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1885989382")) {
            return (ActivityImagesGridBinding) iSurgeon.surgeon$dispatch("1885989382", new Object[]{inflater});
        }
        // No parent means the root gets no layout parameters generated from one and is not added
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImagesGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1744844837")) {
            // The boolean is boxed because the dispatcher takes its arguments as an Object array.
            return (ActivityImagesGridBinding) iSurgeon.surgeon$dispatch("1744844837", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot stays false so inflate returns the layout root, not the parent; attaching,
        // if asked for, is done by hand on the next lines.
        View root = inflater.inflate(R.layout.activity_images_grid, parent, false);
        // With attachToParent true a null parent fails at addView with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImagesGridBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "299559806")) {
            return (ActivityImagesGridBinding) iSurgeon.surgeon$dispatch("299559806", new Object[]{rootView});
        }
        // id is updated before each lookup so that, when any lookup returns null, the exception
        // below reports the child that was being sought.
        int id = R.id.btn_backpress;
        // Only views below rootView are searched; rootView itself never matches.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_backpress);
        if (imageView != null) {
            id = R.id.btn_ok;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_ok);
            if (textView != null) {
                id = R.id.container;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.container);
                if (frameLayout != null) {
                    id = R.id.image_select_set;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.image_select_set);
                    if (textView2 != null) {
                        id = R.id.iv_arrow;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_arrow);
                        if (imageView2 != null) {
                            id = R.id.ll_image_set;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_image_set);
                            if (linearLayout != null) {
                                id = R.id.lv_image_set;
                                ListView listView = (ListView) ViewBindings.findChildViewById(rootView, R.id.lv_image_set);
                                if (listView != null) {
                                    id = R.id.page_pull;
                                    // No cast here: any view type carrying page_pull is accepted,
                                    // and the same holds for view_grey below.
                                    View contentView = ViewBindings.findChildViewById(rootView, R.id.page_pull);
                                    if (contentView != null) {
                                        id = R.id.top_bar;
                                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.top_bar);
                                        if (relativeLayout != null) {
                                            id = R.id.view_grey;
                                            View greyView = ViewBindings.findChildViewById(rootView, R.id.view_grey);
                                            if (greyView != null) {
                                                // The cast on rootView throws ClassCastException
                                                // when the layout root is not a RelativeLayout.
                                                return new ActivityImagesGridBinding((RelativeLayout) rootView, imageView, textView, frameLayout, textView2, imageView2, linearLayout, listView, contentView, relativeLayout, greyView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with the first eight children present and top_bar absent, id is R.id.top_bar
        // and the message names it by its package:type/entry resource name; view_grey is then
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
