/*
 * Shows the personal centre menu and routes each row tap to another screen, handles sign-out, and
 * runs the microphone-permission flow for opening voice chat. onCreate wires the header and the
 * menu rows to this activity as the shared click listener and registers it on the default
 * EventBus, and onDestroy unregisters it. onClick either launches GeneralActivity directly
 * (message centre), opens a confirmation dialog whose confirm button sends the logout request, or
 * sets actionId so one shared launch at the end opens GeneralActivity. When recording permission
 * is missing, a MessageEvent is posted; onMessageEvent asks for the permission, and
 * onRequestPermissionsResult opens VoiceChatNewActivity once it is granted.
 */
package com.aliyun.tongyi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.ToastUtils;
import com.aliyun.tongyi.network.HttpClient;
import com.aliyun.tongyi.permission.GeneralActivity;
import com.aliyun.tongyi.personal.PersonalConst;
import com.aliyun.tongyi.qrcode.AlipayScanQrActivity;
import com.aliyun.tongyi.test.TestRenderActivity;
import com.aliyun.ut.tracker.SPM;
import com.aliyun.tongyi.ut.UtTracker;
import com.aliyun.tongyi.utils.ActivityRecordManager;
import com.aliyun.tongyi.utils.PermissionUtils;
import com.aliyun.tongyi.widget.actionsheet.LogoutDialog;
import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.widget.header.TYHeader;
import com.ut.mini.UTAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The page name here is the same string that every UtTracker.track call in this class passes as
 * its page argument.
 */
@SPM(page = "Qwen-App-Page-Mine", value = "5176.28505476")
public class PersonalCenterActivity extends TongYiBaseActivity implements View.OnClickListener {

    private TYHeader header;
    private RelativeLayout accountLayout;
    private ImageView accountImage;
    private RelativeLayout messageLayout;
    private ImageView messageImage;
    private RelativeLayout authorityLayout;
    private ImageView authorityImage;
    private RelativeLayout feedbackLayout;
    private ImageView feedbackImage;
    private RelativeLayout applicationLayout;
    private ImageView applicationImage;
    private TextView signOut;

    private View testLauncher;
    private View testPage;
    private View testVoice;
    private View switchEnv;

