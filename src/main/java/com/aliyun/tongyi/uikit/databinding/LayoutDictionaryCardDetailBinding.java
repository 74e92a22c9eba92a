/*
 * Binds the dictionary card detail layout, a ConstraintLayout root holding a card with the word,
 * its part of speech, two meaning texts, a copy icon and a subtitle container. inflate builds the
 * tree and hands its root to bind. bind looks up each required child in a fixed order, stops at
 * the first one that is missing and names it in a NullPointerException. The root is stored twice:
 * once privately for getRoot and once in the public rootView field. Each public method defers to
 * the static ISurgeon hook when InstrumentAPI reports support for that method's key.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class LayoutDictionaryCardDetailBinding implements ViewBinding {
    /**
     * Static hook consulted at the start of every public method, shared by all instances.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout cardViewBg;

    @NonNull
    public final ImageView copyMeaning;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout subtitleContainer;

    @NonNull
    public final TextView tvCommonMeaning;

    @NonNull
    public final TextView tvMeaning;

    @NonNull
    public final TextView tvSpeechPart;

    @NonNull
    public final TextView tvWord;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the fifth parameter fills the public rootView field.
     */
    private LayoutDictionaryCardDetailBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CardView cardView,
            @NonNull ConstraintLayout cardViewBg,
            @NonNull ImageView copyMeaning,
            @NonNull ConstraintLayout rootView3,
            @NonNull LinearLayout subtitleContainer,
            @NonNull TextView tvCommonMeaning,
            @NonNull TextView tvMeaning,
            @NonNull TextView tvSpeechPart,
            @NonNull TextView tvWord
    ) {
        this.rootView_ = rootView;
        this.cardView = cardView;
        this.cardViewBg = cardViewBg;
        this.copyMeaning = copyMeaning;
        this.rootView = rootView3;
        this.subtitleContainer = subtitleContainer;
        this.tvCommonMeaning = tvCommonMeaning;
        this.tvMeaning = tvMeaning;
        this.tvSpeechPart = tvSpeechPart;
        this.tvWord = tvWord;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1280767159")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("1280767159", new Object[]{this});
        }
        return rootView_;
    }

    @NonNull
    public static LayoutDictionaryCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1164160263")) {
            return (LayoutDictionaryCardDetailBinding) iSurgeon.surgeon$dispatch("1164160263", new Object[]{inflater});
        }
        // Inflates with no parent, so the returned root has no parent layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDictionaryCardDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1320798298")) {
            return (LayoutDictionaryCardDetailBinding) iSurgeon.surgeon$dispatch("-1320798298", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passes false for attach so that inflate returns the layout's own root, which bind needs;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.layout_dictionary_card_detail, parent, false);
        if (attachToParent) {
            // A null parent together with attachToParent set throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDictionaryCardDetailBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1775525057")) {
            return (LayoutDictionaryCardDetailBinding) iSurgeon.surgeon$dispatch("-1775525057", new Object[]{rootView});
        }
        // id is reassigned before each lookup, so when a lookup fails and control falls out of the
        // nested ifs it still holds the ID of the missing view.
        int id = R.id.card_view;
        // The lookup order is card_view, card_view_bg, copy_meaning, subtitle_container,
        // tv_common_meaning, tv_meaning, tv_speech_part, tv_word. If both card_view and tv_word
        // were absent, only card_view would be reported.
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cardView != null) {
            id = R.id.card_view_bg;
            ConstraintLayout cardViewBg = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardViewBg != null) {
                id = R.id.copy_meaning;
                ImageView copyMeaning = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (copyMeaning != null) {
                    // The root is cast partway through the lookups and reused for both root
                    // fields. A root that is not a ConstraintLayout throws ClassCastException
                    // here, even though the first three children were found.
                    ConstraintLayout rootView2 = (ConstraintLayout) rootView;
                    id = R.id.subtitle_container;
                    LinearLayout subtitleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (subtitleContainer != null) {
                        id = R.id.tv_common_meaning;
                        TextView tvCommonMeaning = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvCommonMeaning != null) {
                            id = R.id.tv_meaning;
                            TextView tvMeaning = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvMeaning != null) {
                                id = R.id.tv_speech_part;
                                TextView tvSpeechPart = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvSpeechPart != null) {
                                    id = R.id.tv_word;
                                    TextView tvWord = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvWord != null) {
                                        return new LayoutDictionaryCardDetailBinding(rootView2, cardView, cardViewBg, copyMeaning, rootView2, subtitleContainer, tvCommonMeaning, tvMeaning, tvSpeechPart, tvWord);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if tv_common_meaning was found
        // but tv_meaning was not, id holds tv_meaning's ID and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
