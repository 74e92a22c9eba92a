/*
 * Holds typed references to the views of the dialog_podcast_create_sel_layout layout, so callers
 * can reach them without repeated id lookups. An instance comes from one of the inflate overloads,
 * which inflate the layout and hand its root to bind, or from calling bind directly on a view tree
 * that already holds the layout. bind resolves every required id under the root and throws if any
 * is absent, so each public field is non-null once an instance exists. Each public method first
 * offers its call to the static $surgeonFlag hook, and returns the hook's result instead when
 * InstrumentAPI.support accepts that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.font.GradientTextView;

public final class DialogPodcastCreateSelLayoutBinding implements ViewBinding {
    /**
     * Static hook read at the start of each public method; when InstrumentAPI.support accepts the
     * method's key, the method returns the cast result of surgeon$dispatch, with its arguments
     * packed in an Object array, instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Top-level view of the layout, typed as ConstraintLayout because bind casts the view it is
     * given; it is reachable only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout menuFile;

    @NonNull
    public final LinearLayout menuLayout;

    @NonNull
    public final LinearLayout menuTxt;

    @NonNull
    public final LinearLayout menuWeb;

    @NonNull
    public final RelativeLayout podcastMakeTitle;

    /**
     * The three GradientTextView fields come from the podcast_menu1_tv, podcast_menu2_tv and
     * podcast_menu3_tv ids, and bind needs all three before it builds an instance.
     */
    @NonNull
    public final GradientTextView podcastMenu1Tv;

    @NonNull
    public final GradientTextView podcastMenu2Tv;

    @NonNull
    public final GradientTextView podcastMenu3Tv;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private so that instances come only from bind, which has already checked each argument; the
     * constructor itself only stores the references.
     */
    private DialogPodcastCreateSelLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
                                                @NonNull LinearLayout menuFile, @NonNull LinearLayout menuLayout,
                                                @NonNull LinearLayout menuTxt, @NonNull LinearLayout menuWeb,
                                                @NonNull RelativeLayout podcastMakeTitle,
                                                @NonNull GradientTextView podcastMenu1Tv,
                                                @NonNull GradientTextView podcastMenu2Tv,
                                                @NonNull GradientTextView podcastMenu3Tv, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.menuFile = menuFile;
        this.menuLayout = menuLayout;
        this.menuTxt = menuTxt;
        this.menuWeb = menuWeb;
        this.podcastMakeTitle = podcastMakeTitle;
        this.podcastMenu1Tv = podcastMenu1Tv;
        this.podcastMenu2Tv = podcastMenu2Tv;
        this.podcastMenu3Tv = podcastMenu3Tv;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The hook is read once into a local, so the support check and the dispatch both use the
        // same instance even if the static field changes in between.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1196432712")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-1196432712", new Object[]{this});
        }
        // This is the view that was passed to bind, the layout's own root, not any parent it may
        // have been added to.
        return this.rootView;
    }

    @NonNull
    public static DialogPodcastCreateSelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegates with a null parent and no attaching, so LayoutInflater ignores the root's
        // layout_ attributes and the caller must add the root to a hierarchy itself.
        return !InstrumentAPI.support(surgeon, "1145057668") ? inflate(inflater, null, false) : (DialogPodcastCreateSelLayoutBinding) surgeon.surgeon$dispatch("1145057668", new Object[]{inflater});
    }

    @NonNull
    public static DialogPodcastCreateSelLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "695706949")) {
            return (DialogPodcastCreateSelLayoutBinding) surgeon.surgeon$dispatch("695706949", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot is false even when attaching is requested, because with true LayoutInflater
        // would return parent rather than the layout root that bind needs; a non-null parent still
        // supplies layout params for the root.
        View root = inflater.inflate(R.layout.dialog_podcast_create_sel_layout, parent, false);
        // Attaching is done by hand, so attachToParent true with a null parent fails with a
        // NullPointerException on addView; that combination needs a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPodcastCreateSelLayoutBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1767591454")) {
            return (DialogPodcastCreateSelLayoutBinding) surgeon.surgeon$dispatch("1767591454", new Object[]{rootView});
        }
        // id is set before each lookup, so when a lookup returns null the nested checks fall
        // through with id naming that view; for example, if only menu_web is absent, the first
        // four lookups succeed and the message names menu_web.
        int id = R.id.iv_close;
        // ViewBindings.findChildViewById searches below rootView's children, so a match on
        // rootView's own id does not count; a view with the right id but another type throws
        // ClassCastException here instead.
        ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivClose != null) {
            id = R.id.menu_file;
            LinearLayout menuFile = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (menuFile != null) {
                id = R.id.menu_layout;
                LinearLayout menuLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (menuLayout != null) {
                    id = R.id.menu_txt;
                    LinearLayout menuTxt = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (menuTxt != null) {
                        id = R.id.menu_web;
                        LinearLayout menuWeb = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (menuWeb != null) {
                            id = R.id.podcast_make_title;
                            RelativeLayout podcastMakeTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (podcastMakeTitle != null) {
                                id = R.id.podcast_menu1_tv;
                                GradientTextView podcastMenu1Tv = (GradientTextView) ViewBindings.findChildViewById(rootView, id);
                                if (podcastMenu1Tv != null) {
                                    id = R.id.podcast_menu2_tv;
                                    GradientTextView podcastMenu2Tv = (GradientTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (podcastMenu2Tv != null) {
                                        id = R.id.podcast_menu3_tv;
                                        GradientTextView podcastMenu3Tv = (GradientTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (podcastMenu3Tv != null) {
                                            id = R.id.tv_title;
                                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvTitle != null) {
                                                // The cast requires the bound view to be a
                                                // ConstraintLayout, so a root of any other type
                                                // throws ClassCastException even when every child id
                                                // was found.
                                                return new DialogPodcastCreateSelLayoutBinding((ConstraintLayout) rootView,
                                                        ivClose, menuFile, menuLayout, menuTxt, menuWeb, podcastMakeTitle,
                                                        podcastMenu1Tv, podcastMenu2Tv, podcastMenu3Tv, tvTitle);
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
        // Reached only after some lookup returned null; getResourceName turns the int id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Binding a view tree that lacks one of these ids therefore fails at once, rather than
        // yielding a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
