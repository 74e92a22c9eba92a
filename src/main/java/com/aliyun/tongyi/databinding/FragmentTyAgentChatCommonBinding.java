/*
 * Binds the views of the fragment_ty_agent_chat_common layout to typed final fields, so callers
 * can reach each child without repeated lookups. Both inflate overloads build the view tree and
 * pass it to bind. bind resolves every required child by id and hands all of them, together with
 * the root ConstraintLayout, to the private constructor, so inflate and bind are the only ways to
 * get an instance. A binding exists only when all 32 child ids are found; the first missing id
 * ends the search with a NullPointerException that names it. Each public method first checks a
 * static hook object and, when InstrumentAPI reports support for that method's key, returns the
 * hook's result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.agentChat.widget.TYAgentChatEnterView;
import com.aliyun.tongyi.agentChat.widget.TYAgentChatGuideView;
import com.aliyun.tongyi.agentChat.widget.TYAgentChatTopicView;
import com.aliyun.tongyi.agentChat.widget.toolbar.TYAgentChatToolbar;
import com.aliyun.tongyi.chatcard.ui.TYAdaptiveLayout;
import com.aliyun.tongyi.glide.CustomAnimatedImageView;
import com.aliyun.tongyi.uikit.widget.TYInterceptLinearLayout;
import com.aliyun.tongyi.widget.TYInterceptSmartRefreshLayout;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView;

/**
 * The fields are final and set once in the constructor, so a binding always describes the single
 * view tree it was built from; to bind another inflation of the layout, create a new binding.
 */
public final class FragmentTyAgentChatCommonBinding implements ViewBinding {
    /**
     * Static hook read at the top of getRoot, both inflate overloads and bind.
     * InstrumentAPI.support decides from it and a per-method string key whether the call is
     * forwarded to surgeon$dispatch with that method's arguments packed into an Object array.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The top view of the layout: the same object passed to bind, cast to ConstraintLayout. It is
     * kept private and exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Resolved from R.id.ace_enter. Like every public field below, it is non-null in any
     * constructed binding, because bind refuses to build one while a child is missing.
     */
    @NonNull
    public final TYAgentChatEnterView aceEnter;

    @NonNull
    public final TYAgentChatGuideView acgvGuidePage;

    @NonNull
    public final TYAgentChatToolbar actbToolbar;

    @NonNull
    public final TYAgentChatTopicView actvTopicPage;

    /**
     * Found by R.id.al_author. A second TYAdaptiveLayout, llAuthor, comes from R.id.ll_author, so
     * take care not to swap the two when editing the constructor call in bind.
     */
    @NonNull
    public final TYAdaptiveLayout alAuthor;

    @NonNull
    public final LinearLayout btnPopupMenu;

    @NonNull
    public final ConstraintLayout clShare;

    /**
     * Typed as LinearLayout, while clShare is a ConstraintLayout. The field type mirrors the cast
     * in bind, so changing the element type in the layout means changing both places.
     */
    @NonNull
    public final LinearLayout clTop;

    @NonNull
    public final FrameLayout cvAvatarBg;

    @NonNull
    public final FrameLayout flChatContainer;

    @NonNull
    public final FrameLayout flTop;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final CustomAnimatedImageView ivBgImage;

    /**
     * A TextView even though it shares the iv prefix with the ImageView fields; it is found by
     * R.id.iv_cancel_share.
     */
    @NonNull
    public final TextView ivCancelShare;

    @NonNull
    public final TYInputViewV2 ivChatInput;

    @NonNull
    public final ImageView ivHistory;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivNewSession;

    /**
     * Also a TextView, looked up by R.id.ivOfficial, whose id is camelCase unlike most ids here.
     */
    @NonNull
    public final TextView ivOfficial;

    @NonNull
    public final ImageView ivPopupMenu;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final ImageView ivSpeech;

    @NonNull
    public final TYAdaptiveLayout llAuthor;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayoutCompat llMenu;

    /**
     * The id rv_upload_file also appears in FragmentTyChatAnywhereBinding. Each binding searches
     * only beneath the root it was given, so the two never resolve to each other's view.
     */
    @NonNull
    public final TYInterceptHorizonRecyclerView rvUploadFile;

    @NonNull
    public final TYInterceptSmartRefreshLayout srlTopicContainer;

    @NonNull
    public final TextView tvCancelShareTitle;

    @NonNull
    public final TextView tvPopupMenu;

    @NonNull
    public final TextView tvTitle;

    /**
     * The last view bind checks; a value here means every earlier lookup succeeded.
     */
    @NonNull
    public final TYInterceptLinearLayout vlTopicInterceptor;

