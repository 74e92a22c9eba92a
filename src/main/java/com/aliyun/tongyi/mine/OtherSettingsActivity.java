/*
 * Settings screen that sends taps on its rows to one onClick handler. That handler logs a UT event
 * and then does one of three things: opens a PHA page titled from menu_array_name, starts an
 * activity, or shows the logout dialog. Asking for the microphone permission takes a detour
 * through EventBus. A "requestPermission" message is posted, and onMessageEvent makes the system
 * request, but only while this activity is on top. onRequestPermissionsResult then starts voice
 * chat if the permission was granted. The EventBus registration lives from onCreate to onDestroy,
 * so the handler also gets messages while the screen is in the background.
 */
package com.aliyun.tongyi.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.aliyun.tongyi.Constants;
import com.aliyun.tongyi.setting.SettingConst;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.VoiceChatNewActivity;
import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.browser.TYWebViewActivity;
import com.aliyun.tongyi.browser.pha.TYPHAUtil;
import com.aliyun.tongyi.kit.utils.EventMessage;
import com.aliyun.tongyi.login.LoginManager;
import com.aliyun.tongyi.qrcode.TYScanQrActivity;
import com.aliyun.tongyi.ut.PageTrack;
import com.aliyun.tongyi.ut.UtTracker;
import com.aliyun.tongyi.utils.ActivityRecordManager;
import com.aliyun.tongyi.utils.DeveloperUtil;
import com.aliyun.tongyi.utils.PermissionUtils;
import com.aliyun.tongyi.widget.actionsheet.LogoutDialog;
import com.aliyun.tongyi.widget.header.TYHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The page name and value here are repeated as literals in every UtTracker.trackEvent call in
 * onClick, so changing one means changing all of them.
 */
@PageTrack(page = "Qwen-App-Page-Mine-Other", value = "5176.28979385")
public class OtherSettingsActivity extends TongYiBaseActivity implements View.OnClickListener {


    private RelativeLayout accountLayout;

    private RelativeLayout privacyLayout;

    private RelativeLayout authorityLayout;

    private RelativeLayout feedbackLayout;

    private RelativeLayout applicationLayout;

    private TextView signOut;


    private TYHeader header;
    /**
     * Index into menu_array_name that picks the PHA page title. onClick sets it back to -1 on
     * every tap, so a row that sets no index leaves it at -1.
     */
    private int actionId;


    private ImageView accountImage;
    private ImageView authorityImage;
    private ImageView feedbackImage;
    private ImageView applicationImage;

    /**
     * The layout includes this row, but onCreate always hides it.
     */
    private View doubleListLayout;

    private View switchEnv;

    private View personListLayout;

    private View thirdListLayout;



    private View testLauncher;
    private View testVoice;
    private View testPage;

    /**
     * Opened in TYWebViewActivity when the personal_list row is tapped.
     */
    private final String personListUrl = "https://privacy-center.example/privacy-center-h5/index.html?aliAppName=TONGYI#/pinfolist/home";

    /**
     * Links the requestPermissions call in onMessageEvent to the check in
     * onRequestPermissionsResult; any value works as long as both use this field.
     */
    private int AUDIO_REQUEST_CODE = 2456;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call below, which would return null without the
        // inflated layout.
        setContentView(R.layout.activity_settings);
        header = (TYHeader) findViewById(R.id.header);
        header.showLeft();
        header.setTitle(getString(R.string.personal_other_setting_title));
        header.setLeftButtonClickListener(view -> finish());

        accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
        accountImage = (ImageView) findViewById(R.id.account_image);
        privacyLayout = (RelativeLayout) findViewById(R.id.privacy_layout);
        authorityLayout = (RelativeLayout) findViewById(R.id.authority_layout);
        authorityImage = (ImageView) findViewById(R.id.authority_image);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        feedbackImage = (ImageView) findViewById(R.id.feedback_image);
        applicationLayout = (RelativeLayout) findViewById(R.id.application_layout);
        applicationImage = (ImageView) findViewById(R.id.application_image);
        signOut = (TextView) findViewById(R.id.sign_out);

        doubleListLayout = findViewById(R.id.double_list);
        personListLayout = findViewById(R.id.personal_list);
        thirdListLayout = findViewById(R.id.third_list);

        // Every row shares this activity as its listener, and onClick tells them apart by view id.
        accountLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        authorityLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        applicationLayout.setOnClickListener(this);
        signOut.setOnClickListener(this);
        personListLayout.setOnClickListener(this);
        thirdListLayout.setOnClickListener(this);


        doubleListLayout.setVisibility(View.GONE);

        // Paired with the unregister in onDestroy. EventBus delivers to the @Subscribe method
        // onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 以下点击处理当前未绑定到任何视图
    private void openScanQr(View view){
        startActivity(new Intent(this, TYScanQrActivity.class));
    }

