/*
 * Gathers the views of the fragment_ty_agent_chat_compass layout into one object of typed fields.
 * inflate creates the layout and passes its root to bind, which looks up thirty-one child views by
 * id, one after another. The binding is built only if every lookup succeeds; the first id that
 * cannot be found is named in a NullPointerException. The bound root is a ConstraintLayout held
 * twice: as the public root field and as the private rootContainer that getRoot returns. The
 * public rootView field is a different view, the LinearLayout child with id root_view. Before its
 * own work, each method hands the call to the static $surgeonFlag when InstrumentAPI.support
 * accepts it for that method's key.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatcard.ui.AgentChatStartingView;
import com.aliyun.tongyi.chatcard.ui.TYAdaptiveLayout;
import com.aliyun.tongyi.chatcard.ui.WebContainer;
import com.aliyun.tongyi.glide.CustomAnimatedImageView;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class FragmentTyAgentChatCompassBinding implements ViewBinding {
    /**
     * Checked at the top of each method. When InstrumentAPI.support accepts it for the key ("1" to
     * "4"), the method passes its arguments, or this for getRoot, in an Object array to
     * surgeon$dispatch. It returns that cast result without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Looked up first in bind, so a layout without btnPopupMenu fails before any other view is
     * examined.
     */
    @NonNull
    public final LinearLayout btnPopupMenu;
    @NonNull
    public final ConstraintLayout clShare;
    @NonNull
    public final LinearLayout clTop;
    @NonNull
    public final FrameLayout cvAvatarBg;
    @NonNull
    public final FrameLayout flForeground;
    @NonNull
    public final FrameLayout flTop;
    @NonNull
    public final TYInputViewV2 inputView;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final CustomAnimatedImageView ivBgImage;
    /**
     * Typed as TextView because bind casts the view with id iv_cancel_share to TextView. A view of
     * another class at that id throws ClassCastException.
     */
    @NonNull
    public final TextView ivCancelShare;
    @NonNull
    public final ImageView ivHistory;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivNewSession;
    /**
     * Like ivCancelShare, this is cast to TextView in bind, from the view with id ivOfficial.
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
    public final TYAdaptiveLayout llContainer;
    /**
     * maskCurrentThemeGradient, maskGradientBottom, maskGradientTop and vShadow are plain View
     * fields. bind assigns them without a cast, so any view class with those ids is accepted.
     */
    @NonNull
    public final View maskCurrentThemeGradient;
    @NonNull
    public final View maskGradientBottom;
    @NonNull
    public final View maskGradientTop;
    /**
     * Not found by id. bind fills it with the bound root itself, so this field and getRoot()
     * return the same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout root;
    /**
     * A child found by id root_view, distinct from the bound root. Code that needs the top-level
     * view should use getRoot() or root instead.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TYInterceptHorizonRecyclerView rvUploadFile;
    @NonNull
    public final AgentChatStartingView startingView;
    @NonNull
    public final TextView tvCancelShareTitle;
    @NonNull
    public final TextView tvPopupMenu;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View vShadow;
    @NonNull
    public final WebContainer webContainer;

    /**
     * Receives the first constructor argument, the bound root, and is what getRoot returns.
     */
    @NonNull
    private final ConstraintLayout rootContainer;

    static {
        // Runs once, at class initialization, before any binding is created.
        ReportUtil.addClassCallTime(1032278124);
    }

    /**
     * The root comes first, then the views in the same order bind looks them up. Many parameters
     * share a type (seven ImageView, five TextView, four plain View). Swapping two arguments of
     * one type still compiles but wires the wrong view to a field.
     */
    private FragmentTyAgentChatCompassBinding(@NonNull ConstraintLayout rootContainer2, @NonNull LinearLayout btnPopupMenu2, @NonNull ConstraintLayout clShare2, @NonNull LinearLayout clTop2, @NonNull FrameLayout cvAvatarBg2, @NonNull FrameLayout flForeground2, @NonNull FrameLayout flTop2, @NonNull TYInputViewV2 inputView2, @NonNull ImageView ivAvatar2, @NonNull ImageView ivBack2, @NonNull CustomAnimatedImageView ivBgImage2, @NonNull TextView ivCancelShare2, @NonNull ImageView ivHistory2, @NonNull ImageView ivMore2, @NonNull ImageView ivNewSession2, @NonNull TextView ivOfficial2, @NonNull ImageView ivPopupMenu2, @NonNull ImageView ivShare2, @NonNull ImageView ivSpeech2, @NonNull TYAdaptiveLayout llAuthor2, @NonNull TYAdaptiveLayout llContainer2, @NonNull View maskCurrentThemeGradient2, @NonNull View maskGradientBottom2, @NonNull View maskGradientTop2, @NonNull ConstraintLayout root2, @NonNull LinearLayout rootView2, @NonNull TYInterceptHorizonRecyclerView rvUploadFile2, @NonNull AgentChatStartingView startingView2, @NonNull TextView tvCancelShareTitle2, @NonNull TextView tvPopupMenu2, @NonNull TextView tvTitle2, @NonNull View vShadow2, @NonNull WebContainer webContainer2) {
        this.rootContainer = rootContainer2;
        this.btnPopupMenu = btnPopupMenu2;
        this.clShare = clShare2;
        this.clTop = clTop2;
        this.cvAvatarBg = cvAvatarBg2;
        this.flForeground = flForeground2;
        this.flTop = flTop2;
        this.inputView = inputView2;
        this.ivAvatar = ivAvatar2;
        this.ivBack = ivBack2;
        this.ivBgImage = ivBgImage2;
        this.ivCancelShare = ivCancelShare2;
        this.ivHistory = ivHistory2;
        this.ivMore = ivMore2;
        this.ivNewSession = ivNewSession2;
        this.ivOfficial = ivOfficial2;
        this.ivPopupMenu = ivPopupMenu2;
        this.ivShare = ivShare2;
        this.ivSpeech = ivSpeech2;
        this.llAuthor = llAuthor2;
        this.llContainer = llContainer2;
        this.maskCurrentThemeGradient = maskCurrentThemeGradient2;
        this.maskGradientBottom = maskGradientBottom2;
        this.maskGradientTop = maskGradientTop2;
        this.root = root2;
        this.rootView = rootView2;
        this.rvUploadFile = rvUploadFile2;
        this.startingView = startingView2;
        this.tvCancelShareTitle = tvCancelShareTitle2;
        this.tvPopupMenu = tvPopupMenu2;
        this.tvTitle = tvTitle2;
        this.vShadow = vShadow2;
        this.webContainer = webContainer2;
    }

    /**
     * Inflates with no parent and no attachment. The caller must place getRoot() into a view tree
     * itself.
     */
    @NonNull
    public static FragmentTyAgentChatCompassBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (FragmentTyAgentChatCompassBinding) iSurgeon.surgeon$dispatch("1", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    /**
     * Passes attachToRoot as false so parent only supplies layout params, then calls addView
     * itself when attachToParent is true. A null parent with attachToParent true throws
     * NullPointerException at addView.
     */
    @NonNull
    public static FragmentTyAgentChatCompassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (FragmentTyAgentChatCompassBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        View root2 = inflater.inflate(R.layout.fragment_ty_agent_chat_compass, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    /**
     * Each lookup sits inside the previous one's null check. The first missing id ends the chain,
     * and control drops straight to the throw below with none of the later ids examined.
     */
    @NonNull
    public static FragmentTyAgentChatCompassBinding bind(@NonNull View rootView2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (FragmentTyAgentChatCompassBinding) iSurgeon.surgeon$dispatch("3", new Object[]{rootView2});
        }
        // id is reassigned before every lookup, so it names the view that failed. For example, if
        // iv_back is absent, id is R.id.iv_back when the throw runs, and iv_bg_image onward are
        // never looked up.
        int id = R.id.btnPopupMenu;
        LinearLayout btnPopupMenu2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
        if (btnPopupMenu2 != null) {
            id = R.id.cl_share;
            ConstraintLayout clShare2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView2, id);
            if (clShare2 != null) {
                id = R.id.cl_top;
                LinearLayout clTop2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                if (clTop2 != null) {
                    id = R.id.cv_avatar_bg;
                    FrameLayout cvAvatarBg2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, id);
                    if (cvAvatarBg2 != null) {
                        id = R.id.fl_foreground;
                        FrameLayout flForeground2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, id);
                        if (flForeground2 != null) {
                            id = R.id.fl_top;
                            FrameLayout flTop2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, id);
                            if (flTop2 != null) {
                                id = R.id.input_view;
                                // Each cast like this assumes the layout gives the id to that
                                // exact class. A view of another class there throws
                                // ClassCastException, not the missing-view exception.
                                TYInputViewV2 inputView2 = (TYInputViewV2) ViewBindings.findChildViewById(rootView2, id);
                                if (inputView2 != null) {
                                    id = R.id.iv_avatar;
                                    ImageView ivAvatar2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                                    if (ivAvatar2 != null) {
                                        id = R.id.iv_back;
                                        ImageView ivBack2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                                        if (ivBack2 != null) {
                                            id = R.id.iv_bg_image;
                                            CustomAnimatedImageView ivBgImage2 = (CustomAnimatedImageView) ViewBindings.findChildViewById(rootView2, id);
                                            if (ivBgImage2 != null) {
                                                id = R.id.iv_cancel_share;
                                                TextView ivCancelShare2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                                                if (ivCancelShare2 != null) {
                                                    id = R.id.iv_history;
                                                    ImageView ivHistory2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                                                    if (ivHistory2 != null) {
                                                        id = R.id.iv_more;
                                                        ImageView ivMore2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                                                        if (ivMore2 != null) {
                                                            id = R.id.iv_new_session;
                                                            ImageView ivNewSession2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                                                            if (ivNewSession2 != null) {
                                                                id = R.id.ivOfficial;
                                                                TextView ivOfficial2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                                                                if (ivOfficial2 != null) {
                                                                    id = R.id.ivPopupMenu;
                                                                    ImageView ivPopupMenu2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                                                                    if (ivPopupMenu2 != null) {
                                                                        id = R.id.iv_share;
                                                                        ImageView ivShare2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                                                                        if (ivShare2 != null) {
                                                                            id = R.id.ivSpeech;
                                                                            ImageView ivSpeech2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                                                                            if (ivSpeech2 != null) {
                                                                                id = R.id.ll_author;
                                                                                TYAdaptiveLayout llAuthor2 = (TYAdaptiveLayout) ViewBindings.findChildViewById(rootView2, id);
                                                                                if (llAuthor2 != null) {
                                                                                    id = R.id.ll_container;
                                                                                    TYAdaptiveLayout llContainer2 = (TYAdaptiveLayout) ViewBindings.findChildViewById(rootView2, id);
                                                                                    if (llContainer2 != null) {
                                                                                        id = R.id.mask_current_theme_gradient;
                                                                                        // No cast is needed because the field type is View.
                                                                                        View maskCurrentThemeGradient2 = ViewBindings.findChildViewById(rootView2, id);
                                                                                        if (maskCurrentThemeGradient2 != null) {
                                                                                            id = R.id.mask_gradient_bottom;
                                                                                            View maskGradientBottom2 = ViewBindings.findChildViewById(rootView2, id);
                                                                                            if (maskGradientBottom2 != null) {
                                                                                                id = R.id.mask_gradient_top;
                                                                                                View maskGradientTop2 = ViewBindings.findChildViewById(rootView2, id);
                                                                                                // Once this lookup succeeds, the root is cast to
                                                                                                // ConstraintLayout. A root of another class fails
                                                                                                // there with ClassCastException, after twenty-three
                                                                                                // successful lookups.
                                                                                                if (maskGradientTop2 != null) {
                                                                                                    // the bound root itself serves as the "root" view
                                                                                                    ConstraintLayout root2 = (ConstraintLayout) rootView2;
                                                                                                    // Named rootView3 to keep it apart from the
                                                                                                    // rootView2 parameter. It is found among the root's
                                                                                                    // descendants by id root_view, and it is not the
                                                                                                    // bound root.
                                                                                                    id = R.id.root_view;
                                                                                                    LinearLayout rootView3 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                                                                                                    if (rootView3 != null) {
                                                                                                        id = R.id.rv_upload_file;
                                                                                                        TYInterceptHorizonRecyclerView rvUploadFile2 = (TYInterceptHorizonRecyclerView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                        if (rvUploadFile2 != null) {
                                                                                                            id = R.id.starting_view;
                                                                                                            AgentChatStartingView startingView2 = (AgentChatStartingView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                            if (startingView2 != null) {
                                                                                                                id = R.id.tv_cancel_share_title;
                                                                                                                TextView tvCancelShareTitle2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                                if (tvCancelShareTitle2 != null) {
                                                                                                                    id = R.id.tvPopupMenu;
                                                                                                                    TextView tvPopupMenu2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                                    if (tvPopupMenu2 != null) {
                                                                                                                        id = R.id.tv_title;
                                                                                                                        TextView tvTitle2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                                        if (tvTitle2 != null) {
                                                                                                                            id = R.id.v_shadow;
                                                                                                                            View vShadow2 = ViewBindings.findChildViewById(rootView2, id);
                                                                                                                            if (vShadow2 != null) {
                                                                                                                                id = R.id.web_container;
                                                                                                                                WebContainer webContainer2 = (WebContainer) ViewBindings.findChildViewById(rootView2, id);
                                                                                                                                if (webContainer2 != null) {
                                                                                                                                    // rootView2 is passed twice, as rootContainer and
                                                                                                                                    // through root2, followed by the thirty-one views in
                                                                                                                                    // constructor order.
                                                                                                                                    return new FragmentTyAgentChatCompassBinding((ConstraintLayout) rootView2, btnPopupMenu2, clShare2, clTop2, cvAvatarBg2, flForeground2, flTop2, inputView2, ivAvatar2, ivBack2, ivBgImage2, ivCancelShare2, ivHistory2, ivMore2, ivNewSession2, ivOfficial2, ivPopupMenu2, ivShare2, ivSpeech2, llAuthor2, llContainer2, maskCurrentThemeGradient2, maskGradientBottom2, maskGradientTop2, root2, rootView3, rvUploadFile2, startingView2, tvCancelShareTitle2, tvPopupMenu2, tvTitle2, vShadow2, webContainer2);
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
        // Reached only when a lookup returned null. getResourceName expands the last tried id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    @Override 
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ConstraintLayout) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Returns the same object as the public root field, since both came from the view passed
        // to bind.
        return this.rootContainer;
    }
}