    /**
     * Private, so instances come only from bind. The parameter order must match bind's argument
     * list exactly. Several parameters share a type: eight ImageViews, five TextViews, three
     * FrameLayouts, three LinearLayouts, two TYAdaptiveLayouts and two ConstraintLayouts. A
     * swapped pair therefore still compiles but binds the wrong view to a field.
     */
    private FragmentTyAgentChatCommonBinding(@NonNull ConstraintLayout constraintLayout,
            @NonNull TYAgentChatEnterView tYAgentChatEnterView,
            @NonNull TYAgentChatGuideView tYAgentChatGuideView,
            @NonNull TYAgentChatToolbar tYAgentChatToolbar,
            @NonNull TYAgentChatTopicView tYAgentChatTopicView,
            @NonNull TYAdaptiveLayout tYAdaptiveLayout, @NonNull LinearLayout linearLayout,
            @NonNull ConstraintLayout constraintLayout2, @NonNull LinearLayout linearLayout2,
            @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2,
            @NonNull FrameLayout frameLayout3, @NonNull ImageView imageView,
            @NonNull ImageView imageView2,
            @NonNull CustomAnimatedImageView customAnimatedImageView, @NonNull TextView textView,
            @NonNull TYInputViewV2 tYInputViewV2, @NonNull ImageView imageView3,
            @NonNull ImageView imageView4, @NonNull ImageView imageView5,
            @NonNull TextView textView2, @NonNull ImageView imageView6,
            @NonNull ImageView imageView7, @NonNull ImageView imageView8,
            @NonNull TYAdaptiveLayout tYAdaptiveLayout2, @NonNull LinearLayout linearLayout3,
            @NonNull LinearLayoutCompat linearLayoutCompat,
            @NonNull TYInterceptHorizonRecyclerView tYInterceptHorizonRecyclerView,
            @NonNull TYInterceptSmartRefreshLayout tYInterceptSmartRefreshLayout,
            @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
            @NonNull TYInterceptLinearLayout tYInterceptLinearLayout) {
        // The root is stored as received; unlike the other arguments, it is not the result of an
        // id lookup.
        this.rootView = constraintLayout;
        this.aceEnter = tYAgentChatEnterView;
        this.acgvGuidePage = tYAgentChatGuideView;
        this.actbToolbar = tYAgentChatToolbar;
        this.actvTopicPage = tYAgentChatTopicView;
        this.alAuthor = tYAdaptiveLayout;
        this.btnPopupMenu = linearLayout;
        // constraintLayout2 is the cl_share child, a different object from the root
        // ConstraintLayout in the first parameter.
        this.clShare = constraintLayout2;
        this.clTop = linearLayout2;
        this.cvAvatarBg = frameLayout;
        this.flChatContainer = frameLayout2;
        this.flTop = frameLayout3;
        this.ivAvatar = imageView;
        this.ivBack = imageView2;
        this.ivBgImage = customAnimatedImageView;
        // The five TextView parameters land in order on ivCancelShare, ivOfficial,
        // tvCancelShareTitle, tvPopupMenu and tvTitle; the numbering of textView through textView5
        // follows the lookup order in bind.
        this.ivCancelShare = textView;
        this.ivChatInput = tYInputViewV2;
        this.ivHistory = imageView3;
        this.ivMore = imageView4;
        this.ivNewSession = imageView5;
        this.ivOfficial = textView2;
        this.ivPopupMenu = imageView6;
        this.ivShare = imageView7;
        this.ivSpeech = imageView8;
        this.llAuthor = tYAdaptiveLayout2;
        this.llContent = linearLayout3;
        this.llMenu = linearLayoutCompat;
        this.rvUploadFile = tYInterceptHorizonRecyclerView;
        this.srlTopicContainer = tYInterceptSmartRefreshLayout;
        this.tvCancelShareTitle = textView3;
        this.tvPopupMenu = textView4;
        this.tvTitle = textView5;
        this.vlTopicInterceptor = tYInterceptLinearLayout;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers can
     * use constraint-specific APIs on the root without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports this key, the call is forwarded with the binding as its only
        // argument, and the hook's result, cast to ConstraintLayout, replaces the stored root.
        if (InstrumentAPI.support(surgeon, "59021681")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("59021681", new Object[]{this});
        }
        return this.rootView;
    }

