/*
 * Shows a details screen for one runtime permission, named by the "permissionType" string extra of
 * the launching intent. onCreate sets the layout and wires a button that opens the system
 * app-details settings page for this package. onResume reads the extra, picks a name, description
 * and icon, and fills the views and toolbar. It finishes the activity when the extra is absent or
 * empty. Because the granted or denied text is built in onResume, it is recomputed whenever the
 * user returns from the settings page.
 */
package com.aliyun.tongyi.permission;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.base.TYBaseActivity;
import com.aliyun.tongyi.uikit.permission.PermissionHelper;

public class PermissionDetailActivity extends TYBaseActivity {
    /**
     * Shared by every method here: when InstrumentAPI.support accepts it for a method's key, the
     * call is handed to it and the rest of that method's body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "-1928518820")) {$surgeonFlag.surgeon$dispatch("-1928518820",new Object[]{this,savedInstanceState});return;}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        Button button = findViewById(R.id.btn_permission_manage);
        button.setText(getString(R.string.permission_btn));
        button.setOnClickListener(v -> {
            // The "package:" URI built from getPackageName() makes the settings screen open on
            // this app rather than a general list.
            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(localIntent);
        });
    }

    @Override
    protected void onResume() {

        if (InstrumentAPI.support($surgeonFlag, "1768865191")) {$surgeonFlag.surgeon$dispatch("1768865191",new Object[]{this});return;}
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        // With no extras, or an empty permissionType below, there is nothing to describe, so the
        // activity finishes before it touches any views.
        if(null == bundle) {
            finish();
            return;
        }
        String permissionType = bundle.getString("permissionType");
        if(TextUtils.isEmpty(permissionType)) {
            finish();
            return;
        }
        // These defaults stay for any permissionType the switch does not match: such a value gets
        // the microphone texts but the icon_input_voice drawable, while RECORD_AUDIO itself gets
        // icon_permission_mic.
        String permissionName = getString(R.string.permission_mic);
        String permissionDescription = getString(R.string.permission_description_mic);
        int resId = R.drawable.icon_input_voice;
        switch (permissionType) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionName = getString(R.string.permission_storage);
                permissionDescription = getString(R.string.permission_description_storage_photo);
                resId = R.drawable.icon_permission_storage;
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionName = getString(R.string.permission_mic);
                permissionDescription = getString(R.string.permission_description_mic);
                resId = R.drawable.icon_permission_mic;
                break;
        }
        TextView textView = findViewById(R.id.tv_permission_title);
        // The granted state is read again on each resume; e.g. a granted RECORD_AUDIO gives the
        // 已允许 prefix before the formatted permission_common_title, and a denied one gives 已禁止.
        boolean hasRef = PermissionHelper.hasPermission(permissionType);
        textView.setText((hasRef ? "已允许" : "已禁止") + getString(R.string.permission_common_title, permissionName));
        prepareToolbar(getString(R.string.permission_toolbar_title, permissionName));
        textView = findViewById(R.id.tv_permission_description);
        textView.setText(permissionDescription);
        ImageView imageView = findViewById(R.id.iv_permission_icon);
        imageView.setBackgroundResource(resId);
    }

    private void prepareToolbar(String title) {
        if (InstrumentAPI.support($surgeonFlag, "407261353")) {$surgeonFlag.surgeon$dispatch("407261353",new Object[]{this,title});return;}
        // Setting the layout's toolbar as the action bar lets getSupportActionBar() return it; its
        // default title is hidden so only the toolbar_title view shows the text.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        ImageView backBtn = findViewById(R.id.iv_back_btn);
        LinearLayout dashboard = findViewById(R.id.return_left);
        // The back icon and the return_left container both lead to onBackPressed, so a tap on
        // either leaves the screen the same way.
        backBtn.setOnClickListener(v -> onBackPressed());
        dashboard.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1686336663")) {$surgeonFlag.surgeon$dispatch("1686336663",new Object[]{this,v});return;}
                onBackPressed();
            }
        });
    }
}
