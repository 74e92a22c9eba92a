/*
 * Settings screen whose rows open account, privacy, permission, feedback and about pages and offer
 * sign-out. onClick dispatches each row to a web page, a native screen or a dialog. The activity
 * registers with the default EventBus in onCreate and unregisters in onDestroy, so it receives
 * MessageEvents only while it exists. A "requestPermission" event makes the top instance request
 * that permission under AUDIO_REQUEST_CODE and show an explanation. The result callback then opens
 * the voice chat screen on grant or a guide dialog on denial.
 */
package com.aliyun.tongyi.setting.view;

import android.Manifest;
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
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.VoiceChatNewActivity;
import com.aliyun.tongyi.base.TYBaseActivity;
import com.aliyun.tongyi.browser.TYWebViewActivity;
import com.aliyun.tongyi.browser.pha.TYPHAUtil;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.login.LoginManager;
import com.aliyun.tongyi.qrcode.TYScanQrActivity;
import com.aliyun.tongyi.router.RouterUtils;
import com.aliyun.tongyi.setting.SettingConst;
import com.aliyun.tongyi.utils.ActivityRecordManager;
import com.aliyun.tongyi.utils.DeveloperUtil;
import com.aliyun.tongyi.utils.FeedbackUrlCenter;
import com.aliyun.tongyi.utils.PermissionUtil;
import com.aliyun.tongyi.widget.actionsheet.LogoutDialog;
import com.aliyun.tongyi.widget.header.TYHeader;
import com.aliyun.ut.tracker.SPM;
import com.aliyun.ut.tracker.UTTrackerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The page name here matches the page string sent with every click report in onClick.
 */
@SPM(page = "Qwen-App-Page-Mine-Other", value = "5176.28979385")
public class OtherSettingsActivity extends TYBaseActivity implements View.OnClickListener {

    private TYHeader header;
    private ImageView accountImage;

    private ImageView authorityImage;

    private ImageView feedbackImage;

    private ImageView applicationImage;

    private RelativeLayout accountLayout;

    private RelativeLayout authorityLayout;

    private RelativeLayout feedbackLayout;

    private RelativeLayout privacyLayout;

    private RelativeLayout applicationLayout;

    private TextView signOut;

    private View doubleListLayout;
    private View personListLayout;
    private View thirdListLayout;

    private View testPage;
    private View testLauncher;
    private View testVoice;
    private View switchEnv;
    /**
     * Page opened in the in-app web view when the personal_list row is tapped.
     */
    private final String personListUrl = "https://privacy.example/app/privacy-center-h5/index.html?aliAppName=TONGYI#/pinfolist/home";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        header = findViewById(R.id.header);
        header.showLeft();
        header.setTitle(getString(R.string.personal_other_setting_title));
        // The header's left button simply closes this screen.
        header.setLeftButtonClickListener(v -> finish());

        accountLayout = findViewById(R.id.account_layout);
        accountImage = findViewById(R.id.account_image);
        privacyLayout = findViewById(R.id.privacy_layout);
        authorityLayout = findViewById(R.id.authority_layout);
        authorityImage = findViewById(R.id.authority_image);
        feedbackLayout = findViewById(R.id.feedback_layout);
        feedbackImage = findViewById(R.id.feedback_image);
        applicationLayout = findViewById(R.id.application_layout);
        applicationImage = findViewById(R.id.application_image);
        signOut = findViewById(R.id.sign_out);
        doubleListLayout = findViewById(R.id.double_list);
        personListLayout = findViewById(R.id.personal_list);
        thirdListLayout = findViewById(R.id.third_list);

        accountLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        authorityLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        applicationLayout.setOnClickListener(this);
        signOut.setOnClickListener(this);
        personListLayout.setOnClickListener(this);
        thirdListLayout.setOnClickListener(this);