    private void startVoiceChat(View view){
        // When the permission is still needed, this posts an event instead of asking directly.
        // Each subscribed activity receives it, and the one on top performs the request in
        // onMessageEvent.
        if (PermissionUtils.INSTANCE.shouldRequestPermission("android.permission.RECORD_AUDIO")) {
            EventBus.getDefault().post(new EventMessage("requestPermission", "android.permission.RECORD_AUDIO"));
        } else {
            startActivity(new Intent(this, VoiceChatNewActivity.class));
        }
    }

    private void openDeveloperOptions(View view){
        DeveloperUtil.showDeveloperDialog(this);
    }

    @Override
    public void onClick(View view) {

        // Read again on every tap. The account row reads index 4, so the array needs at least five
        // entries or an ArrayIndexOutOfBoundsException is thrown.
        String[] menuArrayName = OtherSettingsActivity.this.getResources().getStringArray(R.array.menu_array_name);
        actionId = -1;
        switch (view.getId()) {
            case R.id.account_layout:
                UtTracker.trackEvent("5176.28979385", "Qwen-App-Page-Mine-Other", "menuBtnAccountManager", null);
                actionId = 4;
                // Example: the account row sets actionId to 4, so the page opened at URL_ACCOUNT
                // gets menuArrayName[4] as its title.
                TYPHAUtil.startPHA(Uri.parse(SettingConst.URL_ACCOUNT), menuArrayName[actionId], OtherSettingsActivity.this);
                break;
            case R.id.personal_list:
                TYWebViewActivity.launch(this, personListUrl);
                break;
            case R.id.privacy_layout:
                UtTracker.trackEvent("5176.28979385", "Qwen-App-Page-Mine-Other", "menuBtnPrivacy", null);
                actionId = 1;
                TYPHAUtil.startPHA(Uri.parse(Constants.URL_MINE_PROTICOL), menuArrayName[actionId], OtherSettingsActivity.this);
                break;
            case R.id.authority_layout:
                UtTracker.trackEvent("5176.28979385", "Qwen-App-Page-Mine-Other", "menuBtnRightManagement", null);
                // This row opens a native activity, so no title is looked up; actionId is only
                // recorded as 0.
                startActivity(new Intent(OtherSettingsActivity.this, PermissionManagerActivity.class));
                actionId = 0;
                break;
            case R.id.feedback_layout:
                actionId = 2;
                UtTracker.trackEvent("5176.28979385", "Qwen-App-Page-Mine-Other", "openSystemFeedbackModal", null);
                TYPHAUtil.startPHA(Uri.parse(Constants.URL_FEEDBACK), menuArrayName[actionId], OtherSettingsActivity.this);
                break;
            case R.id.application_layout:
                UtTracker.trackEvent("5176.28979385", "Qwen-App-Page-Mine-Other", "aboutUs", null);
                actionId = 3;
                TYPHAUtil.startPHA(Uri.parse(SettingConst.URL_ABOUT), menuArrayName[actionId], OtherSettingsActivity.this);
                break;
            case R.id.sign_out:
                // loginOut runs only when the user confirms in the dialog; dismissing it does
                // nothing.
                LogoutDialog dialog = new LogoutDialog(this, new LogoutDialog.SureClickListener() {
                    @Override
                    public void onSureClick() {
                        //实现退出登录方法
                        LoginManager.INSTANCE.loginOut(true);
                    }
                });
                dialog.showMenu();
                // Logged when the dialog is shown, whether or not the user goes on to confirm
                // logout.
                UtTracker.trackEvent("5176.28979385", "Qwen-App-Page-Mine-Other", "clkLogOut", null);

                break;
        }
    }


    @Override
    @Subscribe
    public void onMessageEvent(EventMessage event) {
        // Calls the base handler first so its own event handling still runs for every message.
        super.onMessageEvent(event);
        if ("requestPermission".equalsIgnoreCase(event.action)) {
            // Every registered activity receives the broadcast. Only the activity on top asks for
            // the permission, so instances in the background don't open a second system dialog.
            if(!(ActivityRecordManager.INSTANCE.getTopActivityRecord() instanceof OtherSettingsActivity)){
                return;
            }
            ActivityCompat.requestPermissions(OtherSettingsActivity.this,
                    new String[]{String.valueOf(event.data)}, AUDIO_REQUEST_CODE);
            // Shown right after the system request is started, so the explanation appears
            // alongside the permission prompt.
            PermissionUtils.INSTANCE.showRationaleDialog(OtherSettingsActivity.this,
                    getString(R.string.permission_audio_title),
                    getString(R.string.permission_audio_content));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (AUDIO_REQUEST_CODE == requestCode) {
            // The system can return an empty array when the request is interrupted; in that case
            // neither voice chat nor the granted/denied callbacks run.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //拿到录音权限，进入录音流程
                    startActivity(new Intent(this, VoiceChatNewActivity.class));
                    // Voice chat is started first, then PermissionUtils is told about the grant.
                    PermissionUtils.INSTANCE.onGranted();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    PermissionUtils.INSTANCE.onDenied(this);
                }
            }
        }
    }
}
