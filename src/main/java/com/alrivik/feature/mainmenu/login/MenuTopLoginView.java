/*
 * Shows a login panel at the top of the main menu and turns its taps into presenter calls and
 * statistics events. Once a presenter is set, it asks whether one-tap phone login is available.
 * The result picks one of two panels: a masked-number panel with a carrier subtitle, or a panel
 * for the other login path. Each panel also builds an agreement text with clickable keywords, kept
 * in mSpannableString. Phone, WeChat and QQ taps first show a dialog with that text, and only
 * agreeing forwards the login to the presenter.
 */
package com.alrivik.feature.mainmenu.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.phone.AuthInfo;
import com.alrivik.feature.personal.login.PersonalLoginHelper;
import com.alrivik.feature.webwindow.WebPageStatDef;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the contract view and as the click listener for the five tappable controls, telling them
 * apart by reference in onClick.
 */
public class MenuTopLoginView extends FrameLayout implements MenuTopLoginContract.View, View.OnClickListener {
    private final View mContainer;
    /**
     * 其它手机登录按钮
     */
    private final LinearLayout mOtherLoginLayout;
    /**
     * 手机登录按钮
     */
    private final LinearLayout mMobileLoginLayout;
    /**
     * 其它登录左按钮
     */
    private final TextView mLeftOtherLoginTv;
    /**
     * 其它登录右按钮
     */
    private final TextView mRightOtherLoginTv;
    /**
     * 手机登录按钮
     */
    private final TextView mMobileLoginTv;
    /**
     * Loaded at the end of the constructor. Used both to find the spans to make clickable and, in
     * PrivacyClickableSpan, to pick which agreement to open.
     */
    private final String mSoftwareAgreementKeyWord;
    private final String mPrivacyAgreementKeyWord;


    private final TextView mOtherLoginTitleTv;
    private final TextView mOtherLoginSubTitleTv;
    private final TextView mMobileLoginTitleTv;
    private final TextView mMobileLoginSubTitleTv;

    /**
     * 手机回调一键登录运营商字段
     */
    private String mMobileAuthAgreementKeyWord;

    /**
     * Set together with the protocol keyword in showHotKeyContainerText and handed to the
     * presenter when that keyword is tapped. It stays null if only the other-login panel has been
     * shown.
     */
    private String mMobileAuthAgreementUrl;
    private MenuTopLoginContract.Presenter mPresenter;
    /**
     * Created on first use and reused; each checkAgreement call replaces its texts and listeners
     * with ones bound to the current callback and stat map.
     */
    private CommonDialog mCheckAgreementDialog;
    /**
     * Null until a show method has run on the UI thread; until then the agreement dialog opens
     * without content text.
     */
    private SpannableString mSpannableString;

    public MenuTopLoginView(@NonNull Context context) {
        super(context);
        // With a non-null root, inflate attaches the layout to this FrameLayout and returns the
        // root, so mContainer is this view and its background is set on the whole panel.
        mContainer = LayoutInflater.from(context).inflate(R.layout.personal_login_float_menu, this);
        mOtherLoginLayout = mContainer.findViewById(R.id.personal_menu_other_login_layout);
        mMobileLoginLayout = mContainer.findViewById(R.id.personal_menu_mobile_login_layout);
        mOtherLoginTitleTv = mContainer.findViewById(R.id.personal_menu_other_login_title);
        mOtherLoginSubTitleTv = mContainer.findViewById(R.id.personal_menu_other_login_sub_title);
        mMobileLoginTitleTv = mContainer.findViewById(R.id.personal_menu_mobile_login_title);
        mMobileLoginSubTitleTv = mContainer.findViewById(R.id.personal_menu_mobile_login_sub_title);
        mMobileLoginTv = mContainer.findViewById(R.id.personal_menu_mobile_login);
        mRightOtherLoginTv = mContainer.findViewById(R.id.personal_menu_right_login_tv);
        mLeftOtherLoginTv = mContainer.findViewById(R.id.personal_menu_left_login_tv);
        mOtherLoginLayout.setOnClickListener(this);
        mMobileLoginLayout.setOnClickListener(this);
        mMobileLoginTv.setOnClickListener(this);
        // Needs all the views looked up above; the keyword strings below are only read later, when
        // the show methods build the agreement text.
        onThemeChange();
        initThirdPartyLoginBtn();
        mSoftwareAgreementKeyWord = ResHelper.getString(R.string.license_keyword_software_agreement);
        mPrivacyAgreementKeyWord = ResHelper.getString(R.string.license_keyword_privacy_agreement);
    }

