/*
 * Wraps one inflated chat_item_note_list_card layout and keeps typed references to twelve child
 * views found by id, plus the root under two names, so callers use fields instead of repeated
 * lookups. Creation runs inflate, then inflateWithParent, then bind. The first two only produce a
 * root view; bind resolves every child and is the only caller of the private constructor. Each
 * public method first consults the static $surgeonFlag hook, and when InstrumentAPI.support
 * accepts it for that method's key, it returns whatever surgeon$dispatch yields instead of running
 * its own body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatItemNoteListCardBinding implements ViewBinding {
    /**
     * Static hook shared by all instances and read at the start of each method. The keys "1" to
     * "4" passed with it belong to getRoot, inflate, inflateWithParent and bind respectively.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The inflated layout root. bind casts it to ConstraintLayout, and it is the same object
     * stored in rootLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView authorTv;

    @NonNull
    public final ImageView avatarIv;

    @NonNull
    public final ImageView bigIv;

    @NonNull
    public final CardView bigIvContainer;

    @NonNull
    public final ConstraintLayout docOpContainer;

    @NonNull
    public final ImageView downloadIcon;

    @NonNull
    public final TextView durationTv;

    /**
     * This is not a child lookup: bind stores the root view itself here, so rootLayout and
     * getRoot() return the same instance.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView playIconIv;

    @NonNull
    public final TextView titleTv;

    /**
     * Filled from the view with id tv_show_more, so the field name and the layout id differ.
     */
    @NonNull
    public final TextView showMoreTv;

    @NonNull
    public final ImageView wordIcon;

    @NonNull
    public final TextView wordTarget;

    static {
        // Runs once at class initialisation, before the first inflate or bind on this class.
        ReportUtil.addClassCallTime(1645857133);
    }

    /**
     * Private, so instances come only from bind, after every required child has been found
     * non-null.
     */
    private ChatItemNoteListCardBinding(@NonNull ConstraintLayout root, @NonNull TextView authorTv,
            @NonNull ImageView avatarIv, @NonNull ImageView bigIv, @NonNull CardView bigIvContainer,
            @NonNull ConstraintLayout docOpContainer, @NonNull ImageView downloadIcon,
            @NonNull TextView durationTv, @NonNull ConstraintLayout rootLayout, @NonNull ImageView playIconIv,
            @NonNull TextView titleTv, @NonNull TextView showMoreTv, @NonNull ImageView wordIcon,
            @NonNull TextView wordTarget) {
        this.root = root;
        this.authorTv = authorTv;
        this.avatarIv = avatarIv;
        this.bigIv = bigIv;
        this.bigIvContainer = bigIvContainer;
        this.docOpContainer = docOpContainer;
        this.downloadIcon = downloadIcon;
        this.durationTv = durationTv;
        this.rootLayout = rootLayout;
        this.playIconIv = playIconIv;
        this.titleTv = titleTv;
        this.showMoreTv = showMoreTv;
        this.wordIcon = wordIcon;
        this.wordTarget = wordTarget;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Every method begins this way. It reads the hook once into a local, and if
        // InstrumentAPI.support accepts it for key "1", it returns the dispatched result cast to
        // the declared type. Otherwise it falls through to the plain behaviour.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return root;
    }

    @NonNull
    public static ChatItemNoteListCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ChatItemNoteListCardBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Passes no parent and no attach, so the new root gets no layout params from a container,
        // and the caller must add it somewhere itself.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ChatItemNoteListCardBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ChatItemNoteListCardBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflates with attachToRoot false even when a parent is given. The parent then only
        // supplies layout params, and inflate returns the layout's own root rather than the
        // parent, which is what bind needs.
        View root2 = inflater.inflate(R.layout.chat_item_note_list_card, parent, false);
        // attachToParent true requires a non-null parent; with a null parent, this addView call
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    @NonNull
    public static ChatItemNoteListCardBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ChatItemNoteListCardBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Children are resolved in a fixed order, each lookup nested inside the previous success.
        // id holds the id of the lookup in progress, and each else branch copies the failed
        // lookup's id into it, so after the nest id names the first missing child.
        // findChildViewById searches only below rootView, so an id placed on the root itself would
        // count as missing.
        int id = R.id.author_tv;
        TextView authorTv = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (authorTv != null) {
            int id2 = R.id.avatar_iv;
            ImageView avatarIv = (ImageView) ViewBindings.findChildViewById(rootView, id2);
            if (avatarIv != null) {
                int id3 = R.id.big_iv;
                ImageView bigIv = (ImageView) ViewBindings.findChildViewById(rootView, id3);
                if (bigIv != null) {
                    int id4 = R.id.big_iv_container;
                    CardView bigIvContainer = (CardView) ViewBindings.findChildViewById(rootView, id4);
                    if (bigIvContainer != null) {
                        int id5 = R.id.doc_op_container;
                        ConstraintLayout docOpContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id5);
                        if (docOpContainer != null) {
                            int id6 = R.id.download_icon;
                            ImageView downloadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id6);
                            if (downloadIcon != null) {
                                int id7 = R.id.duration_tv;
                                TextView durationTv = (TextView) ViewBindings.findChildViewById(rootView, id7);
                                if (durationTv != null) {
                                    // This cast runs only after the first seven lookups succeed. A
                                    // root that is not a ConstraintLayout throws
                                    // ClassCastException here instead of the missing-view
                                    // exception.
                                    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                                    int id8 = R.id.play_icon_iv;
                                    ImageView playIconIv = (ImageView) ViewBindings.findChildViewById(rootView, id8);
                                    if (playIconIv != null) {
                                        int id9 = R.id.title_tv;
                                        TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id9);
                                        if (titleTv != null) {
                                            int id10 = R.id.tv_show_more;
                                            TextView showMoreTv = (TextView) ViewBindings.findChildViewById(rootView, id10);
                                            if (showMoreTv != null) {
                                                int id11 = R.id.word_icon;
                                                ImageView wordIcon = (ImageView) ViewBindings.findChildViewById(rootView, id11);
                                                if (wordIcon != null) {
                                                    int id12 = R.id.word_target;
                                                    TextView wordTarget = (TextView) ViewBindings.findChildViewById(rootView, id12);
                                                    if (wordTarget != null) {
                                                        // rootView is passed twice, once as root and once as
                                                        // rootLayout.
                                                        return new ChatItemNoteListCardBinding((ConstraintLayout) rootView, authorTv, avatarIv, bigIv, bigIvContainer, docOpContainer, downloadIcon, durationTv, rootLayout, playIconIv, titleTv, showMoreTv, wordIcon, wordTarget);
                                                    }
                                                    id = id12;
                                                } else {
                                                    id = id11;
                                                }
                                            } else {
                                                id = id10;
                                            }
                                        } else {
                                            id = id9;
                                        }
                                    } else {
                                        id = id8;
                                    }
                                } else {
                                    id = id7;
                                }
                            } else {
                                id = id6;
                            }
                        } else {
                            id = id5;
                        }
                    } else {
                        id = id4;
                    }
                } else {
                    id = id3;
                }
            } else {
                id = id2;
            }
        }
        // Example: if avatar_iv is absent, the second check fails, id becomes id2, and the message
        // is "Missing required view with ID: " followed by avatar_iv's full name in
        // package:type/entry form. If author_tv is the one missing, id is never reassigned and
        // still holds it.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get either a fully populated binding or this exception, never a binding with
        // null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
