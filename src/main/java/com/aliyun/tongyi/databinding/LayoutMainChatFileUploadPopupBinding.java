/*
 * Binds the chat file-upload popup layout to typed fields for its three option rows. Both inflate
 * overloads end in bind. bind requires each of the three child IDs to be present under the root,
 * casts the root to LinearLayout and returns the holder; getRoot hands that same root back. Any of
 * these methods is bypassed when InstrumentAPI.support accepts $surgeonFlag with that method's
 * key, in which case surgeon$dispatch supplies the result.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutMainChatFileUploadPopupBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    private final LinearLayout rootView;
    public final LinearLayout llLocalFile;
    public final LinearLayout llLocalMedia;
    public final LinearLayout llWechatFile;

    public static LayoutMainChatFileUploadPopupBinding inflate(LayoutInflater inflater) {
        if (InstrumentAPI.support($surgeonFlag, "-1425840672")) {
            return (LayoutMainChatFileUploadPopupBinding) $surgeonFlag.surgeon$dispatch("-1425840672", new Object[]{inflater});
        }
        // No parent and no attaching: the root's layout attributes get no parent-specific
        // LayoutParams, and the caller places getRoot() itself.
        return inflate(inflater, (ViewGroup) null, false);
    }

    public static LayoutMainChatFileUploadPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support($surgeonFlag, "1075476111")) {
            return (LayoutMainChatFileUploadPopupBinding) $surgeonFlag.surgeon$dispatch("1075476111", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passing false keeps inflate returning the layout root instead of parent, which bind
        // needs. The addView below attaches it only when asked, and throws if parent is null.
        View rootView = inflater.inflate(R.layout.layout_main_chat_file_upload_popup, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static LayoutMainChatFileUploadPopupBinding bind(View rootView) {
        if (InstrumentAPI.support($surgeonFlag, "1745839830")) {
            return (LayoutMainChatFileUploadPopupBinding) $surgeonFlag.surgeon$dispatch("1745839830", new Object[]{rootView});
        }
        // Lookups run in field order and the first null ends the chain, with i naming the missing
        // ID. For example, if ll_local_media is absent, i equals R.id.ll_local_media when the
        // throw runs.
        int i = R.id.ll_local_file;
        LinearLayout llLocalFile = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_local_file);
        if (llLocalFile != null) {
            i = R.id.ll_local_media;
            LinearLayout llLocalMedia = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_local_media);
            if (llLocalMedia != null) {
                i = R.id.ll_wechat_file;
                LinearLayout llWechatFile = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_wechat_file);
                if (llWechatFile != null) {
                    // The root is cast only after all three children are found, so a root that is
                    // not a LinearLayout fails here with ClassCastException.
                    return new LayoutMainChatFileUploadPopupBinding((LinearLayout) rootView, llLocalFile, llLocalMedia, llWechatFile);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Only bind calls this, after its null checks, so none of the stored views is null.
     */
    private LayoutMainChatFileUploadPopupBinding(LinearLayout rootView, LinearLayout llLocalFile, LinearLayout llLocalMedia, LinearLayout llWechatFile) {
        this.rootView = rootView;
        this.llLocalFile = llLocalFile;
        this.llLocalMedia = llLocalMedia;
        this.llWechatFile = llWechatFile;
    }

    @Override
    public LinearLayout getRoot() {
        if (InstrumentAPI.support($surgeonFlag, "-55604602")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("-55604602", new Object[]{this});
        }
        return this.rootView;
    }
}
