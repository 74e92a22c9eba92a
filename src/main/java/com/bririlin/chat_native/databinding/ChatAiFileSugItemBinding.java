/*
 * Binds the chat_ai_file_sug_item layout, a ConstraintLayout root holding two image views and a
 * gradient text view. inflate produces the tree and hands it to bind, which finds the three
 * children by id and throws a NullPointerException naming the first one missing. Each public
 * method first lets the static $surgeonFlag handler take the call if it accepts the method's key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.chatlist.ui.ChatGradientTextView;

public final class ChatAiFileSugItemBinding implements ViewBinding {
    /**
     * Static handler checked before each public method's own body, with keys "1" to "4".
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivGo;

    @NonNull
    public final ImageView ivIcon;

    /**
     * Typed as ChatGradientTextView, so the view under tv_word must be that class or bind throws
     * ClassCastException.
     */
    @NonNull
    public final ChatGradientTextView tvWord;

    static {
        // Reports the class through ReportUtil at class initialization.
        ReportUtil.addClassCallTime(104607182);
    }

    /**
     * Private; bind is the only caller and passes only non-null views.
     */
    private ChatAiFileSugItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGo, @NonNull ImageView ivIcon, @NonNull ChatGradientTextView tvWord) {
        this.rootView = rootView;
        this.ivGo = ivGo;
        this.ivIcon = ivIcon;
        this.tvWord = tvWord;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        Object[] objArr = {this};
        ISurgeon surgeon = $surgeonFlag;
        // A handler accepting key "1" supplies the root through surgeon$dispatch; otherwise the
        // stored field is returned.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", objArr);
        }
        return this.rootView;
    }

    @NonNull
    public static ChatAiFileSugItemBinding inflate(@NonNull LayoutInflater inflater) {
        Object[] objArr = {inflater};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatAiFileSugItemBinding) surgeon.surgeon$dispatch("2", objArr);
        }
        // No parent, no attaching: the caller receives a detached root without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAiFileSugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        Object[] objArr = {inflater, parent, Boolean.valueOf(attachToParent)};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiFileSugItemBinding) surgeon.surgeon$dispatch("3", objArr);
        }
        // Always inflated unattached; when attachToParent is true, parent is added to by hand and
        // must not be null.
        View root = inflater.inflate(R.layout.chat_ai_file_sug_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAiFileSugItemBinding bind(@NonNull View rootView) {
        Object[] objArr = {rootView};
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatAiFileSugItemBinding) surgeon.surgeon$dispatch("4", objArr);
        }
        // Lookups run iv_go, iv_icon, tv_word in order, each setting id first, so a null result
        // leaves id naming the missing view. Only children of rootView are searched.
        int id = R.id.iv_go;
        ImageView ivGo = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivGo != null) {
            id = R.id.iv_icon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon != null) {
                id = R.id.tv_word;
                ChatGradientTextView tvWord = (ChatGradientTextView) ViewBindings.findChildViewById(rootView, id);
                if (tvWord != null) {
                    return new ChatAiFileSugItemBinding((ConstraintLayout) rootView, ivGo, ivIcon, tvWord);
                }
            }
        }
        // Example: with iv_go present but iv_icon absent, id holds R.id.iv_icon and the message
        // carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        StringBuilder sb = new StringBuilder("Missing required view with ID: ");
        sb.append(missingId);
        throw new NullPointerException(sb.toString());
    }
}
