/*
 * Binds the dialog_podcast_create_content_layout layout, with a FrameLayout root, to fourteen
 * typed child views. The inflate overloads build the tree and hand the root to bind. bind checks
 * each child in turn and constructs the binding only once all of them are present; otherwise it
 * throws a NullPointerException naming the first missing id. Before doing its own work, getRoot
 * and every static method check the static ISurgeon hook. If InstrumentAPI.support accepts the
 * method's key, the method returns the result of surgeon$dispatch instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTitle;
import com.aliyun.tongyi.widget.inputview.scene.view.base.PodcastSettingButtonListView;

public final class DialogPodcastCreateContentLayoutBinding implements ViewBinding {
    /**
     * Static hook slot that this class reads but never assigns. Each hooked method takes one local
     * copy, so the support check and the dispatch see the same value.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Every public field is final, set only in the constructor, and non-null on any instance bind
     * returns.
     */
    @NonNull
    public final LinearLayout addFileBut;

    @NonNull
    public final TextView cancelBut;

    @NonNull
    public final ImageView closeBtn;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final LinearLayout filesLayout;

    @NonNull
    public final RecyclerView filesRv;

    @NonNull
    public final TextView moreRecords;

    /**
     * podcastSetTitle and titleFilter share the InputViewSceneTitle type. They are distinct views,
     * told apart only by their ids, podcast_set_title and title_filter.
     */
    @NonNull
    public final InputViewSceneTitle podcastSetTitle;

    @NonNull
    public final PodcastSettingButtonListView requireButtonList;

    /**
     * The view passed to bind, cast to FrameLayout once every child is found. A root of another
     * class therefore fails only after all fourteen lookups.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView sureBut;

    @NonNull
    public final ImageView titleBg;

    @NonNull
    public final FrameLayout titleContainer;

    @NonNull
    public final InputViewSceneTitle titleFilter;

    @NonNull
    public final EditText txtEt;

    /**
     * Private, so instances come only from bind in this class. Arguments are stored as given,
     * without null checks.
     */
    private DialogPodcastCreateContentLayoutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout addFileBut, @NonNull TextView cancelBut, @NonNull ImageView closeBtn, @NonNull RelativeLayout contentLayout, @NonNull LinearLayout filesLayout, @NonNull RecyclerView filesRv, @NonNull TextView moreRecords, @NonNull InputViewSceneTitle podcastSetTitle, @NonNull PodcastSettingButtonListView requireButtonList, @NonNull TextView sureBut, @NonNull ImageView titleBg, @NonNull FrameLayout titleContainer, @NonNull InputViewSceneTitle titleFilter, @NonNull EditText txtEt) {
        this.rootView = rootView;
        this.addFileBut = addFileBut;
        this.cancelBut = cancelBut;
        this.closeBtn = closeBtn;
        this.contentLayout = contentLayout;
        this.filesLayout = filesLayout;
        this.filesRv = filesRv;
        this.moreRecords = moreRecords;
        this.podcastSetTitle = podcastSetTitle;
        this.requireButtonList = requireButtonList;
        this.sureBut = sureBut;
        this.titleBg = titleBg;
        this.titleContainer = titleContainer;
        this.titleFilter = titleFilter;
        this.txtEt = txtEt;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        // If the hook accepts this key, the dispatch result is cast to FrameLayout; otherwise the
        // root stored at construction is returned.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1768977089")) {
            return (FrameLayout) surgeon.surgeon$dispatch("1768977089", new Object[]{this});
        }
        return this.rootView;
    }

    /**
     * Uses a null parent and no attaching. The dialog root is returned detached, and the caller
     * decides where it goes.
     */
    @NonNull
    public static DialogPodcastCreateContentLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-632261118")) {
            return (DialogPodcastCreateContentLayoutBinding) surgeon.surgeon$dispatch("-632261118", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogPodcastCreateContentLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1998636315")) {
            // The hook receives layoutInflater, viewGroup and attachToParent, boxed as a Boolean,
            // in that order.
            return (DialogPodcastCreateContentLayoutBinding) surgeon.surgeon$dispatch("-1998636315", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // false keeps inflate from attaching, so the call returns the layout root, which bind
        // needs, while a given viewGroup still supplies layout params.
        View view = layoutInflater.inflate(R.layout.dialog_podcast_create_content_layout, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null, because addView is called on it
        // with no check.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Works on any tree containing the required ids, whether built by inflate above or inflated
     * elsewhere.
     */
    @NonNull
    public static DialogPodcastCreateContentLayoutBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35674110")) {
            return (DialogPodcastCreateContentLayoutBinding) surgeon.surgeon$dispatch("35674110", new Object[]{view});
        }
        // id of the first required child that is missing
        int i = R.id.add_file_but;
        // The fourteen lookups are nested, each inside the previous success, in field order
        // starting with add_file_but. i is reassigned just before each lookup, so at the throw it
        // holds the id whose lookup returned null.
        LinearLayout addFileBut = (LinearLayout) ViewBindings.findChildViewById(view, R.id.add_file_but);
        if (addFileBut != null) {
            i = R.id.cancel_but;
            TextView cancelBut = (TextView) ViewBindings.findChildViewById(view, R.id.cancel_but);
            if (cancelBut != null) {
                i = R.id.close_btn;
                ImageView closeBtn = (ImageView) ViewBindings.findChildViewById(view, R.id.close_btn);
                if (closeBtn != null) {
                    i = R.id.content_layout;
                    RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.content_layout);
                    if (contentLayout != null) {
                        i = R.id.files_layout;
                        LinearLayout filesLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.files_layout);
                        if (filesLayout != null) {
                            i = R.id.files_rv;
                            RecyclerView filesRv = (RecyclerView) ViewBindings.findChildViewById(view, R.id.files_rv);
                            if (filesRv != null) {
                                i = R.id.more_records;
                                TextView moreRecords = (TextView) ViewBindings.findChildViewById(view, R.id.more_records);
                                if (moreRecords != null) {
                                    i = R.id.podcast_set_title;
                                    // The result is cast to InputViewSceneTitle. A view with this
                                    // id of another class fails here with ClassCastException
                                    // instead of the missing-view error. The same holds for the
                                    // other custom types, PodcastSettingButtonListView and the
                                    // second InputViewSceneTitle.
                                    InputViewSceneTitle podcastSetTitle = (InputViewSceneTitle) ViewBindings.findChildViewById(view, R.id.podcast_set_title);
                                    if (podcastSetTitle != null) {
                                        i = R.id.require_button_list;
                                        PodcastSettingButtonListView requireButtonList = (PodcastSettingButtonListView) ViewBindings.findChildViewById(view, R.id.require_button_list);
                                        if (requireButtonList != null) {
                                            i = R.id.sure_but;
                                            TextView sureBut = (TextView) ViewBindings.findChildViewById(view, R.id.sure_but);
                                            if (sureBut != null) {
                                                i = R.id.title_bg;
                                                ImageView titleBg = (ImageView) ViewBindings.findChildViewById(view, R.id.title_bg);
                                                if (titleBg != null) {
                                                    i = R.id.title_container;
                                                    FrameLayout titleContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.title_container);
                                                    if (titleContainer != null) {
                                                        i = R.id.title_filter;
                                                        InputViewSceneTitle titleFilter = (InputViewSceneTitle) ViewBindings.findChildViewById(view, R.id.title_filter);
                                                        if (titleFilter != null) {
                                                            i = R.id.txt_et;
                                                            // txt_et is checked last, so it is looked up only
                                                            // after the thirteen before it were found. If it
                                                            // alone is missing, the error names txt_et.
                                                            EditText txtEt = (EditText) ViewBindings.findChildViewById(view, R.id.txt_et);
                                                            if (txtEt != null) {
                                                                // Runs only when every lookup returned non-null; the
                                                                // root is cast to FrameLayout as part of this call.
                                                                return new DialogPodcastCreateContentLayoutBinding((FrameLayout) view, addFileBut, cancelBut, closeBtn, contentLayout, filesLayout, filesRv, moreRecords, podcastSetTitle, requireButtonList, sureBut, titleBg, titleContainer, titleFilter, txtEt);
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
                    }
                }
            }
        }
        // Every failed lookup exits its nested branches and reaches this line. Example: with
        // add_file_but and cancel_but present but close_btn absent, i is R.id.close_btn. The
        // message ends with that id's full name in package:type/entry form. Ids after close_btn
        // are never looked up, so further missing views go unreported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
