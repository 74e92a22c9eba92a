/*
 * Binds the views of R.layout.dialog_create_grouping_layout into typed public fields, so callers
 * reach them without their own id lookups. A caller gets an instance from inflate, which builds
 * the view tree and hands it to bind, or calls bind directly on a tree it already has. bind
 * resolves the ten child views in a fixed order and runs the private constructor only when every
 * one is found; otherwise it throws and names the first id that is absent. Each public method
 * first offers its call to the surgeon hook and runs its own body only when the hook does not
 * handle that key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * 创建分组弹框布局
 */
public final class DialogCreateGroupingLayoutBinding implements ViewBinding {
    /**
     * Static hook shared by all instances. getRoot, both inflate overloads and bind pass it to
     * InstrumentAPI.support before doing their own work; the constructor does not.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ConstraintLayout emojiContainer;
    @NonNull
    public final ImageView emojiContainerClose;
    @NonNull
    public final ImageView emojiIcon;
    @NonNull
    public final RecyclerView emojiList;
    @NonNull
    public final FrameLayout icClose;
    @NonNull
    public final TextView myFilesTv;
    @NonNull
    public final TextView tvCreateBut;
    @NonNull
    public final TextView txtDesc;
    @NonNull
    public final EditText txtEt;
    @NonNull
    public final LinearLayout typeContainer;

    /**
     * Private so that instances come only from bind, which passes views it has already checked for
     * null. The constructor stores the references as given and checks nothing itself.
     */
    private DialogCreateGroupingLayoutBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout emojiContainer, @NonNull ImageView emojiContainerClose, @NonNull ImageView emojiIcon, @NonNull RecyclerView emojiList, @NonNull FrameLayout icClose, @NonNull TextView myFilesTv, @NonNull TextView tvCreateBut, @NonNull TextView txtDesc, @NonNull EditText txtEt, @NonNull LinearLayout typeContainer) {
        this.rootView = rootView;
        this.emojiContainer = emojiContainer;
        this.emojiContainerClose = emojiContainerClose;
        this.emojiIcon = emojiIcon;
        this.emojiList = emojiList;
        this.icClose = icClose;
        this.myFilesTv = myFilesTv;
        this.tvCreateBut = tvCreateBut;
        this.txtDesc = txtDesc;
        this.txtEt = txtEt;
        this.typeContainer = typeContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the hook reports this key as handled, the receiver is packed into an Object array
        // and passed to surgeon$dispatch. The cast result is returned and the field read below
        // never runs.
        if (InstrumentAPI.support(iSurgeon, "1931248457")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("1931248457", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static DialogCreateGroupingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1515535758")) {
            return (DialogCreateGroupingLayoutBinding) iSurgeon.surgeon$dispatch("1515535758", new Object[]{inflater});
        }
        // Passes a null parent, so the root's layout params are not resolved against any container
        // and the view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCreateGroupingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "783478437")) {
            return (DialogCreateGroupingLayoutBinding) iSurgeon.surgeon$dispatch("783478437", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Always inflates with attachToRoot false. The parent is used only to resolve layout
        // params, and attaching is done separately below. This keeps the returned root as the
        // inflated view rather than the parent.
        View root = inflater.inflate(R.layout.dialog_create_grouping_layout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCreateGroupingLayoutBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1949517310")) {
            return (DialogCreateGroupingLayoutBinding) iSurgeon.surgeon$dispatch("1949517310", new Object[]{rootView});
        }
        // i always holds the id of the view about to be looked up. If a lookup returns null,
        // control falls out of every nested if and the throw below reports that id. For example,
        // if emoji_container and emoji_container_close are found but emoji_icon is not, i is
        // R.id.emoji_icon when the exception is built.
        int i = R.id.emoji_container;
        ConstraintLayout emojiContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.emoji_container);
        if (emojiContainer != null) {
            i = R.id.emoji_container_close;
            ImageView emojiContainerClose = (ImageView) ViewBindings.findChildViewById(rootView, R.id.emoji_container_close);
            if (emojiContainerClose != null) {
                i = R.id.emoji_icon;
                ImageView emojiIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.emoji_icon);
                if (emojiIcon != null) {
                    i = R.id.emoji_list;
                    RecyclerView emojiList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.emoji_list);
                    if (emojiList != null) {
                        i = R.id.ic_close;
                        FrameLayout icClose = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ic_close);
                        if (icClose != null) {
                            i = R.id.my_files_tv;
                            TextView myFilesTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.my_files_tv);
                            if (myFilesTv != null) {
                                i = R.id.tv_create_but;
                                TextView tvCreateBut = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_create_but);
                                if (tvCreateBut != null) {
                                    i = R.id.txt_desc;
                                    TextView txtDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_desc);
                                    if (txtDesc != null) {
                                        i = R.id.txt_et;
                                        EditText txtEt = (EditText) ViewBindings.findChildViewById(rootView, R.id.txt_et);
                                        if (txtEt != null) {
                                            i = R.id.type_container;
                                            LinearLayout typeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.type_container);
                                            if (typeContainer != null) {
                                                // Reached only when all ten lookups returned a view.
                                                // The root is cast here, so a root that is not a
                                                // LinearLayout throws ClassCastException rather than
                                                // the missing-view error.
                                                return new DialogCreateGroupingLayoutBinding((LinearLayout) rootView, emojiContainer, emojiContainerClose, emojiIcon, emojiList, icClose, myFilesTv, tvCreateBut, txtDesc, txtEt, typeContainer);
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
        // getResourceName turns the id left in i into its resource name for the message. The views
        // found earlier are discarded and no binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
