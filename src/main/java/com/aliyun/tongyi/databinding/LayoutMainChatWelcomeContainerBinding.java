/*
 * Inflates the welcome-container layout and resolves its children into public final fields, so
 * callers get typed views without repeated lookups. The one-argument inflate delegates to the
 * three-argument inflate with no parent. That method inflates the resource and passes the root to
 * bind, which checks each required child before calling the private constructor. Every public
 * method first asks InstrumentAPI.support whether $surgeonFlag handles its key; if it does, the
 * method returns the cast result of surgeon$dispatch and skips its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.mainchat.guide.WelcomeView;
import com.aliyun.tongyi.uikit.widget.TYInterceptLinearLayout;
import com.aliyun.tongyi.widget.TYInterceptSmartRefreshLayout;

public final class LayoutMainChatWelcomeContainerBinding implements ViewBinding {
    /**
     * Static hook shared by every instance; each method passes it to InstrumentAPI.support with
     * its own key before doing any work.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TYInterceptLinearLayout llContentList;
    @NonNull
    public final TYInterceptSmartRefreshLayout refreshScrollView;
    @NonNull
    private final TYInterceptSmartRefreshLayout rootView;
    @NonNull
    public final WelcomeView welcomeView;

    /**
     * Only bind calls this, and only after every lookup succeeded, so no field is ever null on a
     * built instance.
     */
    private LayoutMainChatWelcomeContainerBinding(@NonNull TYInterceptSmartRefreshLayout rootView, @NonNull TYInterceptLinearLayout llContentList, @NonNull TYInterceptSmartRefreshLayout refreshScrollView, @NonNull WelcomeView welcomeView) {
        this.rootView = rootView;
        this.llContentList = llContentList;
        this.refreshScrollView = refreshScrollView;
        this.welcomeView = welcomeView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TYInterceptSmartRefreshLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1636138544") ? (TYInterceptSmartRefreshLayout) iSurgeon.surgeon$dispatch("-1636138544", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static LayoutMainChatWelcomeContainerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-449651168") ? (LayoutMainChatWelcomeContainerBinding) iSurgeon.surgeon$dispatch("-449651168", new Object[]{layoutInflater}) : inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutMainChatWelcomeContainerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1842773317")) {
            return (LayoutMainChatWelcomeContainerBinding) iSurgeon.surgeon$dispatch("1842773317", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // The view is inflated without attaching and added afterwards, so the returned view is the
        // layout root rather than the parent, and bind casts that root.
        View inflate = layoutInflater.inflate(R.layout.layout_main_chat_welcome_container, viewGroup, false);
        // A true attachToParent needs a non-null viewGroup, since addView is called on it
        // directly.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutMainChatWelcomeContainerBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1083684514")) {
            return (LayoutMainChatWelcomeContainerBinding) iSurgeon.surgeon$dispatch("-1083684514", new Object[]{view});
        }
        String str = "Missing required view with ID: ";
        // i always holds the ID currently being looked up, so the exception names the first
        // missing child. For example, if ll_content_list is found but welcome_view is not, the
        // message ends with the resource name of welcome_view.
        int i = R.id.ll_content_list;
        TYInterceptLinearLayout tYInterceptLinearLayout = (TYInterceptLinearLayout) ViewBindings.findChildViewById(view, R.id.ll_content_list);
        if (tYInterceptLinearLayout != null) {
            // The root itself is the refresh layout, so one object is stored as both rootView and
            // refreshScrollView.
            TYInterceptSmartRefreshLayout tYInterceptSmartRefreshLayout = (TYInterceptSmartRefreshLayout) view;
            i = R.id.welcome_view;
            WelcomeView welcomeView = (WelcomeView) ViewBindings.findChildViewById(view, R.id.welcome_view);
            if (welcomeView != null) {
                return new LayoutMainChatWelcomeContainerBinding(tYInterceptSmartRefreshLayout, tYInterceptLinearLayout, tYInterceptSmartRefreshLayout, welcomeView);
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the int ID into a
        // readable name for the message.
        throw new NullPointerException(str.concat(view.getResources().getResourceName(i)));
    }
}
