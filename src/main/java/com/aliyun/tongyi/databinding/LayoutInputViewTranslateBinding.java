/*
 * Inflates or binds the layout_input_view_translate layout and exposes its LinearLayout root and
 * sixteen children as final fields. The children are four CardView buttons, source and target
 * language rows, a swap control, and their icons and labels. Both inflate overloads end in bind.
 * bind resolves the sixteen ids one by one in a fixed order and hands them to the private
 * constructor, or throws NullPointerException naming the first id it cannot find. Every public
 * method first offers its call to the static ISurgeon handler and returns that handler's result
 * when InstrumentAPI.support accepts the method's key.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutInputViewTranslateBinding implements ViewBinding {
/**
 * The handler read by all four methods through InstrumentAPI.support; no code in this class sets
 * it.
 */
private static transient ISurgeon $surgeonFlag;


    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView butDocTranslate;

    @NonNull
    public final CardView butFaceToFaceTranslate;

    @NonNull
    public final CardView butImageTranslate;

    @NonNull
    public final CardView butSyncTranslate;

    @NonNull
    public final ImageView ivSourceLang;

    @NonNull
    public final ImageView ivTargetLang;

    @NonNull
    public final LinearLayout llSourceLang;

    /**
     * llSwapBut and swapBut below are separate ids, so each has its own lookup and either one
     * being absent fails bind.
     */
    @NonNull
    public final LinearLayout llSwapBut;

    @NonNull
    public final LinearLayout llTargetLang;

    @NonNull
    public final ImageView swapBut;

    @NonNull
    public final TextView tvDocTranslate;

    @NonNull
    public final TextView tvFaceToFaceTranslate;

    @NonNull
    public final TextView tvImageTranslate;

    @NonNull
    public final TextView tvSourceLang;

    @NonNull
    public final TextView tvSyncTranslate;

    @NonNull
    public final TextView tvTargetLang;

    /**
     * Each parameter is stored unchanged; the argument order must match the order used in the
     * constructor call at the end of bind.
     */
    private LayoutInputViewTranslateBinding(@NonNull LinearLayout rootView,
            @NonNull CardView butDocTranslate, @NonNull CardView butFaceToFaceTranslate,
            @NonNull CardView butImageTranslate, @NonNull CardView butSyncTranslate,
            @NonNull ImageView ivSourceLang, @NonNull ImageView ivTargetLang,
            @NonNull LinearLayout llSourceLang, @NonNull LinearLayout llSwapBut,
            @NonNull LinearLayout llTargetLang, @NonNull ImageView swapBut,
            @NonNull TextView tvDocTranslate, @NonNull TextView tvFaceToFaceTranslate,
            @NonNull TextView tvImageTranslate, @NonNull TextView tvSourceLang,
            @NonNull TextView tvSyncTranslate, @NonNull TextView tvTargetLang) {
        this.rootView = rootView;
        this.butDocTranslate = butDocTranslate;
        this.butFaceToFaceTranslate = butFaceToFaceTranslate;
        this.butImageTranslate = butImageTranslate;
        this.butSyncTranslate = butSyncTranslate;
        this.ivSourceLang = ivSourceLang;
        this.ivTargetLang = ivTargetLang;
        this.llSourceLang = llSourceLang;
        this.llSwapBut = llSwapBut;
        this.llTargetLang = llTargetLang;
        this.swapBut = swapBut;
        this.tvDocTranslate = tvDocTranslate;
        this.tvFaceToFaceTranslate = tvFaceToFaceTranslate;
        this.tvImageTranslate = tvImageTranslate;
        this.tvSourceLang = tvSourceLang;
        this.tvSyncTranslate = tvSyncTranslate;
        this.tvTargetLang = tvTargetLang;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // When the key is accepted, the dispatch result for an array holding only this instance is
    // cast to LinearLayout and returned instead of rootView.
    if(InstrumentAPI.support(surgeon,"620514961")){return (LinearLayout) surgeon.surgeon$dispatch("620514961",new Object[]{this});}


        return rootView;
    }

    @NonNull
    public static LayoutInputViewTranslateBinding inflate(@NonNull LayoutInflater inflater
    ) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"-786464578")){return (LayoutInputViewTranslateBinding) surgeon.surgeon$dispatch("-786464578",new Object[]{inflater});}


        // Same as inflating with a null parent and no attach; the root gets no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputViewTranslateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    // If accepted, the inflater, parent and boxed attach flag are dispatched and the result is
    // cast to this binding type, skipping inflation and bind.
    if(InstrumentAPI.support(surgeon,"658428709")){return (LayoutInputViewTranslateBinding) surgeon.surgeon$dispatch("658428709",new Object[]{inflater,parent,attachToParent});}


        // The attach is done through addView rather than by the inflater, so the value handed to
        // bind is always the inflated root, not the parent.
        View root = inflater.inflate(R.layout.layout_input_view_translate, parent, false);
        // A true flag with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputViewTranslateBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"1660969662")){return (LayoutInputViewTranslateBinding) surgeon.surgeon$dispatch("1660969662",new Object[]{rootView});}


        // Look up each required child; the first missing id is reported below.
        int id;
        // All sixteen lookups must succeed for the constructor to run. Because the first failure
        // breaks out at once, later ids are never checked and only one missing id is reported per
        // call.
        missingId: {
            id = R.id.but_doc_translate;
            // If a view with this id exists but is not a CardView, this assignment throws
            // ClassCastException instead of taking the missing-id path.
            CardView butDocTranslate = ViewBindings.findChildViewById(rootView, id);
            if (butDocTranslate == null) {
                break missingId;
            }

            id = R.id.but_face_to_face_translate;
            CardView butFaceToFaceTranslate = ViewBindings.findChildViewById(rootView, id);
            if (butFaceToFaceTranslate == null) {
                break missingId;
            }

            id = R.id.but_image_translate;
            CardView butImageTranslate = ViewBindings.findChildViewById(rootView, id);
            if (butImageTranslate == null) {
                break missingId;
            }

            id = R.id.but_sync_translate;
            CardView butSyncTranslate = ViewBindings.findChildViewById(rootView, id);
            if (butSyncTranslate == null) {
                break missingId;
            }

            // From here on, the language icon, row and label lookups each carry their own id, so
            // the source and target sides can fail independently.
            id = R.id.iv_source_lang;
            ImageView ivSourceLang = ViewBindings.findChildViewById(rootView, id);
            if (ivSourceLang == null) {
                break missingId;
            }

            id = R.id.iv_target_lang;
            ImageView ivTargetLang = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetLang == null) {
                break missingId;
            }

            id = R.id.ll_source_lang;
            LinearLayout llSourceLang = ViewBindings.findChildViewById(rootView, id);
            if (llSourceLang == null) {
                break missingId;
            }

            id = R.id.ll_swap_but;
            LinearLayout llSwapBut = ViewBindings.findChildViewById(rootView, id);
            if (llSwapBut == null) {
                break missingId;
            }

            id = R.id.ll_target_lang;
            LinearLayout llTargetLang = ViewBindings.findChildViewById(rootView, id);
            if (llTargetLang == null) {
                break missingId;
            }

            // swapBut is looked up separately from llSwapBut above; it must be an ImageView, or
            // the assignment throws ClassCastException.
            id = R.id.swap_but;
            ImageView swapBut = ViewBindings.findChildViewById(rootView, id);
            if (swapBut == null) {
                break missingId;
            }

            id = R.id.tv_doc_translate;
            TextView tvDocTranslate = ViewBindings.findChildViewById(rootView, id);
            if (tvDocTranslate == null) {
                break missingId;
            }

            id = R.id.tv_face_to_face_translate;
            TextView tvFaceToFaceTranslate = ViewBindings.findChildViewById(rootView, id);
            if (tvFaceToFaceTranslate == null) {
                break missingId;
            }

            id = R.id.tv_image_translate;
            TextView tvImageTranslate = ViewBindings.findChildViewById(rootView, id);
            if (tvImageTranslate == null) {
                break missingId;
            }

            // For example, if tv_source_lang is absent, the fourteen earlier lookups succeed, this
            // one breaks out, and tv_sync_translate and tv_target_lang are never searched.
            id = R.id.tv_source_lang;
            TextView tvSourceLang = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceLang == null) {
                break missingId;
            }

            id = R.id.tv_sync_translate;
            TextView tvSyncTranslate = ViewBindings.findChildViewById(rootView, id);
            if (tvSyncTranslate == null) {
                break missingId;
            }

            id = R.id.tv_target_lang;
            TextView tvTargetLang = ViewBindings.findChildViewById(rootView, id);
            if (tvTargetLang == null) {
                break missingId;
            }

            // Runs only after every lookup returned non-null; the cast of rootView throws
            // ClassCastException if the bound root is not a LinearLayout.
            return new LayoutInputViewTranslateBinding((LinearLayout) rootView, butDocTranslate,
                    butFaceToFaceTranslate, butImageTranslate, butSyncTranslate, ivSourceLang,
                    ivTargetLang, llSourceLang, llSwapBut, llTargetLang, swapBut, tvDocTranslate,
                    tvFaceToFaceTranslate, tvImageTranslate, tvSourceLang, tvSyncTranslate,
                    tvTargetLang);
        }
        // id still names the lookup that failed, so getResourceName yields its full
        // package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
