/*
 * Binds the item_assistant layout, a FrameLayout root with thirteen named child views, to one
 * object that holds a final field per child. Callers either inflate the layout through inflate,
 * which hands the new root to bind, or pass an already inflated root straight to bind. bind looks
 * up every child in a fixed order and throws on the first one it cannot find, so a returned
 * binding has all of its fields set. Each public method first offers its call to $surgeonFlag
 * through InstrumentAPI and runs its own body only when that check declines.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;

public final class ItemAssistantBinding implements ViewBinding {
    /**
     * Static, so one value is shared by every instance and by the static factory methods; each
     * method reads it once into a local before checking and dispatching.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final FrameLayout avatarContainerNew;

    @NonNull
    public final FrameLayout btnCheck;

    @NonNull
    public final ImageView btnMore;

    @NonNull
    public final ImageView btnShare;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivAvatarBg;

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final ImageView ivBackgroundLogo;

    @NonNull
    public final ImageView ivBottomShadow;

    @NonNull
    public final ImageView ivChecked;

    @NonNull
    public final ImageView ivSign;

    @NonNull
    public final LinearLayout llSign;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvSignName;

    /**
     * Private, so instances come only from bind, which passes only views it has already checked
     * for null.
     */
    private ItemAssistantBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout avatarContainerNew,
            @NonNull FrameLayout btnCheck, @NonNull ImageView btnMore, @NonNull ImageView btnShare,
            @NonNull ImageView ivAvatar, @NonNull ImageView ivAvatarBg, @NonNull ImageView ivBackground,
            @NonNull ImageView ivBackgroundLogo, @NonNull ImageView ivBottomShadow, @NonNull ImageView ivChecked,
            @NonNull ImageView ivSign, @NonNull LinearLayout llSign, @NonNull TextView tvSignName) {
        this.rootView = rootView;
        this.avatarContainerNew = avatarContainerNew;
        this.btnCheck = btnCheck;
        this.btnMore = btnMore;
        this.btnShare = btnShare;
        this.ivAvatar = ivAvatar;
        this.ivAvatarBg = ivAvatarBg;
        this.ivBackground = ivBackground;
        this.ivBackgroundLogo = ivBackgroundLogo;
        this.ivBottomShadow = ivBottomShadow;
        this.ivChecked = ivChecked;
        this.ivSign = ivSign;
        this.llSign = llSign;
        this.tvSignName = tvSignName;
    }

    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // If InstrumentAPI.support accepts this method's key for the current surgeon, the call
        // goes to surgeon$dispatch with the receiver packed in an Object array, and the cast
        // result is returned in place of rootView.
        if (InstrumentAPI.support(surgeon, "-2059648669")) {
            return (FrameLayout)surgeon.surgeon$dispatch("-2059648669", new Object[] {this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemAssistantBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-638525345")) {
            return (ItemAssistantBinding)surgeon.surgeon$dispatch("-638525345", new Object[] {inflater});
        }
        // Delegates with no parent and no attaching, so the root is created detached and without
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1795747808")) {
            return (ItemAssistantBinding)surgeon.surgeon$dispatch("1795747808", new Object[] {inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false so the inflater returns the inflated root rather than the parent
        // and uses parent only for layout params; attaching is done by hand below.
        View root = inflater.inflate(R.layout.item_assistant, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemAssistantBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1562120679")) {
            return (ItemAssistantBinding)surgeon.surgeon$dispatch("1562120679", new Object[] {rootView});
        }
        // id holds the view that was looked up last, so a failure reports the missing one
        int id;
        // Each lookup sets id first, then breaks out of this labeled block on a null result, which
        // skips the constructor and falls to the throw; for example, if btn_share is absent, the
        // search stops with id equal to R.id.btn_share, and ivAvatar onward are never looked up.
        missingId: {
            id = R.id.avatarContainerNew;
            // ViewBindings.findChildViewById searches the views below rootView, not rootView
            // itself, and returns null when none carries the id.
            FrameLayout avatarContainerNew = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
            if (avatarContainerNew == null)
                break missingId;
            id = R.id.btnCheck;
            FrameLayout btnCheck = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
            if (btnCheck == null)
                break missingId;
            id = R.id.btnMore;
            ImageView btnMore = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null)
                break missingId;
            id = R.id.btn_share;
            ImageView btnShare = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null)
                break missingId;
            id = R.id.ivAvatar;
            ImageView ivAvatar = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null)
                break missingId;
            id = R.id.iv_avatar_bg;
            ImageView ivAvatarBg = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarBg == null)
                break missingId;
            id = R.id.ivBackground;
            ImageView ivBackground = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null)
                break missingId;
            id = R.id.ivBackgroundLogo;
            ImageView ivBackgroundLogo = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivBackgroundLogo == null)
                break missingId;
            id = R.id.ivBottomShadow;
            ImageView ivBottomShadow = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivBottomShadow == null)
                break missingId;
            id = R.id.ivChecked;
            ImageView ivChecked = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivChecked == null)
                break missingId;
            id = R.id.iv_sign;
            ImageView ivSign = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (ivSign == null)
                break missingId;
            id = R.id.ll_sign;
            LinearLayout llSign = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (llSign == null)
                break missingId;
            id = R.id.tv_sign_name;
            TextView tvSignName = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (tvSignName == null)
                break missingId;
            // Reached only when all thirteen lookups returned views; rootView must be a
            // FrameLayout for this cast to succeed.
            return new ItemAssistantBinding((FrameLayout)rootView, avatarContainerNew, btnCheck, btnMore, btnShare,
                    ivAvatar, ivAvatarBg, ivBackground, ivBackgroundLogo, ivBottomShadow, ivChecked, ivSign, llSign,
                    tvSignName);
        }
        // The numeric id is turned into its resource name so the NullPointerException message
        // names the missing view.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