        // The double_list row is hidden and gets no click listener, so its case in onClick is
        // never reached from that view.
        doubleListLayout.setVisibility(View.GONE);
        // This must stay paired with the unregister in onDestroy, or the bus would keep delivering
        // events to a finished activity.
        EventBus.getDefault().register(this);

    }

    private void onScanClick(View v) {
        Intent intent = new Intent(this, TYScanQrActivity.class);
        startActivity(intent);
    }

    private void onVoiceClick(View v) {
        // Without microphone permission, this posts an event instead of requesting directly;
        // onMessageEvent then makes the request, and the voice screen opens from the permission
        // result.
        if(PermissionUtil.INSTANCE.lacksPermission(Manifest.permission.RECORD_AUDIO)){
            EventBus.getDefault().post(new MessageEvent("requestPermission", Manifest.permission.RECORD_AUDIO));
        } else {
            Intent intent = new Intent(this, VoiceChatNewActivity.class);
            startActivity(intent);
        }
    }

    private void onEnvClick(View v) {
        DeveloperUtil.procEnv(this);
    }

    private static void onEmptyClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Links the requestPermissions call in onMessageEvent to its answer in
     * onRequestPermissionsResult.
     */
    private int AUDIO_REQUEST_CODE = 2456;
    /**
     * Index into menu_array_name that picks the title for the opened page.
     */
    private int actionId;
    @Override
    public void onClick(View v) {
        // The array needs at least five entries, since actionId goes up to 4.
        String[] strings = getResources().getStringArray(R.array.menu_array_name);
        // Resetting on each click leaves -1 for rows that set no index, such as sign-out or the
        // personal list.
        this.actionId = -1;
        switch (v.getId()) {
            case R.id.account_layout:
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Mine-Other", "menuBtnAccountManager", null);
                this.actionId = 4;
                // Example: the account row sets actionId 4, so strings[4] becomes the title of the
                // opened page.
                TYPHAUtil.startPHA(Uri.parse(SettingConst.URL_ACCOUNT), strings[this.actionId], this);
                break;
            case R.id.privacy_layout:
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Mine-Other", "menuBtnPrivacy", null);
                this.actionId = 1;
                TYPHAUtil.startPHA(Uri.parse(Constants.URL_MINE_PROTICOL), strings[this.actionId], this);
                break;
            case R.id.authority_layout:
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Mine-Other", "menuBtnRightManagement", null);
                Intent intentRight = new Intent(this, PermissionManagerActivity.class);
                startActivity(intentRight);
                this.actionId = 0;
                break;
            case R.id.feedback_layout:
                this.actionId = 2;
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Mine-Other", "openSystemFeedbackModal", null);
                // The feedback row asks for its URL at click time instead of using a constant, and
                // it is routed as a web page with strings[2] as the title.
                String url = FeedbackUrlCenter.INSTANCE.getCustomerServiceUrl();
                RouterUtils.INSTANCE.routerWeb(this, url, strings[this.actionId]);

                break;
            case R.id.application_layout:
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Mine-Other", "aboutUs", null);
                this.actionId = 3;
                TYPHAUtil.startPHA(Uri.parse(SettingConst.URL_ABOUT), strings[this.actionId], this);
                break;
            case R.id.personal_list:
                TYWebViewActivity.launch(this, personListUrl);
                break;
            case R.id.third_list:
                break;
            case R.id.double_list:
                break;
            case R.id.sign_out:
                // Logout runs only when the dialog's confirm button is tapped.
                new LogoutDialog(OtherSettingsActivity.this, new LogoutDialog.SureClickListener() {
                    @Override
                    public void onSureClick() {
                        LoginManager.INSTANCE.loginOut(true);
                    }
                }).showMenu();
                // The click report is sent as soon as the dialog is shown, whether or not the user
                // confirms.
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Mine-Other", "clkLogOut", null);
                break;
        }
    }

    @Override
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);

        if("requestPermission".equalsIgnoreCase(event.type)){

            // Every registered subscriber receives the event, so only the activity on top of the
            // record stack acts on it; instances in the background return.
            if(!(ActivityRecordManager.INSTANCE.getTopActivityRecord() instanceof OtherSettingsActivity)){
                return;
            }

            // event.data carries the permission name, and the system request and the explanation
            // are shown together.
            ActivityCompat.requestPermissions(this, new String[]{event.data}, AUDIO_REQUEST_CODE);
            PermissionUtil.showPermissionStatement(this, getString(R.string.permission_audio_title), getString(R.string.permission_audio_content));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty results array, which Android returns when the request is interrupted, leads to
        // no action.
        if(AUDIO_REQUEST_CODE == requestCode && grantResults.length > 0){
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, VoiceChatNewActivity.class);
                this.startActivity(intent);
                // The explanation shown alongside the request is hidden only on grant.
                PermissionUtil.hidePermissionStatement();
            }else if (grantResults[0]==PackageManager.PERMISSION_DENIED){
                // On denial, the requested permissions are passed on to the guide dialog.
                PermissionUtil.showPermissionGuideDialog(this, permissions);
            }
        }
    }
}
