/*
 * Binds the upload screen's layout, a ConstraintLayout root with eleven public views. inflate
 * builds the tree from R.layout.activity_upload_studio_file, attaches it to a parent when asked,
 * and calls bind. bind finds ten children by ID, one at a time, and uses the root itself for
 * indexLayout. The first missing child stops the chain with an exception naming its ID. Before
 * doing their own work, the public methods check the static $surgeonFlag hook with
 * InstrumentAPI.support and a per-method string key. When the hook is accepted, they return what
 * surgeon$dispatch produces instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityUploadStudioFileBinding implements ViewBinding {
    /**
     * Static hook read first in every public method; its support check decides whether the body
     * runs.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final GradientTextView btnGtv;
    @NonNull
    public final ImageView btnStar;
    @NonNull
    public final TextView fileName;
    @NonNull
    public final TYHeader header;
    /**
     * Not a child view: bind stores the layout root here, so this field and rootView refer to the
     * same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout indexLayout;
    @NonNull
    public final ImageView ivFilePicture;
    @NonNull
    public final LinearLayout mainToolBar;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final TextView progressText;
    /**
     * A ConstraintLayout child found by R.id.refresh_scroll_view; its name does not match its
     * type, but the field's type decides the cast in bind.
     */
    @NonNull
    public final ConstraintLayout refreshScrollView;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvTips;

    /**
     * The first and sixth arguments receive the same object from bind. Parameters of repeated
     * types (three TextView, two ImageView, two LinearLayout, three ConstraintLayout) make a
     * swapped argument compile silently.
     */
    private ActivityUploadStudioFileBinding(@NonNull ConstraintLayout rootView2, @NonNull GradientTextView btnGtv2, @NonNull ImageView btnStar2, @NonNull TextView fileName2, @NonNull TYHeader header2, @NonNull ConstraintLayout indexLayout2, @NonNull ImageView ivFilePicture2, @NonNull LinearLayout mainToolBar2, @NonNull LinearLayout progressLayout2, @NonNull TextView progressText2, @NonNull ConstraintLayout refreshScrollView2, @NonNull TextView tvTips2) {
        this.rootView = rootView2;
        this.btnGtv = btnGtv2;
        this.btnStar = btnStar2;
        this.fileName = fileName2;
        this.header = header2;
        this.indexLayout = indexLayout2;
        this.ivFilePicture = ivFilePicture2;
        this.mainToolBar = mainToolBar2;
        this.progressLayout = progressLayout2;
        this.progressText = progressText2;
        this.refreshScrollView = refreshScrollView2;
        this.tvTips = tvTips2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1622356034")) {
            return (ConstraintLayout) incrementalChange.surgeon$dispatch("1622356034", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityUploadStudioFileBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "139275888")) {
            return (ActivityUploadStudioFileBinding) incrementalChange.surgeon$dispatch("139275888", new Object[]{inflater});
        }
        // No parent and no attaching, so the inflated root gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUploadStudioFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-1108248571")) {
            return (ActivityUploadStudioFileBinding) incrementalChange.surgeon$dispatch("-1108248571", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false, so parent only supplies layout params and addView below performs
        // the attach. Passing attachToParent true with a null parent throws NullPointerException
        // at addView.
        View root = inflater.inflate(R.layout.activity_upload_studio_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUploadStudioFileBinding bind(@NonNull View rootView2) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1136372958")) {
            return (ActivityUploadStudioFileBinding) incrementalChange.surgeon$dispatch("1136372958", new Object[]{rootView2});
        }
        // i holds the ID of the current lookup for the error message. Lookups run in this order,
        // and each one runs only after the previous one found its view.
        int i = R.id.btn_gtv;
        // findChildViewById yields null if no view under rootView2 has the ID; a view of another
        // class fails the cast with ClassCastException.
        GradientTextView btnGtv2 = (GradientTextView) ViewBindings.findChildViewById(rootView2, R.id.btn_gtv);
        if (btnGtv2 != null) {
            i = R.id.btn_star;
            ImageView btnStar2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.btn_star);
            if (btnStar2 != null) {
                i = R.id.file_name;
                TextView fileName2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.file_name);
                if (fileName2 != null) {
                    i = R.id.header;
                    TYHeader header2 = (TYHeader) ViewBindings.findChildViewById(rootView2, R.id.header);
                    if (header2 != null) {
                        // The root is cast and reused instead of being looked up, so indexLayout
                        // can never be reported missing, and i is not changed here. If rootView2
                        // is not a ConstraintLayout, the cast throws ClassCastException before the
                        // remaining lookups.
                        ConstraintLayout indexLayout2 = (ConstraintLayout) rootView2;
                        i = R.id.iv_file_picture;
                        ImageView ivFilePicture2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.iv_file_picture);
                        if (ivFilePicture2 != null) {
                            i = R.id.main_tool_bar;
                            LinearLayout mainToolBar2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.main_tool_bar);
                            if (mainToolBar2 != null) {
                                i = R.id.progress_layout;
                                LinearLayout progressLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.progress_layout);
                                if (progressLayout2 != null) {
                                    i = R.id.progress_text;
                                    TextView progressText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.progress_text);
                                    if (progressText2 != null) {
                                        i = R.id.refresh_scroll_view;
                                        ConstraintLayout refreshScrollView2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView2, R.id.refresh_scroll_view);
                                        if (refreshScrollView2 != null) {
                                            // This ID is camel-case in the resources, unlike the
                                            // others, so R.id.tvTips must keep that exact name.
                                            i = R.id.tvTips;
                                            TextView tvTips2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvTips);
                                            if (tvTips2 != null) {
                                                // indexLayout2 is passed both as the root and as the
                                                // indexLayout field, so the two fields share one
                                                // view.
                                                return new ActivityUploadStudioFileBinding(indexLayout2, btnGtv2, btnStar2, fileName2, header2, indexLayout2, ivFilePicture2, mainToolBar2, progressLayout2, progressText2, refreshScrollView2, tvTips2);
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
        // Reached only when a lookup returned null; the message names the resource of the ID still
        // held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