    private void onThemeChange() {
        // Corner radii are passed as an array of 24dp, 24dp, 0, 0 with the menu login background
        // colour.
        RoundRectDrawable mContainerDrawable = new RoundRectDrawable(new float[]{ResHelper.dpToPxI(24), ResHelper.dpToPxI(24), 0, 0}, ResHelper.getColor("main_menu_login_bg_color", 1.0f));
        mContainer.setBackground(mContainerDrawable);

        mOtherLoginTitleTv.setTextColor(ResHelper.getColor("default_maintext_gray", 1.0f));
        mOtherLoginSubTitleTv.setTextColor(ResHelper.getColor("default_purpleblue", 1.0f));

        mMobileLoginTitleTv.setTextColor(ResHelper.getColor("default_maintext_gray", 1.0f));
        mMobileLoginSubTitleTv.setTextColor(ResHelper.getColor("default_commentstext_gray", 1.0f));

        mMobileLoginTv.setTextColor(ResHelper.getColor("default_maintext_white", 1.0f));

        mRightOtherLoginTv.setTextColor(ResHelper.getColor("default_maintext_gray", 1.0f));
        mLeftOtherLoginTv.setTextColor(ResHelper.getColor("default_maintext_gray", 1.0f));

        int radius = ResHelper.getDimenInt(R.dimen.mainmenu_mobile_login_radius);
        final RoundRectDrawable normalDrawable = new RoundRectDrawable(radius, ResHelper.getColor("default_purpleblue", 1.0f));
        final RoundRectDrawable pressedDrawable = new RoundRectDrawable(radius, ResHelper.getColor("default_purpleblue_press", 1.0f));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so the pressed state must come
        // before the empty catch-all set; in reverse order the normal drawable would always win.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        mMobileLoginTv.setBackground(stateListDrawable);

    }

    private void initThirdPartyLoginBtn() {
        final Drawable weChatDrawable = ResHelper.getDrawable("personal_login_wechat.png");
        // setCompoundDrawables draws with the drawable's own bounds, so each icon is sized to a
        // 24dp square first and then put in the top slot, above the label.
        weChatDrawable.setBounds(0, 0, ResHelper.dpToPxI(24), ResHelper.dpToPxI(24));
        mLeftOtherLoginTv.setCompoundDrawables(null, weChatDrawable, null, null);
        mLeftOtherLoginTv.setText("微信登录");
        mLeftOtherLoginTv.setOnClickListener(this);
        final Drawable qqDrawable = ResHelper.getDrawable("personal_login_qq.png");
        qqDrawable.setBounds(0, 0, ResHelper.dpToPxI(24), ResHelper.dpToPxI(24));
        mRightOtherLoginTv.setCompoundDrawables(null, qqDrawable, null, null);
        mRightOtherLoginTv.setText("QQ登录");
        mRightOtherLoginTv.setOnClickListener(this);
    }

    private void showHotKeyContainerText(AuthInfo authInfo) {
        String mobileTitle = authInfo.getMaskedPhone();
        String carrier = authInfo.getCarrier();
        mMobileLoginTitleTv.setText(mobileTitle);
        // Only the carrier codes CMCC, CUCC and CTCC set a subtitle; any other value leaves the
        // subtitle text as it was.
        if ("CMCC".equals(carrier)) {
            mMobileLoginSubTitleTv.setText(String.format(ResHelper.getString(R.string.personal_page_login_authentication), "中国移动"));
        } else if ("CUCC".equals(carrier)) {
            mMobileLoginSubTitleTv.setText(String.format(ResHelper.getString(R.string.personal_page_login_authentication), "中国联通"));
        } else if ("CTCC".equals(carrier)) {
            mMobileLoginSubTitleTv.setText(String.format(ResHelper.getString(R.string.personal_page_login_authentication), "中国电信"));
        }
        // The protocol name is wrapped in 《》 so it matches the bracketed form in the composed
        // text; for a name X the keyword is 《X》.
        mMobileAuthAgreementKeyWord = "《" + authInfo.getProtocolName() + "》";
        mMobileAuthAgreementUrl = authInfo.getProtocolUrl();
        String agreementText = ResHelper.getString(R.string.menu_mobile_login_agreement_text)
                + mMobileAuthAgreementKeyWord
                + ResHelper.getString(R.string.personal_login_agreement_bottom_suffix);
        // Replaces any earlier agreement text, so the dialog always shows the text from the most
        // recent panel switch.
        mSpannableString = new SpannableString(agreementText);
        setTextClickable(agreementText, mSoftwareAgreementKeyWord, mSpannableString);
        setTextClickable(agreementText, mPrivacyAgreementKeyWord, mSpannableString);
        setTextClickable(agreementText, mMobileAuthAgreementKeyWord, mSpannableString);
        // Shows the phone button and panel and hides the other-login panel; showSmsContainerText
        // does the opposite.
        mMobileLoginTv.setVisibility(View.VISIBLE);
        mMobileLoginLayout.setVisibility(View.VISIBLE);
        mOtherLoginLayout.setVisibility(View.GONE);
    }

