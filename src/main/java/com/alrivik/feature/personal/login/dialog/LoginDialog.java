/*
 * Shows a login sheet with three ways in: one-key mobile login, phone number plus SMS code, and
 * third-party platform buttons. Every route waits until the user accepts the agreement text,
 * either through the checkbox or through a confirm dialog. The constructor builds the views and
 * window. putInitExtras must run next: it stores the account entry, lays out rows from CMS config,
 * then asks the auth SDK whether one-key login is available, which picks the hot-key panel or the
 * phone panel. User actions go to the presenter, which calls back into view methods such as
 * enterIdcodePanel. The agreement text, its link spans and the per-platform icon fields are shared
 * state that several of these steps rebuild.
 */
package com.alrivik.feature.personal.login.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririlin.browser.R;
import com.uc.framework.resources.ResourcesTransformer;
import com.alrivik.base.glide.GlideApp;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.base.timer.CountDownTimer;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.account.phone.AuthInfo;
import com.alrivik.feature.account.phone.AuthSdkInitializer;
import com.alrivik.feature.clouddrive.saveto.SaveToPurchasePanelManager;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.deeplink.handler.AccountHistoryHandler;
import com.alrivik.feature.personal.login.LoginStat;
import com.alrivik.feature.personal.login.LoginStatDef;
import com.alrivik.feature.personal.login.PersonalLoginContract;
import com.alrivik.feature.personal.login.PersonalLoginHelper;
import com.alrivik.feature.personal.login.model.LoginConfigCmsData;
import com.alrivik.feature.personal.login.model.LoginConfigCmsModel;
import com.alrivik.feature.personal.login.view.ViewTooltip;
import com.alrivik.feature.personal.mianpage.PersonalLoginParams;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import com.ucweb.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own click listener and text watcher. It also reports page stats for itself.
 */
public class LoginDialog extends BaseProDialog implements PersonalLoginContract.View, View.OnClickListener, TextWatcher, IUtStatPage {

    private static final int TICK_INTERVAL_MS = 1000;
    private static final int COUNTDOWN_TOTAL_MS = 60 * 1000;
    /**
     * Number of digits that counts as a full SMS code. Reaching it submits the code at once in
     * afterTextChanged.
     */
    private static final int CODE_LENGTH = 4;

    /**
     * Static flag shared by every instance. show sets it, and both cancel and dismiss clear it, so
     * it tracks whether any login dialog is open.
     */
    public static boolean isShowing = false;

    private PersonalLoginContract.Presenter presenter;
    private AccountDefine accountDefine;
    private LinearLayout thirdPartyContainer;
    private View loadingView;
    private TextView hotKeyBtn;
    private ImageView editPhoneBtn;
    private TextView phoneNumberText;
    private FrameLayout otherLoginLayout;
    private MaterialEditText phoneEdit;
    private TextView getIdcodeBtn;
    private CountDownTimer idcodeCountDown;
    private View contentView;
    private View hotKeyContainer, hotKeyPhoneLayout;
    private View phoneContainer;
    private View idcodeContainer;
    private MaterialEditText idcodeEdit;
    private TextView retrieveIdcodeBtn;
    private TextView sendTipText;
    private String resendIdcodeText;
    private boolean isDarkTheme;
    private ImageView wechatIcon, qqIcon, taobaoIcon, dingdingIcon, alipayIcon, weiboIcon, otherIcon;
    private View historyHolder;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private String softwareAgreementText, privacyAgreementText, authAgreementName;
    /**
     * Platform identifiers taken from the CMS config, in config order. An empty list makes the
     * dialog fall back to defaultPlatforms.
     */
    private List<String> thirdPartyIdentifiers = new ArrayList<>();
    private final String[] defaultPlatforms = PersonalLoginHelper.DEFAULT_LOGIN_PLATFORM;
    /**
     * Fixed buttons used for the mini-program entry instead of any CMS list.
     */
    private String[] presetPlatforms = {"wechat", "qq", "weibo"};

    /**
     * Holds the protocol URL from the auth info, not a token. The auth agreement link passes it to
     * the presenter.
     */
    private String mobileAuthToken;
    /**
     * Kept so that tapping a link inside the confirm dialog can close it together with this
     * dialog.
     */
    AgreementDialog agreementDialog;
    private String agreementFullText;
    /**
     * The agreement text with link spans. initView, applyCmsConfig and applyAuthInfo each replace
     * it. showAgreementDialog copies it into the confirm dialog.
     */
    private SpannableString agreementSpannable;
    private RelativeLayout agreementContainer;
    /**
     * Filled only by applyCmsConfig when CMS supplies platform identifiers. applyAuthInfo and the
     * link spans read it later.
     */
    private List<LoginConfigCmsData.BusinessAgreement> businessAgreements = new ArrayList<>();

    private TextView noRetrieveBtn;
    private LinearLayout switchAccountContainer;
    private TextView switchAccountBtn;
    private TextView findOrAppealBtn;
    private View dividerView;
    private final int edgeMargin = ResHelper.dpToPx(15);
    /**
     * Final, so it is computed once at the end of the constructor. It is ready before
     * putInitExtras adds any platform buttons.
     */
    private final int thirdPartyItemWidth;
    /**
     * The "last login" tooltip. It is kept so it can be closed before its anchor views are removed
     * or the panel changes.
     */
    private ViewTooltip historyTooltip;
    /**
     * "3" anchors the dialog to the left, "4" to the right, and any other value to the bottom.
     */
    private String slideDirection;
    private PersonalLoginParams.LoginDialogCallback loginCallback;

    /**
     * The steps run in a set order. The agreement keywords must be loaded before initView searches
     * for them. initView must come before the window and margin setup, which touch its views.
     */
    public LoginDialog(Context context, String slideDirection, boolean isDarkTheme, PersonalLoginParams.LoginDialogCallback loginCallback) {
        super(context);
        this.slideDirection = slideDirection;
        this.isDarkTheme = isDarkTheme;
        this.loginCallback = loginCallback;
        softwareAgreementText = ResHelper.getString(R.string.license_keyword_software_agreement);
        privacyAgreementText = ResHelper.getString(R.string.license_keyword_privacy_agreement);
        initView();
        initDialogAttribute();
        adjustMarginsForPosition();
        thirdPartyItemWidth = computeItemWidth();
    }

