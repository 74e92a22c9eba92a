/*
 * Binds the view_personal_center_layout resource to typed fields for 21 child views: seven
 * ImageViews; six container layouts (three FrameLayouts, a RelativeLayout and two LinearLayouts);
 * an EpoxyRecyclerView; a SmartRefreshLayout; and six TextViews. Control runs from inflate, which
 * attaches the layout to a parent, into bind. bind resolves every child by id in a fixed order and
 * then either constructs the binding or throws on the first id it cannot find. getRoot hands back
 * the view that was passed to bind. All three public methods read the static $surgeonFlag. When
 * InstrumentAPI.support accepts it together with the method's key, surgeon$dispatch receives the
 * method's arguments, and its result replaces the normal body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ViewPersonalCenterLayoutBinding implements ViewBinding {
    /**
     * Initialised to null, and no method in this class assigns it; it is the only static state
     * that the methods consult.
     */
    private static transient ISurgeon $surgeonFlag = null;
    @NonNull
    public final ImageView ivAppName;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivMessage;
    @NonNull
    public final ImageView ivMoss;
    @NonNull
    public final ImageView ivMossTag;
    @NonNull
    public final ImageView ivScan;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final FrameLayout layoutBottomContainer;
    @NonNull
    public final RelativeLayout layoutDeleteMultipleContainer;
    @NonNull
    public final FrameLayout layoutDotMessageContainer;
    @NonNull
    public final FrameLayout layoutRecyclerFixedHeader;
    @NonNull
    public final LinearLayout layoutTopContainer;
    @NonNull
    public final LinearLayout layoutUserContainer;
    /**
     * Declared as EpoxyRecyclerView, so the cast in bind throws ClassCastException if the view
     * with id recycler_content has any other class.
     */
    @NonNull
    public final EpoxyRecyclerView recyclerContent;
    /**
     * The view that bind was called with; after inflate this is the caller's parent ViewGroup, and
     * getRoot returns it.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final SmartRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView tvDeleteMultipleAction;
    @NonNull
    public final TextView tvDeleteMultipleCancel;
    @NonNull
    public final TextView tvDotMessageContent;
    @NonNull
    public final TextView tvRecyclerFixedTitle;
    @NonNull
    public final TextView tvUserInfo;
    @NonNull
    public final TextView tvUserName;

    static {
        // Runs once, when the class is initialised, passing a fixed integer to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1927229029);
    }

    /**
     * Private, so bind is the only way to build an instance. Arguments are positional and many
     * share a type: seven ImageViews, three FrameLayouts, two LinearLayouts and six TextViews.
     * Reordering two of the same type would still compile but would leave fields pointing at the
     * wrong views.
     */
    private ViewPersonalCenterLayoutBinding(@NonNull View rootView, @NonNull ImageView ivAppName, @NonNull ImageView ivAvatar, @NonNull ImageView ivMessage, @NonNull ImageView ivMoss, @NonNull ImageView ivMossTag, @NonNull ImageView ivScan, @NonNull ImageView ivSearch, @NonNull FrameLayout layoutBottomContainer, @NonNull RelativeLayout layoutDeleteMultipleContainer, @NonNull FrameLayout layoutDotMessageContainer, @NonNull FrameLayout layoutRecyclerFixedHeader, @NonNull LinearLayout layoutTopContainer, @NonNull LinearLayout layoutUserContainer, @NonNull EpoxyRecyclerView recyclerContent, @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull TextView tvDeleteMultipleAction, @NonNull TextView tvDeleteMultipleCancel, @NonNull TextView tvDotMessageContent, @NonNull TextView tvRecyclerFixedTitle, @NonNull TextView tvUserInfo, @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.ivAppName = ivAppName;
        this.ivAvatar = ivAvatar;
        this.ivMessage = ivMessage;
        this.ivMoss = ivMoss;
        this.ivMossTag = ivMossTag;
        this.ivScan = ivScan;
        this.ivSearch = ivSearch;
        this.layoutBottomContainer = layoutBottomContainer;
        this.layoutDeleteMultipleContainer = layoutDeleteMultipleContainer;
        this.layoutDotMessageContainer = layoutDotMessageContainer;
        this.layoutRecyclerFixedHeader = layoutRecyclerFixedHeader;
        this.layoutTopContainer = layoutTopContainer;
        this.layoutUserContainer = layoutUserContainer;
        this.recyclerContent = recyclerContent;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvDeleteMultipleAction = tvDeleteMultipleAction;
        this.tvDeleteMultipleCancel = tvDeleteMultipleCancel;
        this.tvDotMessageContent = tvDotMessageContent;
        this.tvRecyclerFixedTitle = tvRecyclerFixedTitle;
        this.tvUserInfo = tvUserInfo;
        this.tvUserName = tvUserName;
    }

    @NonNull
    public static ViewPersonalCenterLayoutBinding bind(@NonNull View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Key "2" belongs to bind. When supported, the dispatched object is cast to this class and
        // returned, so none of the lookups below run.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ViewPersonalCenterLayoutBinding) iSurgeon.surgeon$dispatch("2", new Object[]{view});
        }
        // Each lookup first stores its id in id and then searches under view. A null result skips
        // every nested block down to the throw, so id always names the first missing view. For
        // example, if iv_scan is absent, id holds R.id.iv_scan, and the views after it are never
        // searched.
        int id = R.id.iv_app_name;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.iv_avatar;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView2 != null) {
                id = R.id.iv_message;
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView3 != null) {
                    id = R.id.iv_moss;
                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView4 != null) {
                        id = R.id.iv_moss_tag;
                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView5 != null) {
                            id = R.id.iv_scan;
                            ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView6 != null) {
                                id = R.id.iv_search;
                                ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imageView7 != null) {
                                    // The lookups move on from image views to container layouts.
                                    // The order matters only for which missing id gets reported,
                                    // because bind stops at the first null.
                                    id = R.id.layout_bottom_container;
                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                    if (frameLayout != null) {
                                        id = R.id.layout_delete_multiple_container;
                                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                        if (relativeLayout != null) {
                                            id = R.id.layout_dot_message_container;
                                            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                            if (frameLayout2 != null) {
                                                id = R.id.layout_recycler_fixed_header;
                                                FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                if (frameLayout3 != null) {
                                                    id = R.id.layout_top_container;
                                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                    if (linearLayout != null) {
                                                        id = R.id.layout_user_container;
                                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                        if (linearLayout2 != null) {
                                                            // The two third-party widgets are found the same way
                                                            // as the platform views; a view with the right id
                                                            // but another class fails at the cast, not at the
                                                            // null check.
                                                            id = R.id.recycler_content;
                                                            EpoxyRecyclerView epoxyRecyclerView = (EpoxyRecyclerView) ViewBindings.findChildViewById(view, id);
                                                            if (epoxyRecyclerView != null) {
                                                                id = R.id.swipe_refresh_layout;
                                                                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
                                                                if (smartRefreshLayout != null) {
                                                                    id = R.id.tv_delete_multiple_action;
                                                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (textView != null) {
                                                                        id = R.id.tv_delete_multiple_cancel;
                                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (textView2 != null) {
                                                                            id = R.id.tv_dot_message_content;
                                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (textView3 != null) {
                                                                                id = R.id.tv_recycler_fixed_title;
                                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                if (textView4 != null) {
                                                                                    id = R.id.tv_user_info;
                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (textView5 != null) {
                                                                                        id = R.id.tv_user_name;
                                                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (textView6 != null) {
                                                                                            // Reached only when all 21 lookups succeeded, so
                                                                                            // every public field of the new instance is
                                                                                            // non-null. The argument order follows the
                                                                                            // constructor's parameter list, not the order of the
                                                                                            // lookups' local variable names.
                                                                                            return new ViewPersonalCenterLayoutBinding(view, imageView, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, frameLayout, relativeLayout, frameLayout2, frameLayout3, linearLayout, linearLayout2, epoxyRecyclerView, smartRefreshLayout, textView, textView2, textView3, textView4, textView5, textView6);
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
        // Reached only when some lookup returned null. getResourceName turns the int id into its
        // package:id/name form, so the message names the missing view, not just a number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ViewPersonalCenterLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Key "1" belongs to inflate; when it is supported, the inflater and parent go to
        // surgeon$dispatch, and nothing is inflated here.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ViewPersonalCenterLayoutBinding) iSurgeon.surgeon$dispatch("1", new Object[]{layoutInflater, viewGroup});
        }
        // The parameter carries @NonNull, but a null parent is still checked at run time and
        // rejected with a NullPointerException whose message is "parent".
        if (viewGroup != null) {
            // Inflating with a non-null root and no attach flag adds the layout's views directly
            // into viewGroup, so no separate root view is returned for later use.
            layoutInflater.inflate(R.layout.view_personal_center_layout, viewGroup);
            // bind receives the parent, not an inflated top view, so the lookups cover all of the
            // parent's descendants and the parent becomes rootView.
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns the stored rootView unless key "3" is supported for $surgeonFlag, in which case
        // the dispatched result is cast to View and returned instead.
        return InstrumentAPI.support(iSurgeon, "3") ? (View) iSurgeon.surgeon$dispatch("3", new Object[]{this}) : this.rootView;
    }
}