    /**
     * Request code sent by onMessageEvent and checked in onRequestPermissionsResult, so both must
     * use this same field.
     */
    private int AUDIO_REQUEST_CODE = 2456;
    /**
     * Written on every click and read only inside that same onClick call; -1 means the shared
     * GeneralActivity launch is skipped.
     */
    private int actionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);

        header = findViewById(R.id.header);
        header.showLeft();
        header.setTitle("个人中心");
        // The header's back arrow closes this screen.
        header.setLeftButtonClickListener((v)->finish());

        accountLayout = findViewById(R.id.account_layout);
        accountImage = findViewById(R.id.account_image);
        messageLayout = findViewById(R.id.message_layout);
        messageImage = findViewById(R.id.message_image);
        authorityLayout = findViewById(R.id.authority_layout);
        authorityImage = findViewById(R.id.authority_image);
        feedbackLayout = findViewById(R.id.feedback_layout);
        feedbackImage = findViewById(R.id.feedback_image);
        applicationLayout = findViewById(R.id.application_layout);
        applicationImage = findViewById(R.id.application_image);
        signOut = findViewById(R.id.sign_out);

        accountLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        authorityLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        applicationLayout.setOnClickListener(this);
        signOut.setOnClickListener(this);
        // Needed for onMessageEvent to receive posts; it must stay paired with the unregister in
        // onDestroy, or the bus would keep a reference to this activity after it is destroyed.
        EventBus.getDefault().register(this);
    }

    private void openAlipayScan(View view) {
        Intent intent = new Intent(this, AlipayScanQrActivity.class);
        startActivity(intent);
    }

    private void openRenderTest(View view) {
        Intent intent = new Intent(this, TestRenderActivity.class);
        startActivity(intent);
    }

    /**
     * Instead of requesting the permission here, posts an event with the permission name;
     * onMessageEvent turns it into the system request when this activity is on top. With the
     * permission already held, voice chat opens at once.
     */
    private void requestAudioOrOpenVoice(View view) {
        if (!PermissionUtils.INSTANCE.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            EventBus.getDefault().post(new MessageEvent("requestPermission", Manifest.permission.RECORD_AUDIO));
        } else {
            Intent intent = new Intent(this, VoiceChatNewActivity.class);
            startActivity(intent);
        }
    }

    private void openSettings(View view) {
        // Hands off to PermissionUtils to open this app's system settings page.
        PermissionUtils.INSTANCE.openAppSettings(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // actionId (0 to 4) indexes this array and GeneralActivity's pages: 0 permissions, 2 feedback,
        // 3 about, 4 account; the message centre is GeneralActivity's page of a given address.
        String[] strings = getResources().getStringArray(R.array.menu_array_name);

        // Reset first so a value from an earlier click cannot carry over; for example, after an
        // account tap sets 4, a later sign-out tap must not reopen the account page.
        actionId = -1;
        switch (v.getId()) {
            case R.id.account_layout:
                UtTracker.track(this, "Qwen-App-Page-Mine", "menuBtnAccountManager", null);
                actionId = 4;
                break;
            case R.id.message_layout:
                UtTracker.track(this, "Qwen-App-Page-Mine", "menuBtnMessageCenter", null);
                // Launched directly with a fixed index of 5 and a page URL; actionId stays -1, so
                // the shared launch below does not fire a second time.
                startActivity(new Intent(this, GeneralActivity.class).putExtra(GeneralActivity.PAGE_NAME, getString(R.string.personal_center_message))
                        .putExtra(GeneralActivity.PAGE_INDEX, 5).putExtra(GeneralActivity.PAGE_URL, PersonalConst.PAGE_MESSAGE_CENTER));
                break;
            case R.id.authority_layout:
                UtTracker.track(this, "Qwen-App-Page-Mine", "menuBtnRightManagement", null);
                actionId = 0;
                break;
            case R.id.feedback_layout:
                actionId = 2;
                UtTracker.track(this, "Qwen-App-Page-Mine", "openSystemFeedbackModal", null);
                break;
            case R.id.application_layout:
                UtTracker.track(this, "Qwen-App-Page-Mine", "aboutUs", null);
                actionId = 3;
                break;
            case R.id.sign_out:
                // The logout request is sent only from the dialog's confirm callback; cancelling
                // leaves the session alone.
                new LogoutDialog(this, new LogoutDialog.SureClickListener() {
                    @Override
                    public void onSureClick() {
                        // GET with an empty body; the callback decides success from the "success"
                        // flag in the returned JSON.
                        HttpClient.getInstance().request(ApiUrls.URL_LOG_OUT, "GET", "", new HttpClient.ResponseCallback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                super.onSuccess(result);
                                try {
                                    // A false flag gives the failure toast, and a JSONException
                                    // while reading the flag is treated the same way in the catch
                                    // below.
                                    if (result.getBoolean("success")) {
                                        ToastUtils.showToast(PersonalCenterActivity.this, PersonalCenterActivity.this.getString(R.string.logout_success));
                                        // Built on the application context, carrying the logout
                                        // URL under "url" and the new-task flag, then started from
                                        // this activity.
                                        Intent intent = new Intent(SystemUtils.sApplication, LoginActivity.class);
                                        // 清除 WebView 的 cookies
                                        CookieManager.getInstance().removeAllCookie();
                                        intent.putExtra("url", ApiUrls.BASE_LOGOUT_URL);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Clears the global "c6" property on the default UT
                                        // tracker so later events no longer carry it after logout.
                                        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("c6","");
                                        PersonalCenterActivity.this.startActivity(intent);
                                        // Finishing here means the back button on the login screen
                                        // does not return to this menu.
                                        PersonalCenterActivity.this.finish();
                                    } else {
                                        ToastUtils.showToast(PersonalCenterActivity.this, PersonalCenterActivity.this.getString(R.string.logout_fail));

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(PersonalCenterActivity.this, PersonalCenterActivity.this.getString(R.string.logout_fail));
                                }
                            }

                        });
                    }
                }).showMenu();
                // Logged when the dialog is shown, before the user confirms or cancels.
                UtTracker.track(this, "Qwen-App-Page-Mine", "clkLogOut", null);
                break;
            default:
                break;
        }
        // Shared launch: actionId picks both the title and the index. For example, the authority
        // row sets 0, so the page_name extra is strings[0] and page_index is 0.
        if (actionId != -1) {
            Intent intent = new Intent(this, GeneralActivity.class);
            intent.putExtra("page_name", strings[actionId]);
            intent.putExtra("page_index", actionId);
            startActivity(intent);
        }
    }

    /**
     * Every registered subscriber receives the post, so the top-activity check below limits the
     * request to the instance the user is looking at.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        if ("requestPermission".equalsIgnoreCase(messageEvent.type)) {
            if (!(ActivityRecordManager.INSTANCE.getTopActivityRecord() instanceof PersonalCenterActivity)) {
                return;
            }
            // Asks for the permission carried in the event's data, and shows the rationale text
            // next to the system prompt.
            ActivityCompat.requestPermissions(this, new String[]{messageEvent.data}, AUDIO_REQUEST_CODE);
            PermissionUtils.INSTANCE.showRationale(this, getString(R.string.permission_audio_title), getString(R.string.permission_audio_content));
        }
    }

    /**
     * Only the first result is read, because exactly one permission is requested. An empty result
     * array, which Android delivers when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AUDIO_REQUEST_CODE == requestCode) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, VoiceChatNewActivity.class);
                    startActivity(intent);
                    PermissionUtils.INSTANCE.onPermissionGranted();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    PermissionUtils.INSTANCE.onPermissionDenied(this);
                }
            }
        }
    }
}
