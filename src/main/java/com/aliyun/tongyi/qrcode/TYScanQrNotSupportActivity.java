/*
 * Shows a fixed layout with a header and a close button, and offers two ways to leave it. The
 * header's left button goes through back-press handling, and the close button ends the activity
 * directly.
 */
package com.aliyun.tongyi.qrcode;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.aliyun.tongyi.base.TYBaseActivity;
import com.aliyun.tongyi.widget.header.TYHeader;
import com.bririlin.browser.R;

public class TYScanQrNotSupportActivity extends TYBaseActivity {

    private final String TAG = "MultiScanQrNotSupportActivity";

    private TYHeader header;
    private AppCompatButton btnClose;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliyun_scan_qr_multi_not_support);
        header = findViewById(R.id.header);
        header.showLeft();
        header.setLeftButtonClickListener((v) -> {
            // Uses onBackPressed rather than finish, so any back handling overridden in the base
            // activity still runs here.
            onBackPressed();
        });
        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener((v) -> {
            finish();
        });
    }
}
