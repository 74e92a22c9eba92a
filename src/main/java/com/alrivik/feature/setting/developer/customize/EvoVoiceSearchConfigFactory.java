/*
 * Builds the voice search developer group, whose one click item opens a dialog showing the stored
 * speech recognition token. The click runs showTokenInfo, which hands off to showTokenDialog. That
 * method reads a process-shared preference string of the form token_expirySeconds, splits it and
 * writes the token, the raw expiry and the formatted expiry into a scrolling text view. The text
 * view sits in a dialog with a single confirm button.
 */
package com.alrivik.feature.setting.developer.customize;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrivik.feature.filepicker.DateFormatUtil;
import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.base.IDeveloperItemClick;
import com.alrivik.feature.setting.developer.def.DeveloperConst;
import com.alrivik.ui.prodialog.BaseProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

public class EvoVoiceSearchConfigFactory {
    public static DevSettingParentConfig createVoiceSearchConfig() {
        DevSettingParentConfig parentConfig = new DevSettingParentConfig("语音搜索", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        parentConfig.addChild(new DevSettingClickConfig("token 信息", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                showTokenInfo();
            }
        }));
        return parentConfig;
    }

    static void showTokenInfo() {
        showTokenDialog();
    }

    private static void showTokenDialog() {
        StringBuilder message = new StringBuilder();
        // 存储格式: token_过期时间(秒)
        String token = ProcessSafeSPUtil.getString("QKNUI_ASR_TOKEN_DATA", "");
        // A missing or empty preference leaves the message empty, so the dialog still opens but
        // shows no text.
        if (!TextUtils.isEmpty(token)) {
            String[] parts = token.split("_");
            // Only a value with exactly one underscore is shown; a token containing its own
            // underscore, such as "ab_cd_1800", splits into three parts and is skipped.
            if (parts.length == 2) {
                String key = parts[0];
                long time = Long.parseLong(parts[1]);
                message.append("token: ").append(key).append("\n");
                message.append("有效期: ").append(time).append("\n");
                // The expiry is stored in seconds and multiplied by 1000 before formatting, so
                // 1800 becomes 1800000 milliseconds.
                message.append("有效期: ").append(DateFormatUtil.formatTime(time * 1000L)).append("\n");
            }
        }
        BaseProDialog dialog = new BaseProDialog(ContextManager.getContext());
        dialog.setTitle("Token message");
        ScrollView scrollView = new ScrollView(ContextManager.getContext());
        // The fixed 600 dp height, converted to pixels, makes long text scroll inside the
        // ScrollView.
        dialog.addNewRow().addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResHelper.dpToPx(600.0F)));
        TextView messageView = new TextView(ContextManager.getContext());
        messageView.setText(message.toString());
        scrollView.addView(messageView);
        dialog.addNewRow().addBlankRow().addNewRow().addYesButton();
        dialog.show();
    }
}
