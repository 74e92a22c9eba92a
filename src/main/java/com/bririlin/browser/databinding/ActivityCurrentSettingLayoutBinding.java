/*
 * Holds the settings layout's views as typed final fields. inflate builds
 * R.layout.browser_activity_current_setting_layout, adds it to the parent only when asked, then
 * calls bind. bind looks up every id of IDS under the root, in order, into an array. The private
 * constructor then casts each array slot into its field by position. The root itself must be a
 * LinearLayout.
 */
package com.bririlin.browser.databinding;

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

import com.bririlin.browser.R;

/**
 * The browser module's binding of its settings page (the layout kept in the app's one resource
 * set as browser_activity_current_setting_layout, beside the app's own
 * activity_current_setting_layout): the views of setting.view.QWSettingView. bind fails on the
 * first view the layout lacks.
 */
public final class ActivityCurrentSettingLayoutBinding implements ViewBinding {
    /**
     * The view bind was given, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Fields are filled by position: this one is views[0], the view found for account_layout, the
     * first id of IDS.
     */
    @NonNull
    public final LinearLayout accountLayout;

    /**
     * views[1], from account_text.
     */
    @NonNull
    public final TextView accountText;

    @NonNull
    public final ImageView applicationImage;

    @NonNull
    public final LinearLayout applicationLayout;

    @NonNull
    public final TextView applicationText;

    @NonNull
    public final ImageView authorityImage;

    @NonNull
    public final LinearLayout authorityLayout;

    @NonNull
    public final TextView authorityText;

    @NonNull
    public final ImageView customerServiceImage;

    @NonNull
    public final LinearLayout customerServiceLayout;

    @NonNull
    public final TextView customerServiceText;

    @NonNull
    public final ImageView feedbackSuggestionsImage;

    @NonNull
    public final LinearLayout feedbackSuggestionsLayout;

    @NonNull
    public final TextView feedbackSuggestionsText;

    /**
     * views[14], from ic_account, just before the arrow images.
     */
    @NonNull
    public final ImageView icAccount;

    /**
     * The arrows follow IDS's string order, not numeric order. ivArrow1 is views[15], ivArrow10 to
     * ivArrow18 take 16 to 24, and ivArrow2 to ivArrow9 take 25 to 32.
     */
    @NonNull
    public final ImageView ivArrow1;

    @NonNull
    public final ImageView ivArrow10;

    @NonNull
    public final ImageView ivArrow11;

    @NonNull
    public final ImageView ivArrow12;

    @NonNull
    public final ImageView ivArrow13;

    @NonNull
    public final ImageView ivArrow14;

    @NonNull
    public final ImageView ivArrow15;

    @NonNull
    public final ImageView ivArrow16;

    @NonNull
    public final ImageView ivArrow17;

    @NonNull
    public final ImageView ivArrow18;

    /**
     * views[25], coming right after ivArrow18 at 24 because "iv_arrow_2" sorts after
     * "iv_arrow_18".
     */
    @NonNull
    public final ImageView ivArrow2;

    @NonNull
    public final ImageView ivArrow3;

    @NonNull
    public final ImageView ivArrow4;

    @NonNull
    public final ImageView ivArrow5;

    @NonNull
    public final ImageView ivArrow6;

    @NonNull
    public final ImageView ivArrow7;

    @NonNull
    public final ImageView ivArrow8;

    @NonNull
    public final ImageView ivArrow9;

    /**
     * views[33], right after ivArrow9 at 32.
     */
    @NonNull
    public final ImageView ivAvatar;

    /**
     * views[34], from iv_back.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCharacterSet;

    @NonNull
    public final ImageView ivFontSize;

    @NonNull
    public final ImageView ivMemory;

    @NonNull
    public final ImageView ivMyEquity;

    @NonNull
    public final ImageView ivMySpace;

    @NonNull
    public final ImageView ivSound;

    @NonNull
    public final ImageView ivTheme;

    @NonNull
    public final ImageView ivUserPage;

    /**
     * views[43], from layout_account. This is a separate id from account_layout, which fills
     * accountLayout at 0.
     */
    @NonNull
    public final LinearLayout layoutAccount;

