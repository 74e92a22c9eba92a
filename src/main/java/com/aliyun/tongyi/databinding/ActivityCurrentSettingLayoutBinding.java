/*
 * Gives typed access to the 37 child views of the activity_current_setting_layout screen, from the
 * TYHeader and the account, privacy and theme rows to the two Switch controls, under a
 * LinearLayout root. inflate builds the tree and passes it to bind; bind, also usable alone on an
 * existing tree, looks up each child in a fixed order and either calls the private constructor
 * with all of them or throws naming the first missing id. All fields are final and set once by
 * that constructor. Each method first offers its call to the ISurgeon hook in $surgeonFlag.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityCurrentSettingLayoutBinding implements ViewBinding {
    /**
     * Patch hook read at the start of every method below; each method passes its own key string
     * and, when InstrumentAPI.support accepts it, returns whatever surgeon$dispatch yields instead
     * of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Kept private and exposed only through getRoot; typed as LinearLayout because bind casts the
     * supplied root to that class.
     */
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * First view bind looks up, so a layout lacking account_layout is reported under that id no
     * matter what else is missing.
     */
    @NonNull
    public final LinearLayout accountLayout;
    
    @NonNull
    public final ImageView applicationImage;
    
    @NonNull
    public final LinearLayout applicationLayout;
    
    @NonNull
    public final ImageView authorityImage;
    
    /**
     * Required row container; bind checks authority_image before authority_layout, so if both are
     * missing the image id is the one reported.
     */
    @NonNull
    public final LinearLayout authorityLayout;
    
    /**
     * Bound as TextView; bind casts the view found under cur_font_size, so that id must name a
     * TextView or a subclass in the layout.
     */
    @NonNull
    public final TextView curFontSize;
    
    @NonNull
    public final LinearLayout customerServiceLayout;
    
    /**
     * Required like every field here: if develop_image is absent, bind throws and no binding is
     * produced, so a layout variant without it needs a change to this class as well.
     */
    @NonNull
    public final ImageView developImage;
    
    @NonNull
    public final TextView developText;
    
    @NonNull
    public final LinearLayout developerModeLl;
    
    @NonNull
    public final LinearLayout feedbackSuggestionsLayout;
    
    @NonNull
    public final LinearLayout fontSetItem;
    
    /**
     * Typed as the TYHeader widget, so the view with id header must be declared as that class or a
     * subclass, or the cast in bind fails.
     */
    @NonNull
    public final TYHeader header;
    
    @NonNull
    public final ImageView icAccount;
    
    @NonNull
    public final ImageView icon1;
    
    @NonNull
    public final ImageView icon5;
    
    /**
     * Container LinearLayout that bind still finds by its own id; the rows inside it are bound
     * independently, not through this field.
     */
    @NonNull
    public final LinearLayout itemsLayout;
    
    @NonNull
    public final ImageView ivPrivacyRightBtn;
    
    @NonNull
    public final LinearLayout llCharacterSet;
    
    @NonNull
    public final LinearLayout llPersonalizedAnswerSwitch;
    
    @NonNull
    public final LinearLayout llTheme;
    
    @NonNull
    public final ImageView personalImage;
    
    /**
     * personal_list is checked right after personal_image; both must exist for the binding to be
     * built.
     */
    @NonNull
    public final LinearLayout personalList;
    
    /**
     * android.widget.Switch; a layout that puts a class not extending it under
     * personalized_answer_switch breaks the cast in bind.
     */
    @NonNull
    public final Switch personalizedAnswerSwitch;
    
    @NonNull
    public final ImageView privacyImage;
    
    @NonNull
    public final LinearLayout privacyLayout;
    
    @NonNull
    public final LinearLayout signOut;
    
    @NonNull
    public final ImageView thirdImage;
    
    /**
     * third_image is looked up before third_list, so a layout with both removed reports
     * third_image.
     */
    @NonNull
    public final LinearLayout thirdList;
    
    @NonNull
    public final TextView tvCharacterSet;
    
    /**
     * Despite the tv prefix this is an ImageView: bind casts the view under
     * tv_personalized_answer_info to ImageView, so no text can be set on it through this field.
     */
    @NonNull
    public final ImageView tvPersonalizedAnswerInfo;
    
    @NonNull
    public final TextView tvPersonalizedAnswerTitle;
    
    @NonNull
    public final TextView tvTheme;
    
    /**
     * Looked up under tv_theme_color, while tvTheme above uses the id spelled tvTheme; renaming
     * either id in XML requires matching the exact spelling bind uses.
     */
    @NonNull
    public final TextView tvThemeColor;
    
    /**
     * Declared as plain View, the only field bound without a cast, so any view type under
     * v_privacy_point is accepted.
     */
    @NonNull
    public final View vPrivacyPoint;
    
    @NonNull
    public final LinearLayout vibrationFeedback;
    
    /**
     * Last view bind looks up; a missing vibration_switch is therefore reported only after all 36
     * earlier lookups succeeded.
     */
    @NonNull
    public final Switch vibrationSwitch;
    
    /**
     * Private so instances come only from bind, which supplies every argument non-null. Arguments
     * follow bind's lookup order; because many share a type, swapping two LinearLayout or
     * ImageView arguments would still compile yet attach fields to the wrong views.
     */
    private ActivityCurrentSettingLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout accountLayout, @NonNull ImageView applicationImage, @NonNull LinearLayout applicationLayout, @NonNull ImageView authorityImage, @NonNull LinearLayout authorityLayout, @NonNull TextView curFontSize, @NonNull LinearLayout customerServiceLayout, @NonNull ImageView developImage, @NonNull TextView developText, @NonNull LinearLayout developerModeLl, @NonNull LinearLayout feedbackSuggestionsLayout, @NonNull LinearLayout fontSetItem, @NonNull TYHeader header, @NonNull ImageView icAccount, @NonNull ImageView icon1, @NonNull ImageView icon5, @NonNull LinearLayout itemsLayout, @NonNull ImageView ivPrivacyRightBtn, @NonNull LinearLayout llCharacterSet, @NonNull LinearLayout llPersonalizedAnswerSwitch, @NonNull LinearLayout llTheme, @NonNull ImageView personalImage, @NonNull LinearLayout personalList, @NonNull Switch personalizedAnswerSwitch, @NonNull ImageView privacyImage, @NonNull LinearLayout privacyLayout, @NonNull LinearLayout signOut, @NonNull ImageView thirdImage, @NonNull LinearLayout thirdList, @NonNull TextView tvCharacterSet, @NonNull ImageView tvPersonalizedAnswerInfo, @NonNull TextView tvPersonalizedAnswerTitle, @NonNull TextView tvTheme, @NonNull TextView tvThemeColor, @NonNull View vPrivacyPoint, @NonNull LinearLayout vibrationFeedback, @NonNull Switch vibrationSwitch) {
        this.rootView = rootView;
        this.accountLayout = accountLayout;
        this.applicationImage = applicationImage;
        this.applicationLayout = applicationLayout;
        this.authorityImage = authorityImage;
        this.authorityLayout = authorityLayout;
        this.curFontSize = curFontSize;
        this.customerServiceLayout = customerServiceLayout;
        this.developImage = developImage;
        this.developText = developText;
        this.developerModeLl = developerModeLl;
        this.feedbackSuggestionsLayout = feedbackSuggestionsLayout;
        this.fontSetItem = fontSetItem;
        this.header = header;
        this.icAccount = icAccount;
        this.icon1 = icon1;
        this.icon5 = icon5;
        this.itemsLayout = itemsLayout;
        this.ivPrivacyRightBtn = ivPrivacyRightBtn;
        this.llCharacterSet = llCharacterSet;
        this.llPersonalizedAnswerSwitch = llPersonalizedAnswerSwitch;
        this.llTheme = llTheme;
        this.personalImage = personalImage;
        this.personalList = personalList;
        this.personalizedAnswerSwitch = personalizedAnswerSwitch;
        this.privacyImage = privacyImage;
        this.privacyLayout = privacyLayout;
        this.signOut = signOut;
        this.thirdImage = thirdImage;
        this.thirdList = thirdList;
        this.tvCharacterSet = tvCharacterSet;
        this.tvPersonalizedAnswerInfo = tvPersonalizedAnswerInfo;
        this.tvPersonalizedAnswerTitle = tvPersonalizedAnswerTitle;
        this.tvTheme = tvTheme;
        this.tvThemeColor = tvThemeColor;
        this.vPrivacyPoint = vPrivacyPoint;
        this.vibrationFeedback = vibrationFeedback;
        this.vibrationSwitch = vibrationSwitch;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Without a matching patch the stored root is returned unchanged.
        if (InstrumentAPI.support($surgeonFlag, "474460842")) {
            return (LinearLayout) $surgeonFlag.surgeon$dispatch("474460842", new Object[]{this});
        }
        return this.rootView;
    }
    
    @NonNull
    public static ActivityCurrentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // When patched, the one-argument form is replaced entirely and does not reach the
        // three-argument overload below.
        if (InstrumentAPI.support($surgeonFlag, "-2038381428")) {
            return (ActivityCurrentSettingLayoutBinding) $surgeonFlag.surgeon$dispatch("-2038381428", new Object[]{inflater});
        }
        // Shorthand for inflating with no parent and no attaching; with a null parent the root's
        // layout_ attributes from XML are not turned into layout parameters.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static ActivityCurrentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A patch for this key also bypasses bind, since bind is only called from the unpatched
        // path.
        if (InstrumentAPI.support($surgeonFlag, "1456748229")) {
            return (ActivityCurrentSettingLayoutBinding) $surgeonFlag.surgeon$dispatch("1456748229", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Always inflates with attachToRoot false so the returned View is the layout root itself,
        // which bind needs; with true and a parent, LayoutInflater would return the parent
        // instead.
        View root = inflater.inflate(R.layout.activity_current_setting_layout, parent, false);
        if (attachToParent) {
            // Manual attach after inflation; attachToParent true with a null parent throws
            // NullPointerException here before bind runs.
            parent.addView(root);
        }
        // bind either returns a full binding or throws; inflate adds no fallback of its own, so a
        // layout missing a required id fails on every inflate.
        return bind(root);
    }
    
    @NonNull
    public static ActivityCurrentSettingLayoutBinding bind(@NonNull View rootView) {
        // A patch here bypasses every lookup below.
        if (InstrumentAPI.support($surgeonFlag, "1854774430")) {
            return (ActivityCurrentSettingLayoutBinding) $surgeonFlag.surgeon$dispatch("1854774430", new Object[]{rootView});
        }
        // i holds the id of the view looked up last, reported if it is missing
        int i = R.id.account_layout;
        // findChildViewById searches the views below rootView, not rootView itself, and yields
        // null when rootView is not a ViewGroup, so a non-ViewGroup root fails right here
        // reporting account_layout.
        LinearLayout accountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.account_layout);
        // Each check that passes descends one level; a null skips every later lookup and falls out
        // to the throw at the end of the method.
        if (accountLayout != null) {
            // Assigned before the lookup, not after: a null result then leaves i naming exactly
            // this id, while moving an assignment below its lookup would make the error name the
            // previous view.
            i = R.id.application_image;
            ImageView applicationImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.application_image);
            if (applicationImage != null) {
                i = R.id.application_layout;
                LinearLayout applicationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.application_layout);
                if (applicationLayout != null) {
                    i = R.id.authority_image;
                    ImageView authorityImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.authority_image);
                    if (authorityImage != null) {
                        i = R.id.authority_layout;
                        // Every lookup searches the whole tree again from rootView; the order of
                        // lookups matters only for which id is reported when several are missing.
                        LinearLayout authorityLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.authority_layout);
                        if (authorityLayout != null) {
                            i = R.id.cur_font_size;
                            // A view of the wrong type under a required id is not treated as
                            // missing: the cast throws ClassCastException instead of the
                            // missing-view error.
                            TextView curFontSize = (TextView) ViewBindings.findChildViewById(rootView, R.id.cur_font_size);
                            if (curFontSize != null) {
                                i = R.id.customer_service_layout;
                                LinearLayout customerServiceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.customer_service_layout);
                                if (customerServiceLayout != null) {
                                    i = R.id.develop_image;
                                    // develop_image precedes develop_text and developer_mode_ll in
                                    // the chain, so a layout with the whole developer row removed
                                    // reports develop_image.
                                    ImageView developImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.develop_image);
                                    if (developImage != null) {
                                        i = R.id.develop_text;
                                        TextView developText = (TextView) ViewBindings.findChildViewById(rootView, R.id.develop_text);
                                        if (developText != null) {
                                            i = R.id.developer_mode_ll;
                                            // The developer, feedback and font rows are as
                                            // mandatory as the account rows; bind makes no lookup
                                            // optional.
                                            LinearLayout developerModeLl = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.developer_mode_ll);
                                            if (developerModeLl != null) {
                                                i = R.id.feedback_suggestions_layout;
                                                LinearLayout feedbackSuggestionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.feedback_suggestions_layout);
                                                if (feedbackSuggestionsLayout != null) {
                                                    i = R.id.font_set_item;
                                                    LinearLayout fontSetItem = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.font_set_item);
                                                    if (fontSetItem != null) {
                                                        i = R.id.header;
                                                        // Cast to the TYHeader class, as for the field; a
                                                        // plain View with this id would fail here.
                                                        TYHeader header = (TYHeader) ViewBindings.findChildViewById(rootView, R.id.header);
                                                        if (header != null) {
                                                            i = R.id.ic_account;
                                                            ImageView icAccount = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ic_account);
                                                            if (icAccount != null) {
                                                                i = R.id.icon1;
                                                                ImageView icon1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon1);
                                                                if (icon1 != null) {
                                                                    i = R.id.icon5;
                                                                    ImageView icon5 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon5);
                                                                    if (icon5 != null) {
                                                                        i = R.id.items_layout;
                                                                        // Lookups do not depend on nesting in the XML:
                                                                        // items_layout and the rows inside it are each found
                                                                        // by id from rootView, so moving a row between
                                                                        // containers does not affect bind.
                                                                        LinearLayout itemsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.items_layout);
                                                                        if (itemsLayout != null) {
                                                                            i = R.id.iv_privacy_right_btn;
                                                                            ImageView ivPrivacyRightBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_privacy_right_btn);
                                                                            if (ivPrivacyRightBtn != null) {
                                                                                i = R.id.ll_character_set;
                                                                                LinearLayout llCharacterSet = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_character_set);
                                                                                if (llCharacterSet != null) {
                                                                                    i = R.id.ll_personalized_answer_switch;
                                                                                    // ll_personalized_answer_switch and
                                                                                    // personalized_answer_switch are separate ids, each
                                                                                    // required; the container is checked well before the
                                                                                    // switch inside it.
                                                                                    LinearLayout llPersonalizedAnswerSwitch = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_personalized_answer_switch);
                                                                                    if (llPersonalizedAnswerSwitch != null) {
                                                                                        i = R.id.ll_theme;
                                                                                        LinearLayout llTheme = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_theme);
                                                                                        if (llTheme != null) {
                                                                                            i = R.id.personal_image;
                                                                                            ImageView personalImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.personal_image);
                                                                                            if (personalImage != null) {
                                                                                                i = R.id.personal_list;
                                                                                                LinearLayout personalList = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.personal_list);
                                                                                                if (personalList != null) {
                                                                                                    i = R.id.personalized_answer_switch;
                                                                                                    // Checked against android.widget.Switch; a
                                                                                                    // SwitchCompat under this id does not extend it and
                                                                                                    // would throw ClassCastException.
                                                                                                    Switch personalizedAnswerSwitch = (Switch) ViewBindings.findChildViewById(rootView, R.id.personalized_answer_switch);
                                                                                                    if (personalizedAnswerSwitch != null) {
                                                                                                        i = R.id.privacy_image;
                                                                                                        // privacy_image, privacy_layout and v_privacy_point
                                                                                                        // are all required and are checked in that relative
                                                                                                        // order.
                                                                                                        ImageView privacyImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.privacy_image);
                                                                                                        if (privacyImage != null) {
                                                                                                            i = R.id.privacy_layout;
                                                                                                            LinearLayout privacyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.privacy_layout);
                                                                                                            if (privacyLayout != null) {
                                                                                                                i = R.id.sign_out;
                                                                                                                // A missing sign_out is reported only if the 26
                                                                                                                // lookups before it succeeded; otherwise the earlier
                                                                                                                // failing id is named instead.
                                                                                                                LinearLayout signOut = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.sign_out);
                                                                                                                if (signOut != null) {
                                                                                                                    i = R.id.third_image;
                                                                                                                    ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.third_image);
                                                                                                                    if (thirdImage != null) {
                                                                                                                        i = R.id.third_list;
                                                                                                                        LinearLayout thirdList = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.third_list);
                                                                                                                        if (thirdList != null) {
                                                                                                                            i = R.id.tv_character_set;
                                                                                                                            // tv_character_set is looked up long after its
                                                                                                                            // container ll_character_set; the chain follows
                                                                                                                            // constructor order, not nesting in the layout.
                                                                                                                            TextView tvCharacterSet = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_character_set);
                                                                                                                            if (tvCharacterSet != null) {
                                                                                                                                i = R.id.tv_personalized_answer_info;
                                                                                                                                // Cast to ImageView although the id starts with tv_,
                                                                                                                                // matching the field's declared type.
                                                                                                                                ImageView tvPersonalizedAnswerInfo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.tv_personalized_answer_info);
                                                                                                                                if (tvPersonalizedAnswerInfo != null) {
                                                                                                                                    i = R.id.tv_personalized_answer_title;
                                                                                                                                    TextView tvPersonalizedAnswerTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_personalized_answer_title);
                                                                                                                                    if (tvPersonalizedAnswerTitle != null) {
                                                                                                                                        i = R.id.tvTheme;
                                                                                                                                        // The id is spelled tvTheme, not tv_theme like its
                                                                                                                                        // neighbours; R.id.tvTheme must match the XML
                                                                                                                                        // exactly.
                                                                                                                                        TextView tvTheme = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTheme);
                                                                                                                                        if (tvTheme != null) {
                                                                                                                                            i = R.id.tv_theme_color;
                                                                                                                                            TextView tvThemeColor = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_theme_color);
                                                                                                                                            if (tvThemeColor != null) {
                                                                                                                                                i = R.id.v_privacy_point;
                                                                                                                                                // No cast: the result is kept as a plain View, so
                                                                                                                                                // any widget with id v_privacy_point satisfies this
                                                                                                                                                // step.
                                                                                                                                                View vPrivacyPoint = ViewBindings.findChildViewById(rootView, R.id.v_privacy_point);
                                                                                                                                                if (vPrivacyPoint != null) {
                                                                                                                                                    i = R.id.vibration_feedback;
                                                                                                                                                    LinearLayout vibrationFeedback = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.vibration_feedback);
                                                                                                                                                    if (vibrationFeedback != null) {
                                                                                                                                                        i = R.id.vibration_switch;
                                                                                                                                                        // Thirty-seventh and last lookup; if it succeeds
                                                                                                                                                        // every field has a non-null value.
                                                                                                                                                        Switch vibrationSwitch = (Switch) ViewBindings.findChildViewById(rootView, R.id.vibration_switch);
                                                                                                                                                        if (vibrationSwitch != null) {
                                                                                                                                                            // The root is cast to LinearLayout only here, after
                                                                                                                                                            // all lookups, so a wrong root type whose children
                                                                                                                                                            // are all present throws ClassCastException at
                                                                                                                                                            // construction rather than the missing-view error.
                                                                                                                                                            return new ActivityCurrentSettingLayoutBinding((LinearLayout) rootView, accountLayout, applicationImage, applicationLayout, authorityImage, authorityLayout, curFontSize, customerServiceLayout, developImage, developText, developerModeLl, feedbackSuggestionsLayout, fontSetItem, header, icAccount, icon1, icon5, itemsLayout, ivPrivacyRightBtn, llCharacterSet, llPersonalizedAnswerSwitch, llTheme, personalImage, personalList, personalizedAnswerSwitch, privacyImage, privacyLayout, signOut, thirdImage, thirdList, tvCharacterSet, tvPersonalizedAnswerInfo, tvPersonalizedAnswerTitle, tvTheme, tvThemeColor, vPrivacyPoint, vibrationFeedback, vibrationSwitch);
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
                        }
                    }
                }
            }
        }
        // Reached only by falling out of the chain. Example: if every view before ll_theme is
        // found but ll_theme is not, i still holds R.id.ll_theme, personal_image and the later ids
        // are never looked up, and getResourceName turns the id into a name of the form
        // package:id/ll_theme for the message.
        String missingId = rootView.getResources().getResourceName(i);
        // Thrown as NullPointerException with the id name in the text, the same form the
        // single-view bindings in this package use, so one exception type covers any missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