    /**
     * Used when one-key login is unavailable or fails. It hides the hot-key and loading views,
     * shows phone entry, and re-runs the history lookup so the tooltip can anchor to the platform
     * icons. The work is posted through ThreadManager.runOnUiThread because the auth result
     * arrives through a callback.
     */
    private void showPhoneLoginPanel() {
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hotKeyContainer.setVisibility(View.GONE);
                phoneContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                updateAppealVisibility();
                showLoginHistory();
            }
        });
    }

    /**
     * Picks the panel colour and corner rounding. Dark theme swaps in a translucent background and
     * forces the title, phone number and edit icon to white. The side-anchored directions round a
     * different pair of corners from the bottom sheet.
     */
    private void applyDialogBackground() {
        int radius = ResHelper.getDimenInt(R.dimen.mainmenu_bg_radius);
        int bgColor = ResHelper.getColor("default_panel_white");
        if (isDarkTheme) {
            bgColor = Color.parseColor("#80222222");
            getTitle().setTextColor(Color.WHITE);
            phoneNumberText.setTextColor(Color.WHITE);
            editPhoneBtn.setImageDrawable(ResHelper.getDrawable("personal_login_edit_white.png"));
        }
        Drawable drawable = ResHelper.createCornerDrawable(radius, radius, 0, 0, bgColor);
        // slideDirection must not be null: a switch on a null String throws NullPointerException.
        switch (slideDirection) {
            case "3":
                drawable = ResHelper.createCornerDrawable(0, radius, radius, 0, bgColor);
                break;
            case "4":
                drawable = ResHelper.createCornerDrawable(radius, 0, 0, radius, bgColor);
        }
        mRootParentContainer.setBackgroundDrawable(drawable);
    }

    /**
     * Adds a button without edge margins. This is the form used for the first, shortened row of
     * platforms.
     */
    private void addPlatformButton(String platform) {
        addThirdPartyButton(platform, 0, 0);
    }

    /**
     * Inflates one icon-plus-label item and adds it to the platform row at thirdPartyItemWidth.
     * Each call overwrites the matching icon field, so onClick and the getXxxBtn getters always
     * see the newest view for that platform. An unrecognised identifier still adds an item, but
     * with no image, no label and no click listener.
     */
    private void addThirdPartyButton(String platform, int leftMargin, int rightMargin) {
        // The row is passed only so the inflater can resolve layout params. With false the item is
        // not attached there; it goes into thirdPartyContainer below.
        View itemView = getLayoutInflater().inflate(R.layout.personal_login_thirdparty_login_btn, getCurrentRow(), false);
        ImageView iconView = itemView.findViewById(R.id.personal_login_thirdparty_icon);
        TextView nameView = itemView.findViewById(R.id.personal_login_thirdparty_name);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thirdPartyItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        String platformName = null;
        switch (platform) {
            case "taobao":
                platformName = "淘宝";
                taobaoIcon = iconView;
                taobaoIcon.setImageDrawable(ResHelper.getDrawable("personal_login_taobao.png"));
                taobaoIcon.setOnClickListener(this);
                break;
            case "qq":
                platformName = "QQ登录";
                qqIcon = iconView;
                qqIcon.setImageDrawable(ResHelper.getDrawable("personal_login_qq.png"));
                qqIcon.setOnClickListener(this);
                break;
            case "wechat":
                platformName = "微信登录";
                wechatIcon = iconView;
                wechatIcon.setImageDrawable(ResHelper.getDrawable("personal_login_wechat.png"));
                wechatIcon.setOnClickListener(this);
                break;
            case "alipay":
                platformName = "支付宝";
                alipayIcon = iconView;
                alipayIcon.setImageDrawable(ResHelper.getDrawable("personal_login_alipay.png"));
                alipayIcon.setOnClickListener(this);
                break;
            case "weibo":
                platformName = "微博";
                weiboIcon = iconView;
                weiboIcon.setImageDrawable(ResHelper.getDrawable("personal_login_weibo.png"));
                weiboIcon.setOnClickListener(this);
                break;
            case "dingding":
                platformName = "钉钉";
                dingdingIcon = iconView;
                dingdingIcon.setImageDrawable(ResHelper.getDrawable("personal_login_dingtalk.png"));
                dingdingIcon.setOnClickListener(this);
                break;
            case "other":
                platformName = "更多";
                otherIcon = iconView;
                otherIcon.setImageDrawable(ResHelper.getDrawable("personal_login_other.png"));
                otherIcon.setOnClickListener(this);
                break;
        }
        // Each icon is forced to 36dp square and each label to 10dp, set in pixels, whatever the
        // item layout declares.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ResHelper.dpToPx(36), ResHelper.dpToPx(36));
        iconView.setLayoutParams(iconParams);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(10));
        nameView.setTextColor(ResHelper.getColor("login_edit_text_gray_color"));
        nameView.setText(platformName);
        thirdPartyContainer.addView(itemView, params);
    }

    /**
     * Runs the callback with true at once when the checkbox is ticked. Otherwise it defers the
     * decision to the confirm dialog. All login handlers act only on true.
     */
    private void checkAgreementThen(ValueCallback<Boolean> callback) {
        if (!agreementCheckBox.isChecked()) {
            showAgreementDialog(callback);
            return;
        }
        callback.onReceiveValue(true);
    }

    /**
     * Returns false at once when no agreement text exists. Otherwise it hides the keyboard and
     * shows the agreement with a suffix in a confirm dialog.
     */
    private void showAgreementDialog(ValueCallback<Boolean> callback) {
        if (agreementSpannable == null) {
            callback.onReceiveValue(false);
            return;
        }
        if (phoneEdit != null) {
            SystemUtil.hideSoftInput(getContext(), phoneEdit);
        }
        // The builder copies the text and its spans. Links in the dialog therefore keep working,
        // and the inline text under the form is not changed by the suffix.
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementSpannable);
        builder.append(ResHelper.getString(R.string.personal_login_agreement_bottom_suffix));
        agreementDialog = new AgreementDialog(getActivity());
        agreementDialog.setTitleText(ResHelper.getString(R.string.menu_mobile_login_agreement_title_text));
        agreementDialog.setContentText(builder, TextView.BufferType.SPANNABLE, 0);
        agreementDialog.setButtonTexts(ResHelper.getString(R.string.menu_mobile_login_agreement_yes_text), ResHelper.getString(R.string.menu_mobile_login_agreement_no_text));
        agreementDialog.setDialogType(6);
        // Yes reports true and No reports false. Other button ids report nothing.
        agreementDialog.setOnClickListener((IDialogOnClickListener) (d, which, extra) -> {
            if (which == IProDialog.ID_BUTTON_YES) {
                callback.onReceiveValue(true);
            } else if (which == IProDialog.ID_BUTTON_NO) {
                callback.onReceiveValue(false);
            }
            return false;
        });
        // Back or outside-tap cancellation counts as a refusal, so the pending login does not
        // proceed.
        agreementDialog.setOnCancelListener(di -> callback.onReceiveValue(false));
        agreementDialog.show();
    }

    /**
     * Asks the auth SDK whether this device can do one-key login. A null result means no, so phone
     * entry is shown. Any other result fills the hot-key panel.
     */
    private void fetchAuthLoginInfo() {
        AuthSdkInitializer.getInstance().getAuthInfo(getActivity(), new ValueCallback<AuthInfo>() {
            @Override
            public void onReceiveValue(AuthInfo authInfo) {
                if (authInfo == null) {
                    showPhoneLoginPanel();
                } else {
                    showHotKeyContainer(authInfo);
                }
            }
        });
    }

    /**
     * Divides the usable width by 5.5 slots. Example: portrait width 1080px with a 15dp margin of
     * 45px at density 3 gives (1080 - 45) / 5.5 = 188px per item. In landscape the 335dp dialog
     * width is used instead, giving about (335 - 15) / 5.5 ≈ 58dp.
     */
    private int computeItemWidth() {
        if (SystemInfo.INSTANCE.isScreenPortrait((Activity) mContext)) {
            return (int) ((((float) SystemInfo.getScreenWidth()) - edgeMargin) / 5.5f);
        } else {
            return (int) ((getDialogWidth() - edgeMargin) / 5.5f);
        }
    }

    /**
     * Null-safe check of the login entry id. accountDefine stays null until putInitExtras.
     */
    private boolean isBbdLogin() {
        return accountDefine != null && accountDefine.getLoginEntry() != null && AccountDefine.LoginEntry.BBD.entryId.equals(accountDefine.getLoginEntry().entryId);
    }

    private boolean isMiniProgramLogin() {
        return accountDefine != null && accountDefine.getLoginEntry() != null && "miniprogram_qk".equals(accountDefine.getLoginEntry().entryId);
    }

    /**
     * The switch-account and appeal row is shown unless the CMS flag turns it off; the flag
     * defaults to on.
     */
    private void updateAppealVisibility() {
        if (CMSServiceUtil.getBooleanConfig("cms_qk_login_account_appeal", true)) {
            switchAccountContainer.setVisibility(View.VISIBLE);
        } else {
            switchAccountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Layout comes before the auth lookup so that businessAgreements and the rows already exist
     * when applyAuthInfo rebuilds the agreement text.
     */
    private void init() {
        applyCmsConfig();
        fetchAuthLoginInfo();
    }

    /**
     * Sets window gravity and the matching slide-in animation from slideDirection. The bottom
     * style is the fallback for any unknown value.
     */
    private void initDialogAttribute() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int animId = R.style.dialog_pushpop;
        switch (slideDirection) {
            case "3":
                params.gravity = Gravity.LEFT;
                animId = R.style.dialog_pushpop_left;
                break;
            case "4":
                params.gravity = Gravity.RIGHT;
                animId = R.style.dialog_pushpop_right;
                break;
            default:
                params.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(params);
        window.setWindowAnimations(animId);
    }

    private void initView() {
        // Inflated here but attached to the dialog only later, by applyCmsConfig.
        contentView = getLayoutInflater().inflate(R.layout.personal_login_dialog, getCurrentRow(), false);
        hotKeyContainer = contentView.findViewById(R.id.personal_login_hotkey_container);
        hotKeyPhoneLayout = contentView.findViewById(R.id.personal_login_hotkey_phone_layout);
        phoneContainer = contentView.findViewById(R.id.personal_login_phone_container);
        thirdPartyContainer = contentView.findViewById(R.id.personal_login_other_login_container);
        loadingView = contentView.findViewById(R.id.personal_login_loading);
        otherLoginLayout = contentView.findViewById(R.id.other_login_layout);
        switchAccountContainer = contentView.findViewById(R.id.personal_login_switch_account_container);
        switchAccountBtn = contentView.findViewById(R.id.personal_login_switch_account);
        dividerView = contentView.findViewById(R.id.personal_login_line);
        findOrAppealBtn = contentView.findViewById(R.id.personal_login_find_or_appeal_account);
        phoneNumberText = contentView.findViewById(R.id.personal_login_phone_number);
        editPhoneBtn = contentView.findViewById(R.id.personal_login_edit_btn);
        hotKeyBtn = contentView.findViewById(R.id.personal_login_hotkey_btn);
        historyHolder = contentView.findViewById(R.id.personal_login_history_holder);
        phoneEdit = contentView.findViewById(R.id.personal_login_phone_edit);
        phoneEdit.setHint(ResHelper.getString(R.string.cloud_sync_phone_number));
        phoneEdit.setFloatingLabelText(ResHelper.getString(R.string.cloud_sync_phone_number));
        phoneEdit.setShowClearButton(false);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.setHideUnderline(true);
        phoneEdit.setSingleLine();
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        getIdcodeBtn = contentView.findViewById(R.id.personal_login_get_idcode_btn);
        // Stays disabled until afterTextChanged sees a valid phone number.
        getIdcodeBtn.setEnabled(false);
        idcodeContainer = contentView.findViewById(R.id.personal_login_idcode_container);
        idcodeEdit = contentView.findViewById(R.id.personal_login_idcode_edit);
        idcodeEdit.setHint(ResHelper.getString(R.string.cloud_sync_verif_code));
        idcodeEdit.setFloatingLabelText(ResHelper.getString(R.string.cloud_sync_verif_code));
        idcodeEdit.setShowClearButton(false);
        idcodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        idcodeEdit.setHideUnderline(true);
        idcodeEdit.setSingleLine();
        idcodeEdit.setFocusable(true);
        idcodeEdit.setFocusableInTouchMode(true);
        retrieveIdcodeBtn = contentView.findViewById(R.id.personal_login_retrieve_idcode_btn);
        sendTipText = contentView.findViewById(R.id.personal_login_send_tip);
        noRetrieveBtn = contentView.findViewById(R.id.no_retrieve_btn);
        noRetrieveBtn.getPaint().setFakeBoldText(true);
        noRetrieveBtn.setOnClickListener(this);
        editPhoneBtn.setOnClickListener(this);
        hotKeyBtn.setOnClickListener(this);
        getIdcodeBtn.setOnClickListener(this);
        retrieveIdcodeBtn.setOnClickListener(this);
        // Both fields share this watcher. afterTextChanged tells them apart by comparing Editable
        // identity.
        phoneEdit.addTextChangedListener(this);
        idcodeEdit.addTextChangedListener(this);
        resendIdcodeText = ResHelper.getString(R.string.cloud_sync_again_verif_code);
        // A 60 second countdown that ticks once per second and drives the resend button label.
        idcodeCountDown = new CountDownTimer(COUNTDOWN_TOTAL_MS, TICK_INTERVAL_MS) {
            @Override
            public void onFinish() {
                retrieveIdcodeBtn.setBackground(new RoundRectDrawable(ResHelper.dpToPx(12), ResHelper.getColor("default_purpleblue")));
                retrieveIdcodeBtn.setText(resendIdcodeText);
                retrieveIdcodeBtn.setEnabled(true);
                // Inside the anonymous timer, an unqualified cancel() resolves to the timer's own
                // method, not the dialog's.
                cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. Example: 59500 ms left shows the resend text
                // followed by (59).
                retrieveIdcodeBtn.setText(resendIdcodeText + "(" + millisUntilFinished / 1000 + ")");
            }
        };
        switchAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchAccount();
            }
        });
        findOrAppealBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccountAppeal();
            }
        });
        agreementCheckBox = contentView.findViewById(R.id.personal_login_agreement_checkbox);
        // The visible box is the background drawable. The listener swaps the on and off images,
        // tinting them through ResourcesTransformer in dark theme.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Drawable drawable = ResHelper.getDrawable("personal_agreement_checkbox_on.png");
                    if (isDarkTheme) {
                        ResourcesTransformer.transformDrawable(drawable, 2);
                    }
                    buttonView.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = ResHelper.getDrawable("personal_agreement_checkbox_off.png");
                    if (isDarkTheme) {
                        ResourcesTransformer.transformDrawable(drawable, 2);
                    }
                    buttonView.setBackgroundDrawable(drawable);
                }
            }
        });
        agreementContainer = contentView.findViewById(R.id.personal_login_agreement_container);
        agreementText = contentView.findViewById(R.id.personal_login_agreement_text);
        // LinkMovementMethod is what lets taps reach the ClickableSpan links inside this TextView.
        agreementText.setMovementMethod(new LinkMovementMethod());
        agreementText.setLineSpacing(0, 1.2f);
        agreementText.setClickable(true);
        agreementFullText = ResHelper.getString(R.string.personal_login_agreement_bottom);
        // The first agreement text links only the software and privacy keywords. applyCmsConfig or
        // applyAuthInfo may replace it later.
        agreementSpannable = new SpannableString(agreementFullText);
        applyLinkSpans(agreementFullText, softwareAgreementText, agreementSpannable);
        applyLinkSpans(agreementFullText, privacyAgreementText, agreementSpannable);
        agreementText.setText(agreementSpannable, TextView.BufferType.SPANNABLE);
        // A transparent highlight keeps a tapped link from flashing a selection colour.
        agreementText.setHighlightColor(Color.TRANSPARENT);
        // In landscape the root container's height is set to the device width value.
        if (!SystemInfo.INSTANCE.isScreenPortrait((Activity) mContext)) {
            mRootParentContainer.getLayoutParams().height = SystemInfo.INSTANCE.getDeviceWidth();
        }
        StatAgent.statExposure(LoginStatDef.QUARK_LOGIN_LOGINPOP_AGREE_DISPLAY);
        Log.getStackTraceString(new Throwable());
    }

    /**
     * Each platform handler below runs only after agreement is accepted. It hands the login to the
     * presenter and closes this dialog.
     */
    private void onWeiboConfirmed(Boolean accepted) {
        if (accepted) {
            presenter.onClickWeiboLogin();
            dismiss();
        }
    }

    private void onQqConfirmed(Boolean accepted) {
        if (accepted) {
            presenter.onClickQQLogin();
            dismiss();
        }
    }

    private void onWeixinConfirmed(Boolean status) {
        if (status) {
            presenter.onClickWeixinLogin();
            dismiss();
        }
    }

    /**
     * Taobao and DingTalk first ask the host callback to leave full-screen mode, then start login.
     */
    private void onTaobaoConfirmed(Boolean accepted) {
        if (accepted) {
            if (loginCallback != null) {
                loginCallback.onExitFullScreen();
            }
            presenter.onClickTaoBaoLogin();
            dismiss();
        }
    }

    private void onDingdingConfirmed(Boolean status) {
        if (status) {
            if (loginCallback != null) {
                loginCallback.onExitFullScreen();
            }
            presenter.onClickDingDingLogin();
            dismiss();
        }
    }

    private void onAlipayConfirmed(Boolean status) {
        if (status) {
            presenter.onClickAliPayLogin();
            dismiss();
        }
    }

    /**
     * Accepting through the dialog also ticks the checkbox, so the next action skips the confirm
     * step. It then sends the typed phone number, or an empty string, to the presenter.
     */
    private void onIdcodeRequestConfirmed(Boolean status) {
        if (status) {
            if (agreementCheckBox != null) {
                agreementCheckBox.setChecked(true);
            }
            Editable typedPhone = phoneEdit.getText();
            presenter.onClickGetIdcode(typedPhone != null ? typedPhone.toString() : "");
        }
    }

    /**
     * Shows a progress toast and starts one-key login. onMobileAuthResult handles the outcome.
     */
    private void onOneKeyLoginConfirmed(Boolean status) {
        if (status) {
            ToastManager.getInstance().showToast("正在登录...", (byte) 1);
            presenter.onClickMobileAuthLogin(this::onMobileAuthResult);
        }
    }

    /**
     * Same steps as onIdcodeRequestConfirmed, reached from the resend button.
     */
    private void onGetIdcodeConfirmed(Boolean accepted) {
        if (accepted) {
            if (agreementCheckBox != null) {
                agreementCheckBox.setChecked(true);
            }
            Editable typedPhone = phoneEdit.getText();
            presenter.onClickGetIdcode(typedPhone != null ? typedPhone.toString() : "");
        }
    }

    /**
     * On failure it closes any history tooltip, which may be anchored to the hot-key panel, and
     * falls back to phone entry. Success needs no action here.
     */
    private void onMobileAuthResult(Boolean status) {
        if (!status) {
            if (historyTooltip != null) {
                historyTooltip.close();
            }
            showPhoneLoginPanel();
        }
    }

    /**
     * Fills the hot-key panel from the auth info and rebuilds the agreement text. The text becomes
     * the base text, then the protocol name in 《》 brackets, then each non-empty business agreement
     * text. Example: protocol name P gives the link text 《P》. Each piece is then made a link, and
     * the loading view is hidden.
     */
    private void applyAuthInfo(AuthInfo authInfo) {
        if (presenter != null) {
            presenter.initMobileAuthLoginStatus();
        }
        hotKeyContainer.setVisibility(View.VISIBLE);
        updateAppealVisibility();
        String maskedPhone = authInfo.getMaskedPhone();
        authAgreementName = "《" + authInfo.getProtocolName() + "》";
        mobileAuthToken = authInfo.getProtocolUrl();
        phoneNumberText.setText(maskedPhone);
        agreementFullText = ResHelper.getString(R.string.personal_login_agreement_bottom);
        agreementFullText = agreementFullText + authAgreementName;
        // businessAgreements was filled earlier by applyCmsConfig, so the CMS agreements are kept
        // when the auth protocol is added.
        if (!businessAgreements.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(agreementFullText);
            for (LoginConfigCmsData.BusinessAgreement businessAgreement : businessAgreements) {
                if (businessAgreement != null && !TextUtils.isEmpty(businessAgreement.text)) {
                    sb.append(businessAgreement.text);
                }
            }
            agreementFullText = sb.toString();
        }
        agreementSpannable = new SpannableString(agreementFullText);
        applyLinkSpans(agreementFullText, softwareAgreementText, agreementSpannable);
        applyLinkSpans(agreementFullText, privacyAgreementText, agreementSpannable);
        applyLinkSpans(agreementFullText, authAgreementName, agreementSpannable);
        // Null and empty entries are skipped here as well, so every span keyword matches a piece
        // that was appended.
        for (LoginConfigCmsData.BusinessAgreement businessAgreement : businessAgreements) {
            if (businessAgreement != null && !TextUtils.isEmpty(businessAgreement.text)) {
                applyLinkSpans(agreementFullText, businessAgreement.text, agreementSpannable);
            }
        }
        agreementText.setText(agreementSpannable, TextView.BufferType.SPANNABLE);
        loadingView.setVisibility(View.GONE);
        showLoginHistory();
    }

    /**
     * Builds the dialog's rows: title, optional subtitle or guide art, spacer, content view, then
     * platform buttons. Without CMS data it uses the default title and platforms. The BBD entry
     * gets its own title and no platform row.
     */
    private void applyCmsConfig() {
        final String defaultTitle = ResHelper.getString(R.string.personal_login_page_title);
        LoginConfigCmsData cmsData = LoginConfigCmsModel.getInstance().findByAccount(accountDefine);
        // No CMS entry matches this account entry, so the fixed layout is used.
        if (cmsData == null) {
            if (isBbdLogin()) {
                addNewRow(Gravity.CENTER).addTitle(ResHelper.getString(R.string.mobile_binding_login_title));
            } else {
                addNewRow(Gravity.CENTER).addTitle(ResHelper.getString(R.string.personal_login_page_title));
                updateAppealVisibility();
            }
            addNewRow().addView(new View(getContext()),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(20)));
            addNewRow().addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (isBbdLogin()) {
                thirdPartyContainer.setVisibility(View.GONE);
            } else {
                addDefaultPlatforms();
            }
        } else {
            // Missing CMS strings become the default title or empty strings, so the checks below
            // only need to test for emptiness.
            final String title = TextUtils.isEmpty(cmsData.title) ? defaultTitle : cmsData.title;
            final String subtitle = TextUtils.isEmpty(cmsData.subtitle) ? "" : cmsData.subtitle;
            final int guideType = cmsData.guideType;
            final String guideJsonStr = TextUtils.isEmpty(cmsData.guideJsonStr) ? "" : cmsData.guideJsonStr;
            final String guideImagePath = TextUtils.isEmpty(cmsData.guideImagePath) ? "" : cmsData.guideImagePath;
            final String guideNightJsonStr = TextUtils.isEmpty(cmsData.guideNightJsonStr) ? "" : cmsData.guideNightJsonStr;
            final String guideNightImagePath = TextUtils.isEmpty(cmsData.guideNightImagePath) ? "" : cmsData.guideNightImagePath;
            final String authLoginText = TextUtils.isEmpty(cmsData.authLoginText) ? "" : cmsData.authLoginText;
            // Only non-empty identifiers are kept, in config order.
            if (cmsData.thirdEntranceList != null && !cmsData.thirdEntranceList.isEmpty()) {
                for (int i = 0; i < cmsData.thirdEntranceList.size(); i++) {
                    if (!TextUtils.isEmpty(cmsData.thirdEntranceList.get(i).identifier)) {
                        thirdPartyIdentifiers.add(cmsData.thirdEntranceList.get(i).identifier);
                    }
                }
            }
            addNewRow(Gravity.CENTER).addTitle(title);

            // A subtitle replaces the guide art. The two are never both shown.
            if (!TextUtils.isEmpty(subtitle)) {
                TextView subtitleView = new TextView(getContext());
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(14));
                subtitleView.setText(subtitle);
                addNewRow().addView(new View(getContext()),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(4)));
                addNewRow(Gravity.CENTER)
                        .addView(subtitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // Night-mode assets replace the day ones one by one, and only when present. A
                // missing night path keeps the day path.
                String finalIconJson = guideJsonStr;
                String finalIconPath = guideImagePath;
                if (ResHelper.isNightMode()) {
                    if (!TextUtils.isEmpty(guideNightJsonStr)) {
                        finalIconJson = guideNightJsonStr;
                    }
                    if (!TextUtils.isEmpty(guideNightImagePath)) {
                        finalIconPath = guideNightImagePath;
                    }
                }
                // guide type 1 is a Lottie animation, 2 is a static image
                if (!TextUtils.isEmpty(finalIconJson) && guideType == 1 &&
                        FileUtils.isDirExists(finalIconPath)) {
                    // Shown only when the JSON is non-empty and the asset directory exists. It
                    // loops forever at a fixed 96dp height.
                    LottieAnimationViewEx lottieView = new LottieAnimationViewEx(getContext());
                    lottieView.setAnimationFromJson(finalIconJson, finalIconJson);
                    lottieView.configImageAssetDelegate(finalIconPath);
                    lottieView.setRepeatMode(ValueAnimator.RESTART);
                    lottieView.setRepeatCount(ValueAnimator.INFINITE);
                    addNewRow().addView(new View(getContext()),
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(20)));
                    addNewRow(Gravity.CENTER)
                            .addView(lottieView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResHelper.dpToPx(96)));
                    lottieView.playAnimation();
                } else if (guideType == 2 &&
                        FileUtils.isFileExists(finalIconPath)) {
                    // A static guide is loaded by Glide from a local file path that was checked
                    // above.
                    ImageView guideIcon = new ImageView(getContext());
                    addNewRow().addView(new View(getContext()),
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(20)));
                    addNewRow(Gravity.CENTER)
                            .addView(guideIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    GlideApp.with(getContext())
                            .load(finalIconPath)
                            .into(guideIcon);
                }
            }

            if (!TextUtils.isEmpty(authLoginText)) {
                hotKeyBtn.setText(authLoginText);
            }

            addNewRow().addView(new View(getContext()),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(30)));
            addNewRow().addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The mini-program entry always shows the preset trio and does not rebuild the
            // agreement text.
            if (isMiniProgramLogin()) {
                for (String pf : presetPlatforms) {
                    addPlatformButton(pf);
                }
            } else {
                if (thirdPartyIdentifiers.isEmpty()) {
                    addDefaultPlatforms();
                } else {
                    // At most three slots; when there are three or more ids the last slot becomes
                    // "other". Example: 5 ids give id0, id1 and other. 3 ids give id0, id1 and
                    // other. 2 ids give id0 and id1.
                    int maxDisplay = Math.min(thirdPartyIdentifiers.size(), 3);
                    for (int i = 0; i < maxDisplay; i++) {
                        if (i == maxDisplay - 1 && thirdPartyIdentifiers.size() > 2) {
                            addPlatformButton("other");
                        } else {
                            addPlatformButton(thirdPartyIdentifiers.get(i));
                        }
                    }

                    // The agreement text is rebuilt only on this branch, adding each business
                    // agreement's text after the base text.
                    agreementFullText = ResHelper.getString(R.string.personal_login_agreement_bottom);

                    if (cmsData.businessAgreementList != null && !cmsData.businessAgreementList.isEmpty()) {
                        businessAgreements.clear();
                        businessAgreements.addAll(cmsData.businessAgreementList);
                        StringBuilder sb = new StringBuilder();
                        sb.append(agreementFullText);
                        for (LoginConfigCmsData.BusinessAgreement businessAgreement : businessAgreements) {
                            if (businessAgreement != null && !TextUtils.isEmpty(businessAgreement.text)) {
                                sb.append(businessAgreement.text);
                            }
                        }
                        agreementFullText = sb.toString();
                    }

                    agreementSpannable = new SpannableString(agreementFullText);
                    applyLinkSpans(agreementFullText, softwareAgreementText, agreementSpannable);
                    applyLinkSpans(agreementFullText, privacyAgreementText, agreementSpannable);
                    for (LoginConfigCmsData.BusinessAgreement businessAgreement : businessAgreements) {
                        if (businessAgreement != null && !TextUtils.isEmpty(businessAgreement.text)) {
                            applyLinkSpans(agreementFullText, businessAgreement.text, agreementSpannable);
                        }
                    }
                    agreementText.setText(agreementSpannable, TextView.BufferType.SPANNABLE);
                    agreementText.setHighlightColor(Color.TRANSPARENT);
                }
            }
        }
    }


    /**
     * Opens the account appeal page from a CMS-configured URL, with a built-in fallback, in a new
     * window through the message dispatcher. It then closes this dialog and records a click.
     */
    private void openAccountAppeal() {
        SaveToPurchasePanelManager.dismissPanel();
        UrlLoadParam param = new UrlLoadParam();
        param.url = CMSServiceUtil.getStringConfig("cms_qkaccount_appeal",
                "https://cs-center.example/index/selfservice?a=a&uc_param_str=einibicppfmivefrlantcunwsssvjbktchnnsnddds&instance=alrivik&pf=145&self_service=true#/problemCategory?categoryId=14&classLineId=10&toolId=32");
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        param.openInNewWindow = true;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
        dismiss();
        StatAgent.statClick(LoginStatDef.QUARK_LOGIN_ACCOUNT_APPEAL);
    }

    /**
     * The stat is recorded on the calling thread right away. The panel update runs later on the UI
     * thread.
     */
    private void showHotKeyContainer(AuthInfo info) {
        ThreadManager.runOnUiThread(() -> applyAuthInfo(info));
        StatAgent.statExposure(LoginStatDef.QUARK_ONE_KEY_LOGIN_EXPOSURE, LoginStatDef.getLoginEntryArgs(accountDefine));
    }

    /**
     * Hands off to the account history page through a deep link tagged login_switch, then closes
     * this dialog.
     */
    private void switchAccount() {
        SaveToPurchasePanelManager.dismissPanel();
        DeepLinkManager.getInstance().handleDeepLink(AccountHistoryHandler.buildHomepageLink("login_switch"));
        dismiss();
        StatAgent.statClick(LoginStatDef.QUARK_LOGIN_SWITCH_ACCOUNT);
    }

    /**
     * Removes whatever gravity the platform layout had in its FrameLayout.
     * refreshThirdPartyButtons calls it before filling the row with more items.
     */
    private void resetOtherLayoutGravity() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) otherLoginLayout.getLayoutParams();
        lp.gravity = Gravity.NO_GRAVITY;
        otherLoginLayout.setLayoutParams(lp);
    }

    /**
     * Marks every occurrence of keyword in source as a bold, coloured, clickable link that carries
     * the keyword. Search resumes after each match. Example: source A《X》B《X》 with keyword 《X》 gets
     * spans [1,4) and [5,8).
     */
    private void applyLinkSpans(String source, String keyword, SpannableString target) {
        int searchStart = 0;
        while (source.indexOf(keyword, searchStart) != -1) {
            int startIdx = source.indexOf(keyword, searchStart);
            int endIdx = startIdx + keyword.length();
            target.setSpan(new PrivacyClickableSpan(keyword), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            target.setSpan(new ForegroundColorSpan(ResHelper.getColor("Text_Black")), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            target.setSpan(new StyleSpan(Typeface.BOLD), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchStart = startIdx + keyword.length();
        }
    }

    /**
     * Adds at most the first two defaults. "other" is added only when there are more than three
     * defaults. The full list appears after "other" is tapped.
     */
    private void addDefaultPlatforms() {
        int maxDisplay = Math.min(defaultPlatforms.length, 2);
        for (int i = 0; i < maxDisplay; i++) {
            addPlatformButton(defaultPlatforms[i]);
        }
        if (defaultPlatforms.length > 3) {
            addPlatformButton("other");
        }
    }

    /**
     * Reads the account's login history and puts a "last used" tooltip over the icon for the most
     * recent login type. Empty or malformed JSON, or a type with no visible button, shows nothing.
     */
    private void showLoginHistory() {
        AccountManager.getInstance().getLoginHistory(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String historyJson) {
                if (!TextUtils.isEmpty(historyJson)) {
                    try {
                        JSONObject root = new JSONObject(historyJson);
                        JSONObject data = root.optJSONObject("data");
                        if (data != null) {
                            JSONArray loginInfos = data.optJSONArray("login_infos");
                            if (loginInfos != null && loginInfos.length() > 0) {
                                // Only the first entry of login_infos is read, as the most recent
                                // login.
                                JSONObject lastLogin = loginInfos.optJSONObject(0);
                                String loginType = lastLogin.optString("login_type");
                                View anchorView = null;
                                // A MOBILE_AUTH entry anchors to the hot-key panel only while that
                                // panel is visible. None of the platform checks below match it, so
                                // this anchor stays.
                                if (loginType.equals("MOBILE_AUTH") && hotKeyContainer.getVisibility() == View.VISIBLE) {
                                    anchorView = historyHolder;
                                }
                                if (loginType.equals("WECHAT") && wechatIcon != null) {
                                    anchorView = wechatIcon;
                                } else if (loginType.equals("QQ") && qqIcon != null) {
                                    anchorView = qqIcon;
                                } else if (loginType.equals("TAOBAO") && taobaoIcon != null) {
                                    anchorView = taobaoIcon;
                                } else if (loginType.equals("ALIPAY") && alipayIcon != null) {
                                    anchorView = alipayIcon;
                                } else if (loginType.equals("WEIBO") && weiboIcon != null) {
                                    anchorView = weiboIcon;
                                } else if (loginType.equals("DINGDING") && dingdingIcon != null) {
                                    anchorView = dingdingIcon;
                                }
                                if (anchorView != null) {
                                    int bgColor = ResHelper.getColor("login_history_tag_bg_color");
                                    int textColor = ResHelper.getColor("login_history_tag_text_color");
                                    if (isDarkTheme) {
                                        bgColor = Color.WHITE;
                                        textColor = Color.BLACK;
                                    }
                                    // The tooltip is drawn over otherLoginLayout and stays until
                                    // it is closed in code, because auto-hide and tap-to-hide are
                                    // off.
                                    historyTooltip = ViewTooltip.on(getActivity(), otherLoginLayout, anchorView)
                                            .color(bgColor)
                                            .textColor(textColor)
                                            .textSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(8))
                                            .textTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                                            .arrowWidth(ResHelper.dpToPx(4))
                                            .arrowHeight(ResHelper.dpToPx(4))
                                            .corner(ResHelper.dpToPx(8))
                                            .padding(ResHelper.dpToPx(8), ResHelper.dpToPx(4), ResHelper.dpToPx(8), ResHelper.dpToPx(6))
                                            .position(ViewTooltip.Position.TOP)
                                            .align(ViewTooltip.ALIGN.CENTER)
                                            .text(ResHelper.getString(R.string.personal_page_login_history))
                                            .autoHide(false, 0)
                                            .clickToHide(false);
                                    historyTooltip.show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // malformed history is ignored
                    }
                }
            }
        });
    }

    /**
     * Runs when "other" is tapped. It replaces the short row with every platform, putting edge
     * margins on the first and last items. The old tooltip is closed first because its anchor may
     * be removed. History is queried again so the tooltip attaches to the new icons.
     */
    private void refreshThirdPartyButtons() {
        if (historyTooltip != null) {
            historyTooltip.close();
        }
        thirdPartyContainer.removeAllViews();
        if (thirdPartyIdentifiers.isEmpty()) {
            resetOtherLayoutGravity();
            for (int i = 0; i < defaultPlatforms.length; i++) {
                addThirdPartyButton(defaultPlatforms[i], i == 0 ? edgeMargin : 0,
                        i == defaultPlatforms.length - 1 ? edgeMargin : 0);
            }
        } else {
            // Gravity is reset only for the default list or more than five CMS ids. Shorter CMS
            // lists keep their layout gravity.
            if (thirdPartyIdentifiers.size() > 5) {
                resetOtherLayoutGravity();
            }
            for (int i = 0; i < thirdPartyIdentifiers.size(); i++) {
                addThirdPartyButton(thirdPartyIdentifiers.get(i), i == 0 ? edgeMargin : 0,
                        i == thirdPartyIdentifiers.size() - 1 ? edgeMargin : 0);
            }
        }
        showLoginHistory();
    }

    /**
     * Side-anchored dialogs tighten the vertical margins of the resend, switch-account and
     * agreement rows and drop the agreement line spacing from 1.2 to 1.0. Each view is checked for
     * null and for margin params before it is changed.
     */
    public void adjustMarginsForPosition() {
        if ("3".equals(slideDirection) ||
                "4".equals(slideDirection)) {
            if (noRetrieveBtn != null && noRetrieveBtn.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) noRetrieveBtn.getLayoutParams();
                params.topMargin = ResHelper.dpToPx(8);
                noRetrieveBtn.setLayoutParams(params);
            }

            if (switchAccountContainer != null && switchAccountContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) switchAccountContainer.getLayoutParams();
                params.topMargin = ResHelper.dpToPx(0);
                params.bottomMargin = ResHelper.dpToPx(0);
                switchAccountContainer.setLayoutParams(params);
            }

            if (agreementContainer != null && agreementContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) agreementContainer.getLayoutParams();
                params.topMargin = ResHelper.dpToPx(0);
                params.bottomMargin = ResHelper.dpToPx(0);
                agreementContainer.setLayoutParams(params);
            }

            if (agreementText != null) {
                agreementText.setLineSpacing(0, 1.0f);
            }
        }
    }

    /**
     * Nothing happens until a presenter is set. A code that reaches CODE_LENGTH digits hides the
     * keyboard and submits the phone and code together. Edits to the phone field instead recolour
     * and enable the get-code button according to StringUtils.isPhoneNumber.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (presenter == null) {
            return;
        }
        if (s == idcodeEdit.getEditableText() && s.length() == CODE_LENGTH) {
            SystemUtil.hideSoftInput(idcodeEdit.getContext(), idcodeEdit);
            Editable phoneText = phoneEdit.getText();
            Editable idcodeText = idcodeEdit.getText();
            presenter.onIdcodeComplete(phoneText != null ? phoneText.toString() : "", idcodeText != null ? idcodeText.toString() : "");
        } else if (s == phoneEdit.getEditableText()) {
            int radius = ResHelper.getDimenInt(R.dimen.icon_login_third_part_radius);
            String phoneStr = phoneEdit.getText() != null ? phoneEdit.getText().toString() : "";
            if (StringUtils.isPhoneNumber(phoneStr)) {
                getIdcodeBtn.setEnabled(true);
                getIdcodeBtn.setBackground(new RoundRectDrawable(radius, ResHelper.getColor("default_purpleblue")));
                getIdcodeBtn.setTextColor(ResHelper.getColor("White_Constant"));
            } else {
                getIdcodeBtn.setEnabled(false);
                getIdcodeBtn.setBackground(new RoundRectDrawable(radius, ResHelper.getColorWithAlpha("default_purpleblue", 0.5F)));
                getIdcodeBtn.setTextColor(ResHelper.getColorWithAlpha("White_Constant", 0.5F));
            }
        }
    }

    /**
     * Both cancel and dismiss clear the shared flag, whichever way the dialog closes.
     */
    @Override
    public void cancel() {
        super.cancel();
        LoginDialog.isShowing = false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LoginDialog.isShowing = false;
    }

    /**
     * Called once a code has been sent. It swaps to the code panel, shows the target number,
     * disables resend and starts the 60 second countdown, which re-enables it when done.
     */
    @Override
    public void enterIdcodePanel(String phone) {
        phoneContainer.setVisibility(View.GONE);
        idcodeContainer.setVisibility(View.VISIBLE);
        idcodeEdit.requestFocus();
        sendTipText.setText(ResHelper.getString(R.string.personal_login_send_tip_pre) + phone);
        retrieveIdcodeBtn.setBackground(new RoundRectDrawable(
                ResHelper.getDimenInt(R.dimen.icon_login_third_part_radius), ResHelper.getColorWithAlpha("default_purpleblue", 0.5F)));
        retrieveIdcodeBtn.setEnabled(false);
        idcodeCountDown.start();
        LoginStat.reportNotReceiveVerifyCodeExposure(false);
    }

    /**
     * Assumes the dialog was built with an Activity context, as do the casts of mContext
     * elsewhere.
     */
    @Override
    public Activity getActivity() {
        return (Activity) contentView.getContext();
    }

    /**
     * Portrait wraps its height, landscape fills it.
     */
    @Override
    protected int getDialogHeight() {
        if (SystemInfo.INSTANCE.isScreenPortrait((Activity) mContext)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogWidth() {
        if (SystemInfo.INSTANCE.isScreenPortrait((Activity) mContext)) {
            // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so portrait spans the full
            // width. Landscape uses a fixed 335dp.
            return -1;
        } else {
            return ResHelper.dpToPx(335);
        }
    }

    @Override
    public String getPageName() {
        return "Page_quark_login";
    }

    @Override
    public String getSpm() {
        return Spm.build("12518198");
    }

    /**
     * Each platform getter returns null until that platform's button has been added by
     * addThirdPartyButton.
     */
    @Override
    public View getTaoBaoBtn() {
        return taobaoIcon;
    }

    @Override
    public View getAliPayBtn() {
        return alipayIcon;
    }

    @Override
    public View getDingDingBtn() {
        return dingdingIcon;
    }

    @Override
    public View getQQBtn() {
        return qqIcon;
    }

    @Override
    public View getWeiboBtn() {
        return weiboIcon;
    }

    @Override
    public View getWeixinBtn() {
        return wechatIcon;
    }

    @Override
    public View getGetIdcodeBtn() {
        return getIdcodeBtn;
    }

    @Override
    public View getRetrieveIdcodeBtn() {
        return retrieveIdcodeBtn;
    }

    @Override
    public void hideWeixin() {
    }

    /**
     * Clicks are told apart by view identity. An icon field that is still null can never match the
     * non-null clicked view. Every login route except the phone edit and "other" goes through the
     * agreement check first.
     */
    @Override
    public void onClick(View v) {
        if (presenter == null) {
            return;
        }
        // Passes the sheet direction and theme to the presenter. The dialog closes itself here
        // only in dark theme.
        if (v == editPhoneBtn) {
            List<Object> params = new ArrayList<>();
            params.add(slideDirection);
            params.add(isDarkTheme);
            presenter.onClickPhoneEdit(params);
            if (isDarkTheme) {
                dismiss();
            }
        } else if (v == hotKeyBtn) {
            checkAgreementThen(this::onOneKeyLoginConfirmed);
        } else if (v == otherIcon) {
            refreshThirdPartyButtons();
        } else if (v == weiboIcon) {
            checkAgreementThen(this::onWeiboConfirmed);
        } else if (v == qqIcon) {
            checkAgreementThen(this::onQqConfirmed);
        } else if (v == wechatIcon) {
            checkAgreementThen(this::onWeixinConfirmed);
        } else if (v == taobaoIcon) {
            checkAgreementThen(this::onTaobaoConfirmed);
        } else if (v == dingdingIcon) {
            checkAgreementThen(this::onDingdingConfirmed);
        } else if (v == alipayIcon) {
            checkAgreementThen(this::onAlipayConfirmed);
        } else if (v == getIdcodeBtn) {
            checkAgreementThen(this::onIdcodeRequestConfirmed);
        } else if (v == retrieveIdcodeBtn) {
            checkAgreementThen(this::onGetIdcodeConfirmed);
        } else if (v == noRetrieveBtn) {
            // The helper gets this dialog and the phone field to handle the "code not received"
            // action.
            PersonalLoginHelper.onNoVerifyCodeReceived(this, phoneEdit);
        }
    }

    /**
     * Repaints every themed view with fresh colours and drawables. Both code buttons get the
     * half-alpha disabled look; the get-code button is repainted on the next phone edit.
     * applyDialogBackground runs last so its dark-theme overrides of the title, phone text and
     * edit icon win over the defaults set here.
     */
    @Override
    public void onThemeChange() {
        super.onThemeChange();
        int radius = ResHelper.getDimenInt(R.dimen.icon_login_third_part_radius);
        int disabledBg = ResHelper.getColorWithAlpha("default_purpleblue", 0.5F);
        getIdcodeBtn.setBackground(new RoundRectDrawable(radius, disabledBg));
        getIdcodeBtn.setTextColor(ResHelper.getColorWithAlpha("White_Constant", 0.5F));
        retrieveIdcodeBtn.setBackground(new RoundRectDrawable(radius, disabledBg));
        retrieveIdcodeBtn.setTextColor(ResHelper.getColor("White_Constant"));
        hotKeyBtn.setBackground(new RoundRectDrawable(radius, ResHelper.getColor("default_purpleblue")));
        hotKeyBtn.setTextColor(ResHelper.getColor("White_Constant"));
        phoneNumberText.setTextColor(ResHelper.getColor("Default_Black100"));
        editPhoneBtn.setImageDrawable(ResHelper.getDrawable("personal_login_edit.png"));
        hotKeyPhoneLayout.setBackground(ResHelper.createRoundRectDrawable(ResHelper.dpToPx(12), ResHelper.getColor("OnPage_Bg_Grey2")));
        int bgColor = ResHelper.getColor("Panel_Bg_Grey");
        phoneEdit.setMetTextColor(ResHelper.getColor("Default_Black100"));
        phoneEdit.setMetHintTextColor(ResHelper.getColor("Default_Grey50"));
        phoneEdit.setPrimaryColor(ResHelper.getColor("bookmark_edittext_primary_color"));
        phoneEdit.setBaseColor(ResHelper.getColor("bookmark_edittext_base_color"));
        phoneEdit.setBackground(new RoundRectDrawable(radius, bgColor));
        idcodeEdit.setMetTextColor(ResHelper.getColor("default_maintext_gray"));
        idcodeEdit.setMetHintTextColor(ResHelper.getColor("bookmark_edittext_text_hint_color"));
        idcodeEdit.setPrimaryColor(ResHelper.getColor("bookmark_edittext_primary_color"));
        idcodeEdit.setBaseColor(ResHelper.getColor("bookmark_edittext_base_color"));
        idcodeEdit.setBackground(new RoundRectDrawable(radius, bgColor));
        dividerView.setBackgroundColor(ResHelper.getColor("Line"));
        radius = ResHelper.getDimenInt(R.dimen.personal_send_tip_radius);
        int whiteBg = ResHelper.getColor("default_background_white");
        sendTipText.setTextColor(ResHelper.getColor("default_commentstext_gray"));
        sendTipText.setBackground(new RoundRectDrawable(radius, whiteBg));
        noRetrieveBtn.setTextColor(ResHelper.getColor("Icon_Blue"));
        // Removing the button drawable leaves the background image as the only checkbox graphic.
        agreementCheckBox.setButtonDrawable((android.graphics.drawable.Drawable) null);
        Drawable checkDrawable = ResHelper.getDrawable("personal_agreement_checkbox_off.png");
        if (isDarkTheme) {
            ResourcesTransformer.transformDrawable(checkDrawable, 2);
        }
        agreementCheckBox.setBackgroundDrawable(checkDrawable);
        agreementText.setTextColor(ResHelper.getColor("Text_Black"));
        applyDialogBackground();
    }

    /**
     * Must be called after construction and before use. init reads accountDefine both to look up
     * CMS data and to check the entry type.
     */
    @Override
    public void putInitExtras(AccountDefine define) {
        this.accountDefine = define;
        init();
        StatAgent.updatePageProperties(this, LoginStatDef.getPageArgs(accountDefine));
    }

    /**
     * The cast fails with ClassCastException for any presenter that is not a
     * PersonalLoginContract.Presenter.
     */
    @Override
    public void setPresenter(MvpPresenter presenter) {
        this.presenter = (PersonalLoginContract.Presenter) presenter;
    }

    @Override
    public void show() {
        super.show();
        LoginDialog.isShowing = true;
    }

    /**
     * Setting the text fires afterTextChanged, which updates the get-code button for the new
     * number.
     */
    public void setPhoneNumberText(String phone) {
        if (phoneEdit != null) {
            phoneEdit.setText(phone);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * A link that carries its own text. On tap it picks the agreement to open by matching that
     * text. Known agreements are checked first, then the CMS business agreements in order.
     */
    public class PrivacyClickableSpan extends ClickableSpan {
        private String linkText;

        public PrivacyClickableSpan(String linkText) {
            this.linkText = linkText;
        }

        // no underline or link color; styling comes from the other spans
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        /**
         * Ignored until a presenter exists. It leaves full-screen mode before navigating, so the
         * agreement page can be seen.
         */
        @Override
        public void onClick(View view) {
            if (presenter == null) {
                return;
            }
            if (loginCallback != null) {
                loginCallback.onExitFullScreen();
            }
            if (StringUtils.equals(softwareAgreementText, linkText)) {
                presenter.gotoSoftwareAgreement();
                dismissAfterAgreement();
            } else if (StringUtils.equals(privacyAgreementText, linkText)) {
                presenter.gotoPrivacyAgreement();
                dismissAfterAgreement();
            } else if (StringUtils.equals(authAgreementName, linkText)) {
                presenter.gotoMobileAuthAgreement(mobileAuthToken);
                dismissAfterAgreement();
            } else {
                // The first business agreement whose text equals the link opens its link; later
                // duplicates are skipped.
                for (LoginConfigCmsData.BusinessAgreement businessAgreement : businessAgreements) {
                    if (businessAgreement != null && TextUtils.equals(businessAgreement.text, linkText)) {
                        presenter.gotoBusinessAgreement(businessAgreement.text, businessAgreement.link);
                        dismissAfterAgreement();
                        break;
                    }
                }
            }
        }

        /**
         * A CMS flag, on by default, chooses cancel over dismiss. cancel also notifies cancel
         * listeners. Any open confirm dialog is closed too, since it shares these link spans.
         */
        private void dismissAfterAgreement() {
            if (CMSServiceUtil.getBooleanConfig("cms_login_cancel_send_notify", true)) {
                LoginDialog.this.cancel();
            } else {
                LoginDialog.this.dismiss();
            }
            if (agreementDialog != null) {
                agreementDialog.dismiss();
            }
        }
    }
}