    @NonNull
    public final LinearLayout layoutAvatar;

    @NonNull
    public final LinearLayout layoutCharacterSet;

    @NonNull
    public final LinearLayout layoutOther;

    @NonNull
    public final LinearLayout layoutTheme;

    /**
     * views[48], the first of the ll_ rows; the ll_ rows run to llUserPage at 55.
     */
    @NonNull
    public final LinearLayout llCharacterSet;

    @NonNull
    public final LinearLayout llFontSize;

    @NonNull
    public final LinearLayout llMemory;

    @NonNull
    public final LinearLayout llMyEquity;

    @NonNull
    public final LinearLayout llMySpace;

    @NonNull
    public final LinearLayout llSound;

    @NonNull
    public final LinearLayout llTheme;

    @NonNull
    public final LinearLayout llUserPage;

    @NonNull
    public final ImageView noteListCardImage;

    /**
     * One of two Switch fields, cast from views[57]. A view of another class under
     * note_list_card_switch makes the constructor's cast throw ClassCastException.
     */
    @NonNull
    public final Switch noteListCardSwitch;

    @NonNull
    public final TextView noteListCardText;

    @NonNull
    public final LinearLayout oauthLayout;

    @NonNull
    public final TextView oauthText;

    @NonNull
    public final ImageView personalImage;

    @NonNull
    public final TextView personalText;

    /**
     * A LinearLayout, views[63], despite the name having no layout suffix.
     */
    @NonNull
    public final LinearLayout signOut;

    @NonNull
    public final ImageView signOutImage;

    @NonNull
    public final TextView signOutText;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final TextView thirdText;

    /**
     * views[68], the first of the tv_ texts, which run to tvUserPage at 80.
     */
    @NonNull
    public final TextView tvAvatar;

    @NonNull
    public final TextView tvCharacterSet;

    @NonNull
    public final TextView tvEditAvatar;

    @NonNull
    public final TextView tvFontSize;

    @NonNull
    public final TextView tvMemory;

    @NonNull
    public final TextView tvMyEquity;

    @NonNull
    public final TextView tvMySpace;

    @NonNull
    public final TextView tvSound;

    @NonNull
    public final TextView tvSoundValue;

    @NonNull
    public final TextView tvTheme;

    @NonNull
    public final TextView tvThemeColor;

    /**
     * views[79], from tv_title.
     */
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUserPage;

    @NonNull
    public final ImageView vibrationImage;

    /**
     * The other Switch, views[82].
     */
    @NonNull
    public final Switch vibrationSwitch;

    /**
     * The last field, views[83], from the 84th and last id of IDS.
     */
    @NonNull
    public final TextView vibrationText;