    /**
     * Delegates to inflate(layoutInflater, null, false). With no parent, LayoutInflater creates no
     * LayoutParams from the root element's layout attributes, and the new view is attached
     * nowhere.
     */
    @NonNull
    public static FragmentTyAgentChatCommonBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Hook check for this overload; the inflater is the only forwarded argument.
        if (InstrumentAPI.support(surgeon, "65310720")) {
            return (FragmentTyAgentChatCommonBinding) surgeon.surgeon$dispatch("65310720", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates fragment_ty_agent_chat_common and binds it. If viewGroup is given, it supplies
     * LayoutParams for the new root; z decides whether the root is then added to viewGroup. When z
     * is true, viewGroup must be non-null, because addView is called on it.
     */
    @NonNull
    public static FragmentTyAgentChatCommonBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        // The boolean is boxed with Boolean.valueOf so it fits in the Object array passed to the
        // hook.
        if (InstrumentAPI.support(surgeon, "-2079635699")) {
            return (FragmentTyAgentChatCommonBinding) surgeon.surgeon$dispatch("-2079635699", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is always false here, so LayoutInflater returns the new top view itself
        // rather than viewGroup. Attaching happens separately below, which means bind always
        // receives the layout's own root.
        View inflate = layoutInflater.inflate(R.layout.fragment_ty_agent_chat_common, viewGroup, false);
        // For example, inflate(inflater, container, true) appends the new root as container's last
        // child before binding; with false, the caller is responsible for attaching it later.
        if (z) {
            viewGroup.addView(inflate);
        }
        // Because addView runs first, a missing child makes bind throw after the root is already
        // inside viewGroup when z is true.
        return bind(inflate);
    }

    /**
     * Builds a binding from an already inflated view of this layout. The view must be a
     * ConstraintLayout, and every id listed below must appear among its descendants. The lookups
     * run in a fixed order and stop at the first miss.
     */
    @NonNull
    public static FragmentTyAgentChatCommonBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        // Hook check for bind; only the view is forwarded.
        if (InstrumentAPI.support(surgeon, "1747655188")) {
            return (FragmentTyAgentChatCommonBinding) surgeon.surgeon$dispatch("1747655188", new Object[]{view});
        }
        // i always holds the id of the lookup in progress. It is reassigned before each
        // findChildViewById call, so when a lookup returns null and control falls out of every
        // nested if, the exception below names exactly that id. Example: if ace_enter and
        // acgv_guide_page are found but actb_toolbar is not, i equals R.id.actb_toolbar at the
        // throw.
        int i = R.id.ace_enter;
        // ViewBindings.findChildViewById searches the view's children, not the view itself, so an
        // id carried only by the root would not count as found.
        TYAgentChatEnterView tYAgentChatEnterView = (TYAgentChatEnterView) ViewBindings.findChildViewById(view, R.id.ace_enter);
        if (tYAgentChatEnterView != null) {
            i = R.id.acgv_guide_page;
            TYAgentChatGuideView tYAgentChatGuideView = (TYAgentChatGuideView) ViewBindings.findChildViewById(view, R.id.acgv_guide_page);
            if (tYAgentChatGuideView != null) {
                i = R.id.actb_toolbar;
                TYAgentChatToolbar tYAgentChatToolbar = (TYAgentChatToolbar) ViewBindings.findChildViewById(view, R.id.actb_toolbar);
                if (tYAgentChatToolbar != null) {
                    i = R.id.actv_topic_page;
                    TYAgentChatTopicView tYAgentChatTopicView = (TYAgentChatTopicView) ViewBindings.findChildViewById(view, R.id.actv_topic_page);
                    if (tYAgentChatTopicView != null) {
                        i = R.id.al_author;
                        TYAdaptiveLayout tYAdaptiveLayout = (TYAdaptiveLayout) ViewBindings.findChildViewById(view, R.id.al_author);
                        if (tYAdaptiveLayout != null) {
                            i = R.id.btnPopupMenu;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btnPopupMenu);
                            if (linearLayout != null) {
                                i = R.id.cl_share;
                                // cl_share is a second ConstraintLayout, separate from the root;
                                // it becomes the clShare field.
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.cl_share);
                                if (constraintLayout != null) {
                                    i = R.id.cl_top;
                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.cl_top);
                                    if (linearLayout2 != null) {
                                        i = R.id.cv_avatar_bg;
                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.cv_avatar_bg);
                                        if (frameLayout != null) {
                                            i = R.id.fl_chat_container;
                                            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fl_chat_container);
                                            if (frameLayout2 != null) {
                                                i = R.id.fl_top;
                                                FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fl_top);
                                                if (frameLayout3 != null) {
                                                    i = R.id.iv_avatar;
                                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_avatar);
                                                    if (imageView != null) {
                                                        i = R.id.iv_back;
                                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_back);
                                                        if (imageView2 != null) {
                                                            i = R.id.iv_bg_image;
                                                            // The result is cast straight to
                                                            // CustomAnimatedImageView. If the layout held a
                                                            // different view class under iv_bg_image, the error
                                                            // would be a ClassCastException rather than the
                                                            // missing-view exception; the same applies to every
                                                            // cast in this chain.
                                                            CustomAnimatedImageView customAnimatedImageView = (CustomAnimatedImageView) ViewBindings.findChildViewById(view, R.id.iv_bg_image);
                                                            if (customAnimatedImageView != null) {
                                                                i = R.id.iv_cancel_share;
                                                                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.iv_cancel_share);
                                                                if (textView != null) {
                                                                    i = R.id.iv_chat_input;
                                                                    TYInputViewV2 tYInputViewV2 = (TYInputViewV2) ViewBindings.findChildViewById(view, R.id.iv_chat_input);
                                                                    if (tYInputViewV2 != null) {
                                                                        i = R.id.iv_history;
                                                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_history);
                                                                        if (imageView3 != null) {
                                                                            i = R.id.iv_more;
                                                                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_more);
                                                                            if (imageView4 != null) {
                                                                                i = R.id.iv_new_session;
                                                                                ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_new_session);
                                                                                if (imageView5 != null) {
                                                                                    i = R.id.ivOfficial;
                                                                                    // A TextView lookup sits among the ImageView ones,
                                                                                    // matching the ivOfficial field type.
                                                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.ivOfficial);
                                                                                    if (textView2 != null) {
                                                                                        i = R.id.ivPopupMenu;
                                                                                        ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, R.id.ivPopupMenu);
                                                                                        if (imageView6 != null) {
                                                                                            i = R.id.iv_share;
                                                                                            ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_share);
                                                                                            if (imageView7 != null) {
                                                                                                i = R.id.ivSpeech;
                                                                                                ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(view, R.id.ivSpeech);
                                                                                                if (imageView8 != null) {
                                                                                                    i = R.id.ll_author;
                                                                                                    // ll_author yields the second TYAdaptiveLayout; it
                                                                                                    // is passed as tYAdaptiveLayout2 and ends up in
                                                                                                    // llAuthor.
                                                                                                    TYAdaptiveLayout tYAdaptiveLayout2 = (TYAdaptiveLayout) ViewBindings.findChildViewById(view, R.id.ll_author);
                                                                                                    if (tYAdaptiveLayout2 != null) {
                                                                                                        i = R.id.ll_content;
                                                                                                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_content);
                                                                                                        if (linearLayout3 != null) {
                                                                                                            i = R.id.ll_menu;
                                                                                                            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.ll_menu);
                                                                                                            if (linearLayoutCompat != null) {
                                                                                                                i = R.id.rv_upload_file;
                                                                                                                TYInterceptHorizonRecyclerView tYInterceptHorizonRecyclerView = (TYInterceptHorizonRecyclerView) ViewBindings.findChildViewById(view, R.id.rv_upload_file);
                                                                                                                if (tYInterceptHorizonRecyclerView != null) {
                                                                                                                    i = R.id.srl_topic_container;
                                                                                                                    TYInterceptSmartRefreshLayout tYInterceptSmartRefreshLayout = (TYInterceptSmartRefreshLayout) ViewBindings.findChildViewById(view, R.id.srl_topic_container);
                                                                                                                    if (tYInterceptSmartRefreshLayout != null) {
                                                                                                                        i = R.id.tv_cancel_share_title;
                                                                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_cancel_share_title);
                                                                                                                        if (textView3 != null) {
                                                                                                                            i = R.id.tvPopupMenu;
                                                                                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tvPopupMenu);
                                                                                                                            if (textView4 != null) {
                                                                                                                                i = R.id.tv_title;
                                                                                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                                                                                                                                if (textView5 != null) {
                                                                                                                                    i = R.id.vl_topic_interceptor;
                                                                                                                                    TYInterceptLinearLayout tYInterceptLinearLayout = (TYInterceptLinearLayout) ViewBindings.findChildViewById(view, R.id.vl_topic_interceptor);
                                                                                                                                    if (tYInterceptLinearLayout != null) {
                                                                                                                                        // Reached only when all 32 lookups returned
                                                                                                                                        // non-null. The cast of view to ConstraintLayout
                                                                                                                                        // happens here, last, so a root of another type
                                                                                                                                        // fails with ClassCastException only after every
                                                                                                                                        // child was found.
                                                                                                                                        return new FragmentTyAgentChatCommonBinding((ConstraintLayout) view, tYAgentChatEnterView, tYAgentChatGuideView, tYAgentChatToolbar, tYAgentChatTopicView, tYAdaptiveLayout, linearLayout, constraintLayout, linearLayout2, frameLayout, frameLayout2, frameLayout3, imageView, imageView2, customAnimatedImageView, textView, tYInputViewV2, imageView3, imageView4, imageView5, textView2, imageView6, imageView7, imageView8, tYAdaptiveLayout2, linearLayout3, linearLayoutCompat, tYInterceptHorizonRecyclerView, tYInterceptSmartRefreshLayout, textView3, textView4, textView5, tYInterceptLinearLayout);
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
        // Reached from any failed lookup. getResourceName turns i into the full resource name, of
        // the form package:id/entry, such as one ending in id/actb_toolbar.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
