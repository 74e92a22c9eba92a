/*
 * Binds the views of the fragment_ty_main_chat layout to typed fields, so callers reach each
 * required child without repeated id lookups. The two inflate methods both end in bind, and
 * callers holding an already inflated root call bind directly. bind looks up every required child
 * in a fixed order and throws at the first one that is absent. The title bar and welcome container
 * children are wrapped in their own nested binding classes. Every method first asks InstrumentAPI
 * whether the static $surgeonFlag dispatcher takes the call, and if so returns the dispatcher's
 * result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;
import com.luck.picture.lib.widget.PictureSelectorSimpleDrawerView;

public final class FragmentTyMainChatBinding implements ViewBinding {
    /**
     * Static dispatcher checked at the start of each method: when InstrumentAPI.support accepts it
     * for that method's key, the arguments are packed into an Object array, handed to
     * surgeon$dispatch, and the cast result is returned in place of the normal path.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView_;

    @NonNull
    public final LayoutMainChatTitlebarBinding clTop;

    @NonNull
    public final TYInputViewV2 inputView;

    @NonNull
    public final ImageView ivMask;

    @NonNull
    public final LinearLayout layoutGuestLoginHint;

    @NonNull
    public final FrameLayout nativeChatListContainer;

    @NonNull
    public final View pictureSelectorPlaceholder;

    @NonNull
    public final PictureSelectorSimpleDrawerView pictureSelectorSimpleDrawer;

    @NonNull
    public final ConstraintLayout rlContainer;

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout rootView;

    /**
     * Nested binding built from the welcome_container child.
     */
    @NonNull
    public final LayoutMainChatWelcomeContainerBinding welcomeContainer;

    /**
     * Only bind calls this, and it passes the layout root as both the first and the tenth
     * argument.
     */
    private FragmentTyMainChatBinding(@NonNull FrameLayout frameLayout, @NonNull LayoutMainChatTitlebarBinding layoutMainChatTitlebarBinding, @NonNull TYInputViewV2 tYInputViewV2, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout2, @NonNull View view, @NonNull PictureSelectorSimpleDrawerView pictureSelectorSimpleDrawerView, @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout3, @NonNull FrameLayout frameLayout4, @NonNull LayoutMainChatWelcomeContainerBinding layoutMainChatWelcomeContainerBinding) {
        this.rootView_ = frameLayout;
        this.clTop = layoutMainChatTitlebarBinding;
        this.inputView = tYInputViewV2;
        this.ivMask = imageView;
        this.layoutGuestLoginHint = linearLayout;
        this.nativeChatListContainer = frameLayout2;
        this.pictureSelectorPlaceholder = view;
        this.pictureSelectorSimpleDrawer = pictureSelectorSimpleDrawerView;
        this.rlContainer = constraintLayout;
        this.root = frameLayout3;
        this.rootView = frameLayout4;
        this.welcomeContainer = layoutMainChatWelcomeContainerBinding;
    }

    @NonNull
    public static FragmentTyMainChatBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "533456606")) {
            return (FragmentTyMainChatBinding) iSurgeon.surgeon$dispatch("533456606", new Object[]{rootView});
        }
        // i starts as cl_top and changes only inside the branch below, so a missing cl_top is
        // reported under its own id.
        int i = R.id.cl_top;
        View findChildViewById = ViewBindings.findChildViewById(rootView, R.id.cl_top);
        if (findChildViewById != null) {
            LayoutMainChatTitlebarBinding bind = LayoutMainChatTitlebarBinding.bind(findChildViewById);
            int i2 = R.id.input_view;
            TYInputViewV2 tYInputViewV2 = (TYInputViewV2) ViewBindings.findChildViewById(rootView, R.id.input_view);
            if (tYInputViewV2 != null) {
                i2 = R.id.iv_mask;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_mask);
                if (imageView != null) {
                    i2 = R.id.layout_guest_login_hint;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_guest_login_hint);
                    if (linearLayout != null) {
                        i2 = R.id.native_chat_list_container;
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.native_chat_list_container);
                        if (frameLayout != null) {
                            i2 = R.id.picture_selector_placeholder;
                            View findChildViewById2 = ViewBindings.findChildViewById(rootView, R.id.picture_selector_placeholder);
                            if (findChildViewById2 != null) {
                                i2 = R.id.picture_selector_simple_drawer;
                                PictureSelectorSimpleDrawerView pictureSelectorSimpleDrawerView = (PictureSelectorSimpleDrawerView) ViewBindings.findChildViewById(rootView, R.id.picture_selector_simple_drawer);
                                if (pictureSelectorSimpleDrawerView != null) {
                                    i2 = R.id.rl_container;
                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.rl_container);
                                    if (constraintLayout != null) {
                                        // The root is cast only after every earlier child has been
                                        // found; a root that is not a FrameLayout throws
                                        // ClassCastException rather than the missing-view
                                        // exception.
                                        FrameLayout frameLayout2 = (FrameLayout) rootView;
                                        i2 = R.id.root_view;
                                        FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.root_view);
                                        if (frameLayout3 != null) {
                                            i2 = R.id.welcome_container;
                                            View findChildViewById3 = ViewBindings.findChildViewById(rootView, R.id.welcome_container);
                                            if (findChildViewById3 != null) {
                                                return new FragmentTyMainChatBinding(frameLayout2, bind, tYInputViewV2, imageView, linearLayout, frameLayout, findChildViewById2, pictureSelectorSimpleDrawerView, constraintLayout, frameLayout2, frameLayout3, LayoutMainChatWelcomeContainerBinding.bind(findChildViewById3));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            i = i2;
        }
        // getResourceName turns the numeric id into its full resource name, so the message
        // identifies the view by name rather than by number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentTyMainChatBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Shorthand with no parent: the root gets no layout parameters from a container and is not
        // attached anywhere.
        return InstrumentAPI.support(iSurgeon, "-1278488328") ? (FragmentTyMainChatBinding) iSurgeon.surgeon$dispatch("-1278488328", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-1129351908") ? (FrameLayout) iSurgeon.surgeon$dispatch("-1129351908", new Object[]{this}) : this.rootView_;
    }

    @NonNull
    public static FragmentTyMainChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1877708357")) {
            return (FragmentTyMainChatBinding) iSurgeon.surgeon$dispatch("1877708357", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passing parent with attachToRoot false lets the parent shape the root's layout
        // parameters, while attaching stays with the explicit addView below. parent must be
        // non-null when attachToParent is true.
        View inflate = inflater.inflate(R.layout.fragment_ty_main_chat, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        // bind runs after the view has been added, so a missing child throws with the view already
        // attached to parent.
        return bind(inflate);
    }
}
