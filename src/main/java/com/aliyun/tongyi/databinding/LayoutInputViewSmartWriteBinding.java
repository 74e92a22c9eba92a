/*
 * Inflates or binds the layout_input_view_smart_write layout and exposes its LinearLayout root
 * plus four custom children: a genre button list, a menu button list, and two InputViewSceneTitle
 * headers. Both inflate overloads funnel into bind. bind resolves the four children by id in a
 * fixed order and passes them to the private constructor, or throws NullPointerException naming
 * the first id that is absent. Every public method first offers its arguments to the static
 * ISurgeon handler and returns the handler's result when InstrumentAPI.support accepts that
 * method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneSmartWriteGenreButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneSmartWriteMenuButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTitle;

public final class LayoutInputViewSmartWriteBinding implements ViewBinding {
/**
 * Read by each method as the handler for InstrumentAPI.support; nothing in this class writes it.
 */
private static transient ISurgeon $surgeonFlag;


    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final InputViewSceneSmartWriteGenreButtonListView genreButtonList;

    @NonNull
    public final InputViewSceneSmartWriteMenuButtonListView requireButtonList;

    @NonNull
    public final InputViewSceneTitle titleGenre;

    @NonNull
    public final InputViewSceneTitle titleRequire;

    private LayoutInputViewSmartWriteBinding(@NonNull LinearLayout rootView,
            @NonNull InputViewSceneSmartWriteGenreButtonListView genreButtonList,
            @NonNull InputViewSceneSmartWriteMenuButtonListView requireButtonList,
            @NonNull InputViewSceneTitle titleGenre,
            @NonNull InputViewSceneTitle titleRequire) {
        this.rootView = rootView;
        this.genreButtonList = genreButtonList;
        this.requireButtonList = requireButtonList;
        this.titleGenre = titleGenre;
        this.titleRequire = titleRequire;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // When the handler accepts this key, the dispatch result, not rootView, is cast to
    // LinearLayout and returned, with this binding as the sole argument.
    if(InstrumentAPI.support(surgeon,"506505535")){return (LinearLayout) surgeon.surgeon$dispatch("506505535",new Object[]{this});}


        return rootView;
    }

    @NonNull
    public static LayoutInputViewSmartWriteBinding inflate(@NonNull LayoutInflater inflater
    ) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"480062208")){return (LayoutInputViewSmartWriteBinding) surgeon.surgeon$dispatch("480062208",new Object[]{inflater});}


        // Delegates with no parent and no attach, so the returned root has no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputViewSmartWriteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"1693061085")){return (LayoutInputViewSmartWriteBinding) surgeon.surgeon$dispatch("1693061085",new Object[]{inflater,parent,attachToParent});}


        // The parent only provides layout params here; attaching is left to addView so that bind
        // always receives the inflated root, never the parent.
        View root = inflater.inflate(R.layout.layout_input_view_smart_write, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputViewSmartWriteBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"1461383396")){return (LayoutInputViewSmartWriteBinding) surgeon.surgeon$dispatch("1461383396",new Object[]{rootView});}


        // Look up each required child; the first missing id is reported below.
        int id;
        // The lookups run in this order, so when several ids are absent only the earliest is
        // reported. For example, if title_genre and title_require are both missing, the two button
        // lists resolve and the message names title_genre.
        missingId: {
            id = R.id.genre_button_list;
            // If a child with this id exists but is not the expected class, the assignment fails
            // with ClassCastException rather than reaching the missing-id path.
            InputViewSceneSmartWriteGenreButtonListView genreButtonList = ViewBindings.findChildViewById(rootView, id);
            if (genreButtonList == null) {
                break missingId;
            }

            id = R.id.require_button_list;
            InputViewSceneSmartWriteMenuButtonListView requireButtonList = ViewBindings.findChildViewById(rootView, id);
            if (requireButtonList == null) {
                break missingId;
            }

            id = R.id.title_genre;
            InputViewSceneTitle titleGenre = ViewBindings.findChildViewById(rootView, id);
            if (titleGenre == null) {
                break missingId;
            }

            id = R.id.title_require;
            InputViewSceneTitle titleRequire = ViewBindings.findChildViewById(rootView, id);
            if (titleRequire == null) {
                break missingId;
            }

            // Reached only after all four lookups return non-null; the cast of rootView to
            // LinearLayout throws ClassCastException for any other root type.
            return new LayoutInputViewSmartWriteBinding((LinearLayout) rootView, genreButtonList,
                    requireButtonList, titleGenre, titleRequire);
        }
        // id was last set just before the failing lookup, so getResourceName turns it into the
        // full resource name shown in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
