/*
 * Hosts a TYPHAFragment as the full content of a WebView-based activity and forwards the launching
 * intent's extras to it as fragment arguments. The screen is marked to UT analytics as H5 content
 * in a WebView. Back presses go to JavaScript when native back is disabled; otherwise the activity
 * finishes once only the first fragment is left.
 */
package com.aliyun.tongyi.browser.pha;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import androidx.fragment.app.Fragment;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.browser.TYWebViewActivity;
import com.taobao.pha.core.ui.fragment.AppFragment;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

public class TYPHAActivity extends TYWebViewActivity {
    private static final String TAG = "TYPHAActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks this page as H5-in-WebView for UT analytics before the content is built.
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(this, UTPageStatus.UT_H5_IN_WebView);
        setContentView(R.layout.activity_ty_pha);
        Bundle args = getIntent().getExtras();
        String className = TYPHAFragment.class.getName();
        // Builds the fragment by class name, with the intent extras (possibly null) as its
        // arguments.
        Fragment fragment = Fragment.instantiate(this, className, args);
        // The fragment is tagged with AppFragment's class name and put on the back stack, so this
        // first fragment counts as one entry.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.pha_app_container, fragment,
                        AppFragment.class.getName())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // 禁用原生返回时，把返回手势交给 JS 处理
        if (getDisableNativeBackPress()) {
            WVStandardEventCenter.postNotificationToJS("TYWebContainerGestureBackNotification", "");
            return;
        }
        // One entry means only the initial fragment is left; popping it would leave an empty
        // container, so the activity closes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Modal with a fixed title and a single OK button that only dismisses the dialog.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("图片不符合要求").setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
