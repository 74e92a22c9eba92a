/*
 * Screen telling the user that multi-code scanning is not supported. The header's back button goes
 * through onBackPressed, so any back handling applies. The close button calls finish directly and
 * skips that handling.
 */
package com.aliyun.tongyi.qrcode;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.widget.header.TYHeader;

public class MultiScanQrNotSupportActivity extends TongYiBaseActivity {
    private final String TAG = "MultiScanQrNotSupportActivity";
    private TYHeader header;
    private AppCompatButton btnClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliyun_scan_qr_multi_not_support);
        header = findViewById(R.id.header);
        header.showLeft();
        header.setLeftButtonClickListener(v -> {
            onBackPressed();
        });

        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(view -> {
            finish();
        });
    }
}