    private void showSmsContainerText() {
        // Leaves out the carrier protocol, so only the software and privacy keywords get spans.
        // mMobileAuthAgreementKeyWord keeps any value from an earlier one-tap run.
        String agreementText = ResHelper.getString(R.string.menu_mobile_login_agreement_text) + ResHelper.getString(R.string.personal_login_agreement_bottom_suffix);
        mSpannableString = new SpannableString(agreementText);
        setTextClickable(agreementText, mSoftwareAgreementKeyWord, mSpannableString);
        setTextClickable(agreementText, mPrivacyAgreementKeyWord, mSpannableString);
        mMobileLoginTv.setVisibility(View.GONE);
        mMobileLoginLayout.setVisibility(View.GONE);
        mOtherLoginLayout.setVisibility(View.VISIBLE);
    }

    private void checkAgreement(ValueCallback<Boolean> callback, Map<String, String> utProperties) {
        if (mCheckAgreementDialog == null) {
            mCheckAgreementDialog = new CommonDialog(getContext());
            PersonalLoginHelper.initDialogView(getContext(), mCheckAgreementDialog.getDialogView());
        }
        String messageString = ResHelper.getString(R.string.menu_mobile_login_agreement_title_text);
        mCheckAgreementDialog.setTitleText(messageString);
        // TextUtils.isEmpty is true for null, so before any panel has been shown the dialog keeps
        // only its title and buttons.
        if (!TextUtils.isEmpty(mSpannableString)) {
            mCheckAgreementDialog.setContentText(mSpannableString, TextView.BufferType.SPANNABLE, 0);
        }
        String buttonYesText = ResHelper.getString(R.string.menu_mobile_login_agreement_yes_text);
        String buttonNoText = ResHelper.getString(R.string.menu_mobile_login_agreement_no_text);
        mCheckAgreementDialog.setButtonTexts(buttonYesText, buttonNoText);
        mCheckAgreementDialog.setDialogType(6);
        // The yes and no buttons report true or false to the caller's callback. The event_action
        // key is added to the same map that onClick used for its click event, and it is added only
        // once the user answers.
        mCheckAgreementDialog.setOnClickListener((IDialogOnClickListener) (dialog, id, extra) -> {
            if (id == IProDialog.ID_BUTTON_YES) {
                callback.onReceiveValue(Boolean.TRUE);
                StatAgent.click(WebPageStatDef.MENU_AGREEMENT_AGREE_CLICK, utProperties);
            } else if (id == IProDialog.ID_BUTTON_NO) {
                callback.onReceiveValue(Boolean.FALSE);
                utProperties.put("event_action", "click_disagree");
                StatAgent.click(WebPageStatDef.MENU_AGREEMENT_DISAGREE_CLICK, utProperties);
            }
            return false;
        });
        // Cancelling, such as tapping outside the dialog, is logged as a disagree but never calls
        // the callback, so no login starts.
        mCheckAgreementDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                utProperties.put("event_action", "click_other_area");
                StatAgent.click(WebPageStatDef.MENU_AGREEMENT_DISAGREE_CLICK, utProperties);
            }
        });
        mCheckAgreementDialog.show();
        StatAgent.exposure(WebPageStatDef.MENU_AGREEMENT_EXPOSURE, utProperties);
    }

    /**
     * Marks every occurrence of clickText. Each search resumes at the end of the last match, so
     * matches never overlap. For example, in "A《X》B《X》" with clickText "《X》", spans cover 1 to 4
     * and 5 to 8. Each match gets a click span, a colour span and a bold span.
     */
    private void setTextClickable(String text, String clickText, SpannableString spannableString) {
        int start = 0;
        int end;
        while (text.indexOf(clickText, start) != -1) {
            start = text.indexOf(clickText, start);
            end = start + clickText.length();
            spannableString.setSpan(new PrivacyClickableSpan(clickText), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ResHelper.getColor("Text_Black")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            start = end;
        }
    }

    /**
     * Builds a fresh map per tap, with the login type's enum name and the external-web entry id,
     * so later puts in the dialog do not leak between taps.
     */
    private Map<String, String> utProperties(@NonNull AccountDefine.LoginType loginType) {
        Map<String, String> properties = new HashMap<>();
        properties.put("logintype", loginType.name());
        properties.put("loginentry", AccountDefine.LoginEntry.EXTERNAL_WEB.entryId);
        return properties;
    }

    public MenuTopLoginContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        // The other-login panel goes straight to the presenter with no agreement dialog. The phone
        // button and the phone panel both lead to phone login.
        if (mOtherLoginLayout == v) {
            if (mPresenter != null) {
                mPresenter.onOtherLogin();
            }
            StatAgent.click(WebPageStatDef.MENU_GUILD_LOGIN_CLICK);
        } else if (mMobileLoginTv == v || mMobileLoginLayout == v) {
            Map<String, String> utProperties = utProperties(AccountDefine.LoginType.PHONE);
            // The presenter is checked inside the callback because the callback runs later, when
            // the user answers, and the presenter may have changed by then.
            checkAgreement((value) -> {
                if (value) {
                    if (mPresenter != null) {
                        mPresenter.onMobileLogin();
                    }
                }
            }, utProperties);
            // Sent right after the dialog is shown, before the user answers, so it counts taps
            // rather than agreements.
            StatAgent.click(WebPageStatDef.MENU_MOBILE_AUTH_CLICK, utProperties);
        } else if (mLeftOtherLoginTv == v) {
            Map<String, String> utProperties = utProperties(AccountDefine.LoginType.WE_CHAT);
            checkAgreement((value) -> {
                if (value) {
                    if (mPresenter != null) {
                        mPresenter.onFirstThirdPartyLogin();
                    }
                }
            }, utProperties);
            StatAgent.click(WebPageStatDef.MENU_THIRD_LOGIN_CLICK, utProperties);
        } else if (mRightOtherLoginTv == v) {
            Map<String, String> utProperties = utProperties(AccountDefine.LoginType.QQ);
            checkAgreement((value) -> {
                if (value) {
                    if (mPresenter != null) {
                        mPresenter.onSecondThirdPartyLogin();
                    }
                }
            }, utProperties);
            StatAgent.click(WebPageStatDef.MENU_THIRD_LOGIN_CLICK, utProperties);
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // A presenter that is not a MenuTopLoginContract.Presenter throws ClassCastException here.
        // Passing null clears the presenter and skips the phone-login check.
        mPresenter = (MenuTopLoginContract.Presenter) presenter;
        if (mPresenter != null) {
            // A null AuthInfo means one-tap login is unavailable and picks the other-login panel.
            // Both show methods move their view work onto the UI thread themselves.
            mPresenter.checkPhoneLogin(getContext(), authInfo -> {
                if (authInfo != null) {
                    showHotKeyContainer(authInfo);
                } else {
                    showSmsContainer();
                }
            });
        }
    }

    @Override
    public void showHotKeyContainer(AuthInfo authInfo) {
        // Only the view update is posted to the UI thread; the two exposure events are sent at
        // once on the calling thread.
        ThreadManager.runOnUiThread(() -> showHotKeyContainerText(authInfo));
        StatAgent.exposure(WebPageStatDef.MENU_MOBILE_AUTH_EXPOSURE);
        StatAgent.exposure(WebPageStatDef.MENU_AGREEMENT_EXPOSURE);
    }

    @Override
    public void showSmsContainer() {
        ThreadManager.runOnUiThread(() -> showSmsContainerText());
        StatAgent.exposure(WebPageStatDef.MENU_GUILD_LOGIN_EXPOSURE);
    }

    /**
     * Inner class so that, on click, it reads the outer keyword fields, presenter and dialog as
     * they are at that moment.
     */
    public class PrivacyClickableSpan extends ClickableSpan {
        private final String keyWord;

        public PrivacyClickableSpan(String keyWord) {
            this.keyWord = keyWord;
        }

        @Override
        public void onClick(View widget) {
            if (mPresenter == null) {
                return;
            }
            // Keywords are checked in this order and the first match wins, so identical keywords
            // would always open the software agreement.
            if (StringUtils.equals(mSoftwareAgreementKeyWord, keyWord)) {
                mPresenter.gotoSoftwareAgreement();
            } else if (StringUtils.equals(mPrivacyAgreementKeyWord, keyWord)) {
                mPresenter.gotoPrivacyAgreement();
            } else if (StringUtils.equals(mMobileAuthAgreementKeyWord, keyWord)) {
                mPresenter.gotoMobileAuthAgreement(mMobileAuthAgreementUrl);
            }

            // Runs even when no keyword matched or the presenter action failed: the dialog is
            // dismissed and the main menu is hidden after any tap on a span.
            if (mCheckAgreementDialog != null) {
                mCheckAgreementDialog.dismiss();
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.HIDE_MAIN_MENU);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Does not call super, so the link colour and underline that ClickableSpan sets by
            // default are skipped. The colour comes from the ForegroundColorSpan added in
            // setTextClickable.
            ds.setFakeBoldText(true);
        }
    }
}
