/*
 * Test screen whose four buttons each call setSessionStatusAndContent on one TYPluginView. The
 * buttons pass status 1, 2, 3 or 4, the same content string and false, so each status can be shown
 * by hand.
 */
package com.aliyun.tongyi;

import android.os.Bundle;
import android.view.View;

import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.agent.pluginview.TYPluginView;

public class TestSessionStatusActivity extends TongYiBaseActivity {

    /**
     * The field has the same name as its type; in expressions the variable obscures the type, so
     * the calls below go to this instance.
     */
    private TYPluginView TYPluginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_session_status);
        TYPluginView = findViewById(R.id.session_status);
        findViewById(R.id.btn_loading).setOnClickListener(v -> {
            TYPluginView.setSessionStatusAndContent(1, "code_interpreter_test", false);
        });
        findViewById(R.id.btn_finished).setOnClickListener(v -> {
            TYPluginView.setSessionStatusAndContent(2, "code_interpreter_test", false);
        });
        findViewById(R.id.btn_failed).setOnClickListener(v -> {
            TYPluginView.setSessionStatusAndContent(3, "code_interpreter_test", false);
        });
        findViewById(R.id.btn_stopped).setOnClickListener(v -> {
            TYPluginView.setSessionStatusAndContent(4, "code_interpreter_test", false);
        });

    }
}
