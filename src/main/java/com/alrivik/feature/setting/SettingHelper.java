package com.alrivik.feature.setting;

import android.webkit.ValueCallback;

import com.bririlin.browser.R;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.prodialog.SelectDialog;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;

import java.util.Arrays;

/**
 * Helpers of the settings: whether the toolbar styles may be changed (a remote switch, on by
 * default), and the dialog that picks the search result page's style (SGS), saved under
 * "setting_sgs_status_select" (0 the default style, 1 the common one).
 */
public class SettingHelper {
    private static final String SGS_STATUS_KEY = "setting_sgs_status_select";

    public static boolean isToolbarStyleChangeable() {
        return "1".equals(CMSServiceUtil.getParamConfig("cms_toolbar_style_setting_enable", "1"));
    }

    /** Shows the style choice; a pick is saved and handed to the callback. */
    public static void showSGSStatusDialog(ValueCallback<Integer> callback, String from) {
        SelectDialog dialog = new SelectDialog(ContextManager.getContext(), false);
        dialog.setDialogTitle(ResHelper.getString(R.string.common_sgs_status));
        dialog.setItems(Arrays.asList(ResHelper.getString(R.string.common_sgs_status),
                ResHelper.getString(R.string.common_sgs_common_status)),
                SettingModel.getInstance().getInt(SGS_STATUS_KEY, 0));
        dialog.setSelectListener(index -> {
            SettingModel.getInstance().setInt(SGS_STATUS_KEY, index);
            if (callback != null) {
                callback.onReceiveValue(index);
            }
        });
        dialog.show();
    }
}
