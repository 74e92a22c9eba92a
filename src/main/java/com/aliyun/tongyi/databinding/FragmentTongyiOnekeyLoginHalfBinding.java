/*
 * Binds the views of one layout with a LinearLayout root to typed fields: text views, a button, a
 * checkbox, an inner LinearLayout, a plain mask View and a nested third_auth section. inflate
 * produces the view tree and passes its root to bind. bind looks up the ten required children in a
 * fixed order, tracking the current id so a missing one is named in the thrown exception. Each
 * public method first checks the instrumentation hook and returns its dispatched result when the
 * hook supports that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class FragmentTongyiOnekeyLoginHalfBinding implements ViewBinding {
    /**
     * Read at the top of each public method; if InstrumentAPI.support accepts it for the method's
     * key, surgeon$dispatch supplies the return value and the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView aliuserOnekeyLoginAccountTv;
    @NonNull
    public final Button aliuserOnekeyLoginBtn;
    @NonNull
    public final LinearLayout bottomLinearLayout;
    @NonNull
    public final CheckBox checkAgreement;
    @NonNull
    public final TextView checkAgreementTip;
    @NonNull
    public final TextView loginPrivacy;
    @NonNull
    public final TextView phoneOperator;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView smsLogin;
    /**
     * Holds a binding, not a view: bind wraps the third_auth view with that binding's bind, so its
     * own children are reached through this field.
     */
    @NonNull
    public final LayoutTongyiThirdAuthLoginBinding thirdAuth;
    /**
     * Stored as a plain View because bind looks it up without a cast, so any view class with that
     * id is accepted.
     */
    @NonNull
    public final View topMaskView;

    /**
     * Only bind calls this, and only after all ten lookups returned non-null.
     */
    private FragmentTongyiOnekeyLoginHalfBinding(@NonNull LinearLayout rootView, @NonNull TextView aliuserOnekeyLoginAccountTv, @NonNull Button aliuserOnekeyLoginBtn, @NonNull LinearLayout bottomLinearLayout, @NonNull CheckBox checkAgreement, @NonNull TextView checkAgreementTip, @NonNull TextView loginPrivacy, @NonNull TextView phoneOperator, @NonNull TextView smsLogin, @NonNull LayoutTongyiThirdAuthLoginBinding thirdAuth, @NonNull View topMaskView) {
        this.rootView = rootView;
        this.aliuserOnekeyLoginAccountTv = aliuserOnekeyLoginAccountTv;
        this.aliuserOnekeyLoginBtn = aliuserOnekeyLoginBtn;
        this.bottomLinearLayout = bottomLinearLayout;
        this.checkAgreement = checkAgreement;
        this.checkAgreementTip = checkAgreementTip;
        this.loginPrivacy = loginPrivacy;
        this.phoneOperator = phoneOperator;
        this.smsLogin = smsLogin;
        this.thirdAuth = thirdAuth;
        this.topMaskView = topMaskView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "350537035")) {
            return (LinearLayout) surgeon.surgeon$dispatch("350537035", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static FragmentTongyiOnekeyLoginHalfBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "525361920")) {
            return (FragmentTongyiOnekeyLoginHalfBinding) surgeon.surgeon$dispatch("525361920", new Object[]{inflater});
        }
        // No parent and no attach, so the caller receives a detached root to place itself.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FragmentTongyiOnekeyLoginHalfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1158640955")) {
            return (FragmentTongyiOnekeyLoginHalfBinding) surgeon.surgeon$dispatch("-1158640955", new Object[]{inflater, parent, attachToParent});
        }
        // attachToRoot false keeps the inflated root as the return value so bind receives the
        // layout root; the parent is still used for layout params.
        View root = inflater.inflate(R.layout.fragment_tongyi_onekey_login_half, parent, false);
        // Attaching is done by hand; with attachToParent true a null parent makes this addView
        // call throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTongyiOnekeyLoginHalfBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "773850956")) {
            return (FragmentTongyiOnekeyLoginHalfBinding) surgeon.surgeon$dispatch("773850956", new Object[]{rootView});
        }
        // id is updated before every lookup so that, when a lookup returns null and control drops
        // to the throw, it names that view; for example, if only sms_login is absent, id is
        // R.id.sms_login at the throw.
        int id = R.id.aliuser_onekey_login_account_tv;
        TextView aliuserOnekeyLoginAccountTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.aliuser_onekey_login_account_tv);
        if (aliuserOnekeyLoginAccountTv != null) {
            id = R.id.aliuser_onekey_login_btn;
            Button aliuserOnekeyLoginBtn = (Button) ViewBindings.findChildViewById(rootView, R.id.aliuser_onekey_login_btn);
            if (aliuserOnekeyLoginBtn != null) {
                id = R.id.bottom_linear_layout;
                LinearLayout bottomLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bottom_linear_layout);
                if (bottomLinearLayout != null) {
                    id = R.id.check_agreement;
                    CheckBox checkAgreement = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.check_agreement);
                    if (checkAgreement != null) {
                        id = R.id.check_agreement_tip;
                        TextView checkAgreementTip = (TextView) ViewBindings.findChildViewById(rootView, R.id.check_agreement_tip);
                        if (checkAgreementTip != null) {
                            id = R.id.login_privacy;
                            TextView loginPrivacy = (TextView) ViewBindings.findChildViewById(rootView, R.id.login_privacy);
                            if (loginPrivacy != null) {
                                id = R.id.phone_operator;
                                TextView phoneOperator = (TextView) ViewBindings.findChildViewById(rootView, R.id.phone_operator);
                                if (phoneOperator != null) {
                                    id = R.id.sms_login;
                                    TextView smsLogin = (TextView) ViewBindings.findChildViewById(rootView, R.id.sms_login);
                                    if (smsLogin != null) {
                                        id = R.id.third_auth;
                                        // Fetched as a plain View and wrapped in its own binding
                                        // right below.
                                        View thirdAuthView = ViewBindings.findChildViewById(rootView, R.id.third_auth);
                                        if (thirdAuthView != null) {
                                            // The nested bind runs before top_mask_view is looked
                                            // up, so if it throws, that happens before a missing
                                            // top mask view would be reported.
                                            LayoutTongyiThirdAuthLoginBinding thirdAuth = LayoutTongyiThirdAuthLoginBinding.bind(thirdAuthView);
                                            id = R.id.top_mask_view;
                                            View topMaskView = ViewBindings.findChildViewById(rootView, R.id.top_mask_view);
                                            if (topMaskView != null) {
                                                // The root is cast to LinearLayout only at this
                                                // point, so a root of another class passes all
                                                // lookups and then throws ClassCastException.
                                                return new FragmentTongyiOnekeyLoginHalfBinding((LinearLayout) rootView, aliuserOnekeyLoginAccountTv, aliuserOnekeyLoginBtn, bottomLinearLayout, checkAgreement, checkAgreementTip, loginPrivacy, phoneOperator, smsLogin, thirdAuth, topMaskView);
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
        // Reached whenever any lookup returned null; getResourceName renders id in
        // package:type/entry form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
