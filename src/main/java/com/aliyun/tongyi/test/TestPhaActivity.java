/*
 * Test screen that loads a PHA page fragment into the layout_pha container, passing the launching
 * intent's extras as the fragment's arguments.
 */
package com.aliyun.tongyi.test;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.browser.pha.TYPHAFragment;
import com.aliyun.tongyi.ut.PageTrack;

@PageTrack(page = "Qwen-App-Page-Welcome", value = "5176.28517638")
public class TestPhaActivity extends AppCompatActivity {

    private void testPhaFragment(Bundle bundle) {
        final Fragment fragment = Fragment.instantiate(this, TYPHAFragment.class.getName(), bundle);
        final FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the container, and addToBackStack lets Back
        // undo the swap; commitAllowingStateLoss still commits after state is saved, at the cost
        // of the change being lost on restore.
        fragmentTransaction.replace(R.id.layout_pha, fragment, TYPHAFragment.class.getName())
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * 演示不使用fragment机制直接加载PHA链接地址
     */
    private void testWVUCWebView() {
        setContentView(R.layout.layout_pull);
        final WVUCWebView webView = findViewById(R.id.webview_1);

        final String url1 = "https://pre.chat-app.example/app/hybrid/agent-chat-next?pha=true";
        webView.loadUrl(url1);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pha_test);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            testPhaFragment(getIntent().getExtras());
        }
    }

}