    /**
     * Every cast is unchecked and by index, so these assignments must keep the same order as IDS.
     * Inserting an id into IDS without shifting each later index hands fields the wrong views or
     * makes a cast fail.
     */
    private ActivityCurrentSettingLayoutBinding(@NonNull LinearLayout rootView, @NonNull View[] views) {
        this.rootView = rootView;
        // Index 0 pairs with IDS[0], and each line below adds one to both.
        this.accountLayout = (LinearLayout) views[0];
        this.accountText = (TextView) views[1];
        this.applicationImage = (ImageView) views[2];
        this.applicationLayout = (LinearLayout) views[3];
        this.applicationText = (TextView) views[4];
        this.authorityImage = (ImageView) views[5];
        this.authorityLayout = (LinearLayout) views[6];
        this.authorityText = (TextView) views[7];
        this.customerServiceImage = (ImageView) views[8];
        this.customerServiceLayout = (LinearLayout) views[9];
        this.customerServiceText = (TextView) views[10];
        this.feedbackSuggestionsImage = (ImageView) views[11];
        this.feedbackSuggestionsLayout = (LinearLayout) views[12];
        this.feedbackSuggestionsText = (TextView) views[13];
        this.icAccount = (ImageView) views[14];
        this.ivArrow1 = (ImageView) views[15];
        this.ivArrow10 = (ImageView) views[16];
        this.ivArrow11 = (ImageView) views[17];
        this.ivArrow12 = (ImageView) views[18];
        this.ivArrow13 = (ImageView) views[19];
        this.ivArrow14 = (ImageView) views[20];
        this.ivArrow15 = (ImageView) views[21];
        this.ivArrow16 = (ImageView) views[22];
        this.ivArrow17 = (ImageView) views[23];
        this.ivArrow18 = (ImageView) views[24];
        this.ivArrow2 = (ImageView) views[25];
        this.ivArrow3 = (ImageView) views[26];
        this.ivArrow4 = (ImageView) views[27];
        this.ivArrow5 = (ImageView) views[28];
        this.ivArrow6 = (ImageView) views[29];
        this.ivArrow7 = (ImageView) views[30];
        this.ivArrow8 = (ImageView) views[31];
        this.ivArrow9 = (ImageView) views[32];
        // Slot 33 follows the nine arrow slots 24 to 32 taken in string order.
        this.ivAvatar = (ImageView) views[33];
        this.ivBack = (ImageView) views[34];
        this.ivCharacterSet = (ImageView) views[35];
        this.ivFontSize = (ImageView) views[36];
        this.ivMemory = (ImageView) views[37];
        this.ivMyEquity = (ImageView) views[38];
        this.ivMySpace = (ImageView) views[39];
        this.ivSound = (ImageView) views[40];
        this.ivTheme = (ImageView) views[41];
        this.ivUserPage = (ImageView) views[42];
        this.layoutAccount = (LinearLayout) views[43];
        this.layoutAvatar = (LinearLayout) views[44];
        this.layoutCharacterSet = (LinearLayout) views[45];
        this.layoutOther = (LinearLayout) views[46];
        this.layoutTheme = (LinearLayout) views[47];
        this.llCharacterSet = (LinearLayout) views[48];
        this.llFontSize = (LinearLayout) views[49];
        this.llMemory = (LinearLayout) views[50];
        this.llMyEquity = (LinearLayout) views[51];
        this.llMySpace = (LinearLayout) views[52];
        this.llSound = (LinearLayout) views[53];
        this.llTheme = (LinearLayout) views[54];
        this.llUserPage = (LinearLayout) views[55];
        this.noteListCardImage = (ImageView) views[56];
        // A cast to Switch, not TextView or ImageView, matching the view class in the layout.
        this.noteListCardSwitch = (Switch) views[57];
        this.noteListCardText = (TextView) views[58];
        this.oauthLayout = (LinearLayout) views[59];
        this.oauthText = (TextView) views[60];
        this.personalImage = (ImageView) views[61];
        this.personalText = (TextView) views[62];
        this.signOut = (LinearLayout) views[63];
        this.signOutImage = (ImageView) views[64];
        this.signOutText = (TextView) views[65];
        this.thirdImage = (ImageView) views[66];
        this.thirdText = (TextView) views[67];
        this.tvAvatar = (TextView) views[68];
        this.tvCharacterSet = (TextView) views[69];
        this.tvEditAvatar = (TextView) views[70];
        this.tvFontSize = (TextView) views[71];
        this.tvMemory = (TextView) views[72];
        this.tvMyEquity = (TextView) views[73];
        this.tvMySpace = (TextView) views[74];
        this.tvSound = (TextView) views[75];
        this.tvSoundValue = (TextView) views[76];
        this.tvTheme = (TextView) views[77];
        this.tvThemeColor = (TextView) views[78];
        this.tvTitle = (TextView) views[79];
        this.tvUserPage = (TextView) views[80];
        this.vibrationImage = (ImageView) views[81];
        this.vibrationSwitch = (Switch) views[82];
        // Slot 83 is the array's last, since bind sizes views to IDS.length, 84.
        this.vibrationText = (TextView) views[83];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The same LinearLayout that bind was given or that inflate created.
        return rootView;
    }

