/*
 * Wraps the inflated dictionary-detail layout in an object holding typed references to the root
 * ConstraintLayout and each child view the screen needs, so callers reach them without repeated
 * lookups. Callers start with one of the two inflate methods, or with bind on a view they already
 * have. The one-argument inflate forwards to the three-argument one, which inflates, optionally
 * adds the view to the parent, and hands it to bind. bind resolves every child and is the only
 * caller of the private constructor. Each public method first asks InstrumentAPI whether the
 * static $surgeonFlag handler supports its key string; if so, it returns that handler's result
 * instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityDictionaryDetailBinding implements ViewBinding {
    /**
     * Shared by every method of this class: when InstrumentAPI.support returns true for a method's
     * key, that method's result comes from this handler's surgeon$dispatch, called with the
     * method's arguments packed into an Object array.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageView arrowTranslate;
    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final StatusContainer container;
    @NonNull
    public final ImageView copyMeaning;
    @NonNull
    public final ConstraintLayout languageSwitch;
    @NonNull
    public final CoordinatorLayout outerContainer;
    /**
     * Same object as rootLayout, exposed publicly so callers can reach the root without calling
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final StatusContainer rvStatusContainer;
    @NonNull
    public final TextView sourceLang;
    @NonNull
    public final ConstraintLayout subtitleContainer;
    @NonNull
    public final TextView targetLang;
    @NonNull
    public final ConstraintLayout titleBar;
    @NonNull
    public final TextView tvCommonMeaning;
    @NonNull
    public final TextView tvMeaning;
    @NonNull
    public final TextView tvSpeechPart;
    @NonNull
    public final TextView tvWord;

    /**
     * Reached only from bind, after every argument has been checked non-null; it only stores the
     * references.
     */
    private ActivityDictionaryDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppBarLayout appBar, @NonNull ImageView arrowTranslate, @NonNull ImageView backBtn, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull StatusContainer container, @NonNull ImageView copyMeaning, @NonNull ConstraintLayout languageSwitch, @NonNull CoordinatorLayout outerContainer, @NonNull ConstraintLayout rootView, @NonNull RecyclerView rv, @NonNull StatusContainer rvStatusContainer, @NonNull TextView sourceLang, @NonNull ConstraintLayout subtitleContainer, @NonNull TextView targetLang, @NonNull ConstraintLayout titleBar, @NonNull TextView tvCommonMeaning, @NonNull TextView tvMeaning, @NonNull TextView tvSpeechPart, @NonNull TextView tvWord) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.arrowTranslate = arrowTranslate;
        this.backBtn = backBtn;
        this.collapsingToolbar = collapsingToolbar;
        this.container = container;
        this.copyMeaning = copyMeaning;
        this.languageSwitch = languageSwitch;
        this.outerContainer = outerContainer;
        this.rootView = rootView;
        this.rv = rv;
        this.rvStatusContainer = rvStatusContainer;
        this.sourceLang = sourceLang;
        this.subtitleContainer = subtitleContainer;
        this.targetLang = targetLang;
        this.titleBar = titleBar;
        this.tvCommonMeaning = tvCommonMeaning;
        this.tvMeaning = tvMeaning;
        this.tvSpeechPart = tvSpeechPart;
        this.tvWord = tvWord;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The dispatch result is cast to ConstraintLayout, so the handler must return that type or
        // the cast throws ClassCastException.
        if (InstrumentAPI.support($surgeonFlag, "720001422")) {
            return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("720001422", new Object[]{this});
        }
        return this.rootLayout;
    }

    @NonNull
    public static ActivityDictionaryDetailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        if (InstrumentAPI.support($surgeonFlag, "-1838789160")) {
            return (ActivityDictionaryDetailBinding) $surgeonFlag.surgeon$dispatch("-1838789160", new Object[]{layoutInflater});
        }
        // Passes a null parent and false, so the view is not attached anywhere and no parent
        // supplies layout params for the root.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityDictionaryDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "462258565")) {
            return (ActivityDictionaryDetailBinding) $surgeonFlag.surgeon$dispatch("462258565", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // Inflates with attach set to false even when attachToParent is true, so inflate returns
        // the new root view rather than the parent; the parent, when given, still provides layout
        // params.
        View inflate = layoutInflater.inflate(R.layout.activity_dictionary_detail, viewGroup, false);
        // A true attachToParent needs a non-null viewGroup, or addView throws
        // NullPointerException. The view is added before bind runs, so a missing child throws
        // after the view is already in the parent.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Any failure in bind propagates to the caller unchanged.
        return bind(inflate);
    }

    @NonNull
    public static ActivityDictionaryDetailBinding bind(@NonNull View view) {
        if (InstrumentAPI.support($surgeonFlag, "2007338846")) {
            return (ActivityDictionaryDetailBinding) $surgeonFlag.surgeon$dispatch("2007338846", new Object[]{view});
        }
        // i always holds the ID currently being looked up, so that when a lookup returns null the
        // exception at the end names that exact view.
        int i = R.id.appBar;
        // ViewBindings.findChildViewById searches the view's descendants for the ID and returns
        // null when none matches. The checks nest, so each later lookup runs only if all earlier
        // ones succeeded.
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.appBar);
        if (appBar != null) {
            i = R.id.arrow_translate;
            ImageView arrowTranslate = (ImageView) ViewBindings.findChildViewById(view, R.id.arrow_translate);
            if (arrowTranslate != null) {
                i = R.id.back_btn;
                ImageView backBtn = (ImageView) ViewBindings.findChildViewById(view, R.id.back_btn);
                if (backBtn != null) {
                    i = R.id.collapsing_toolbar;
                    CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(view, R.id.collapsing_toolbar);
                    if (collapsingToolbar != null) {
                        i = R.id.container;
                        StatusContainer container = (StatusContainer) ViewBindings.findChildViewById(view, R.id.container);
                        if (container != null) {
                            i = R.id.copy_meaning;
                            ImageView copyMeaning = (ImageView) ViewBindings.findChildViewById(view, R.id.copy_meaning);
                            if (copyMeaning != null) {
                                i = R.id.language_switch;
                                ConstraintLayout languageSwitch = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.language_switch);
                                if (languageSwitch != null) {
                                    i = R.id.outer_container;
                                    CoordinatorLayout outerContainer = (CoordinatorLayout) ViewBindings.findChildViewById(view, R.id.outer_container);
                                    if (outerContainer != null) {
                                        // The root itself is cast rather than looked up, so i is
                                        // not changed here; a root of another type fails with
                                        // ClassCastException instead of the missing-view
                                        // exception.
                                        ConstraintLayout rootView = (ConstraintLayout) view;
                                        i = R.id.rv;
                                        RecyclerView rv = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv);
                                        if (rv != null) {
                                            i = R.id.rv_status_container;
                                            StatusContainer rvStatusContainer = (StatusContainer) ViewBindings.findChildViewById(view, R.id.rv_status_container);
                                            if (rvStatusContainer != null) {
                                                i = R.id.source_lang;
                                                TextView sourceLang = (TextView) ViewBindings.findChildViewById(view, R.id.source_lang);
                                                if (sourceLang != null) {
                                                    i = R.id.subtitle_container;
                                                    ConstraintLayout subtitleContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.subtitle_container);
                                                    if (subtitleContainer != null) {
                                                        i = R.id.target_lang;
                                                        TextView targetLang = (TextView) ViewBindings.findChildViewById(view, R.id.target_lang);
                                                        if (targetLang != null) {
                                                            i = R.id.title_bar;
                                                            ConstraintLayout titleBar = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.title_bar);
                                                            if (titleBar != null) {
                                                                i = R.id.tv_common_meaning;
                                                                TextView tvCommonMeaning = (TextView) ViewBindings.findChildViewById(view, R.id.tv_common_meaning);
                                                                if (tvCommonMeaning != null) {
                                                                    i = R.id.tv_meaning;
                                                                    TextView tvMeaning = (TextView) ViewBindings.findChildViewById(view, R.id.tv_meaning);
                                                                    if (tvMeaning != null) {
                                                                        i = R.id.tv_speech_part;
                                                                        TextView tvSpeechPart = (TextView) ViewBindings.findChildViewById(view, R.id.tv_speech_part);
                                                                        if (tvSpeechPart != null) {
                                                                            i = R.id.tv_word;
                                                                            TextView tvWord = (TextView) ViewBindings.findChildViewById(view, R.id.tv_word);
                                                                            if (tvWord != null) {
                                                                                // rootView appears twice, filling both the private
                                                                                // rootLayout and the public rootView field with the
                                                                                // same object.
                                                                                return new ActivityDictionaryDetailBinding(rootView, appBar, arrowTranslate, backBtn, collapsingToolbar, container, copyMeaning, languageSwitch, outerContainer, rootView, rv, rvStatusContainer, sourceLang, subtitleContainer, targetLang, titleBar, tvCommonMeaning, tvMeaning, tvSpeechPart, tvWord);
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
                    }
                }
            }
        }
        // Reached only when some lookup returned null; since the checks run in a fixed order, only
        // the first missing view is reported. For example, if tv_meaning is absent, every earlier
        // check passes, i equals R.id.tv_meaning, and the message ends with that ID's full
        // resource name from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
