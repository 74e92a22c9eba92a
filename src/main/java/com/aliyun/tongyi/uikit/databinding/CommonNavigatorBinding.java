/*
 * Binds the common navigator header layout to typed references for its ten views. The inflate
 * methods build the tree from R.layout.common_navigator and pass the root to bind, which checks
 * nine child ids in a fixed order and only creates an instance when all of them resolve. The root
 * RelativeLayout is stored both as the private root and as commonHeader. Each method first asks
 * InstrumentAPI whether the static hook supports its key; if so, the hook's dispatch result is
 * returned in place of the method's own work.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;
import com.aliyun.tongyi.widget.header.MarqueeTextView;

public final class CommonNavigatorBinding implements ViewBinding {
    /**
     * Static hook read before each method body; a supported key sends the call and its arguments
     * to this hook instead.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout commonHeader;
    @NonNull
    public final TextView commonHeaderCenterDesc;
    /**
     * Typed as MarqueeTextView, so bind casts the found view to that class, and a plain TextView
     * under this id would throw ClassCastException.
     */
    @NonNull
    public final MarqueeTextView commonHeaderCenterTitle;
    @NonNull
    public final MarqueeTextView commonHeaderTitle;
    @NonNull
    public final ImageView commonLeftButton;
    @NonNull
    public final ImageView commonRight2Button;
    @NonNull
    public final ImageView commonRightButton;
    @NonNull
    public final TextView rightTv;
    @NonNull
    public final RelativeLayout rlLeftButton;
    @NonNull
    public final LinearLayout rlRightButton;

    private CommonNavigatorBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout commonHeader, @NonNull TextView commonHeaderCenterDesc, @NonNull MarqueeTextView commonHeaderCenterTitle, @NonNull MarqueeTextView commonHeaderTitle, @NonNull ImageView commonLeftButton, @NonNull ImageView commonRight2Button, @NonNull ImageView commonRightButton, @NonNull TextView rightTv, @NonNull RelativeLayout rlLeftButton, @NonNull LinearLayout rlRightButton) {
        this.rootView = rootView;
        this.commonHeader = commonHeader;
        this.commonHeaderCenterDesc = commonHeaderCenterDesc;
        this.commonHeaderCenterTitle = commonHeaderCenterTitle;
        this.commonHeaderTitle = commonHeaderTitle;
        this.commonLeftButton = commonLeftButton;
        this.commonRight2Button = commonRight2Button;
        this.commonRightButton = commonRightButton;
        this.rightTv = rightTv;
        this.rlLeftButton = rlLeftButton;
        this.rlRightButton = rlRightButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        // The Object array holds only this, and the hook's result is cast to RelativeLayout.
        if (InstrumentAPI.support(iSurgeon, "588162643")) {
            return (RelativeLayout) iSurgeon.surgeon$dispatch("588162643", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static CommonNavigatorBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-927619073")) {
            return (CommonNavigatorBinding) iSurgeon.surgeon$dispatch("-927619073", new Object[]{inflater});
        }
        // Uses a null parent and no attaching, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonNavigatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1641230202")) {
            return (CommonNavigatorBinding) iSurgeon.surgeon$dispatch("-1641230202", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Always inflates unattached so the parent, if any, can supply layout params; attaching
        // happens separately just below. Passing attachToParent as true with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.common_navigator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonNavigatorBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1613375283")) {
            return (CommonNavigatorBinding) iSurgeon.surgeon$dispatch("-1613375283", new Object[]{rootView});
        }
        // The root itself must be a RelativeLayout; otherwise ClassCastException is thrown before
        // any child lookup.
        RelativeLayout relativeLayout = (RelativeLayout) rootView;
        // missingId starts as the first id checked and is overwritten with each later id whose
        // lookup fails, so the exception always names the first view that is missing.
        int missingId = R.id.common_header_center_desc;
        TextView commonHeaderCenterDesc = (TextView) ViewBindings.findChildViewById(rootView, missingId);
        if (commonHeaderCenterDesc != null) {
            int centerTitleId = R.id.common_header_center_title;
            MarqueeTextView commonHeaderCenterTitle = (MarqueeTextView) ViewBindings.findChildViewById(rootView, centerTitleId);
            if (commonHeaderCenterTitle != null) {
                int headerTitleId = R.id.common_header_title;
                MarqueeTextView commonHeaderTitle = (MarqueeTextView) ViewBindings.findChildViewById(rootView, headerTitleId);
                if (commonHeaderTitle != null) {
                    // Lookups run in this order, and each one happens only if all earlier ones
                    // succeeded, so at most one missing view is ever reported.
                    int leftButtonId = R.id.common_left_button;
                    ImageView commonLeftButton = (ImageView) ViewBindings.findChildViewById(rootView, leftButtonId);
                    if (commonLeftButton != null) {
                        int right2ButtonId = R.id.common_right_2_button;
                        ImageView commonRight2Button = (ImageView) ViewBindings.findChildViewById(rootView, right2ButtonId);
                        if (commonRight2Button != null) {
                            int rightButtonId = R.id.common_right_button;
                            ImageView commonRightButton = (ImageView) ViewBindings.findChildViewById(rootView, rightButtonId);
                            if (commonRightButton != null) {
                                int rightTvId = R.id.right_tv;
                                TextView rightTv = (TextView) ViewBindings.findChildViewById(rootView, rightTvId);
                                if (rightTv != null) {
                                    int rlLeftButtonId = R.id.rl_left_button;
                                    RelativeLayout rlLeftButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, rlLeftButtonId);
                                    if (rlLeftButton != null) {
                                        int rlRightButtonId = R.id.rl_right_button;
                                        LinearLayout rlRightButton = (LinearLayout) ViewBindings.findChildViewById(rootView, rlRightButtonId);
                                        if (rlRightButton != null) {
                                            // The root is passed twice, filling both the private
                                            // rootView and the public commonHeader.
                                            return new CommonNavigatorBinding(relativeLayout, relativeLayout, commonHeaderCenterDesc, commonHeaderCenterTitle, commonHeaderTitle, commonLeftButton, commonRight2Button, commonRightButton, rightTv, rlLeftButton, rlRightButton);
                                        }
                                        // Example: if all eight earlier views are found but
                                        // rl_right_button is not, missingId becomes that id and
                                        // the message names it.
                                        missingId = rlRightButtonId;
                                    } else {
                                        missingId = rlLeftButtonId;
                                    }
                                } else {
                                    missingId = rightTvId;
                                }
                            } else {
                                missingId = rightButtonId;
                            }
                        } else {
                            missingId = right2ButtonId;
                        }
                    } else {
                        missingId = leftButtonId;
                    }
                } else {
                    missingId = headerTitleId;
                }
            } else {
                missingId = centerTitleId;
            }
        }
        // getResourceName turns the numeric id into its resource name for the message. Only a
        // failed lookup reaches this line, since the success path returns above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