    @NonNull
    public static ActivityCurrentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the new root is not attached, and its layout attributes are not turned
        // into LayoutParams for any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCurrentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false builds LayoutParams suited to the parent's
        // type, while the adding itself is left to the lines below.
        View root = inflater.inflate(R.layout.browser_activity_current_setting_layout, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent. The root is added as the parent's last
            // child before bind checks any ids.
            parent.addView(root);
        }
        // bind runs on the fresh root. A layout lacking an id fails here, after the root may
        // already be in the parent.
        return bind(root);
    }

    /**
     * The id at position i fills views[i], so this order is the contract with the constructor. The
     * list follows the resource names in string order, which puts iv_arrow_10 before iv_arrow_2.
     */
    private static final int[] IDS = {
            R.id.account_layout,
            R.id.account_text,
            R.id.application_image,
            R.id.application_layout,
            R.id.application_text,
            R.id.authority_image,
            R.id.authority_layout,
            R.id.authority_text,
            R.id.customer_service_image,
            R.id.customer_service_layout,
            R.id.customer_service_text,
            R.id.feedback_suggestions_image,
            R.id.feedback_suggestions_layout,
            R.id.feedback_suggestions_text,
            R.id.ic_account,
            R.id.iv_arrow_1,
            R.id.iv_arrow_10,
            R.id.iv_arrow_11,
            R.id.iv_arrow_12,
            R.id.iv_arrow_13,
            R.id.iv_arrow_14,
            R.id.iv_arrow_15,
            R.id.iv_arrow_16,
            R.id.iv_arrow_17,
            R.id.iv_arrow_18,
            R.id.iv_arrow_2,
            R.id.iv_arrow_3,
            R.id.iv_arrow_4,
            R.id.iv_arrow_5,
            R.id.iv_arrow_6,
            R.id.iv_arrow_7,
            R.id.iv_arrow_8,
            R.id.iv_arrow_9,
            R.id.iv_avatar,
            R.id.iv_back,
            R.id.iv_character_set,
            R.id.iv_font_size,
            R.id.iv_memory,
            R.id.iv_my_equity,
            R.id.iv_my_space,
            R.id.iv_sound,
            R.id.iv_theme,
            R.id.iv_user_page,
            R.id.layout_account,
            R.id.layout_avatar,
            R.id.layout_character_set,
            R.id.layout_other,
            R.id.layout_theme,
            R.id.ll_character_set,
            R.id.ll_font_size,
            R.id.ll_memory,
            R.id.ll_my_equity,
            R.id.ll_my_space,
            R.id.ll_sound,
            R.id.ll_theme,
            R.id.ll_user_page,
            R.id.note_list_card_image,
            R.id.note_list_card_switch,
            R.id.note_list_card_text,
            R.id.oauth_layout,
            R.id.oauth_text,
            R.id.personal_image,
            R.id.personal_text,
            R.id.sign_out,
            R.id.sign_out_image,
            R.id.sign_out_text,
            R.id.third_image,
            R.id.third_text,
            R.id.tv_avatar,
            R.id.tv_character_set,
            R.id.tv_edit_avatar,
            R.id.tv_font_size,
            R.id.tv_memory,
            R.id.tv_my_equity,
            R.id.tv_my_space,
            R.id.tv_sound,
            R.id.tv_sound_value,
            R.id.tv_theme,
            R.id.tv_theme_color,
            R.id.tv_title,
            R.id.tv_user_page,
            R.id.vibration_image,
            R.id.vibration_switch,
            R.id.vibration_text
    };

    @NonNull
    public static ActivityCurrentSettingLayoutBinding bind(@NonNull View rootView) {
        // One slot for each id, 84 in all.
        View[] views = new View[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            // Looks for the id among the views under rootView.
            views[i] = ViewBindings.findChildViewById(rootView, IDS[i]);
            // The loop stops at the first missing id. Later ids are not looked up, and no binding
            // is returned.
            if (views[i] == null) {
                // getResourceName gives the id's full name in the form package:id/entry, which is
                // put into the error message.
                String missingId = rootView.getResources().getResourceName(IDS[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // rootView itself must be a LinearLayout. Any other root throws ClassCastException here,
        // after all the lookups have succeeded.
        return new ActivityCurrentSettingLayoutBinding((LinearLayout) rootView, views);
    }
}
