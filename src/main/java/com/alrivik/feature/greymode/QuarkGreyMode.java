/*
 * Keeps a process-wide grey mode flag as a string, answers whether it is on, and offers a helper
 * that turns an ImageView greyscale. The singleton is created on the first getInstance call. At
 * that point it reads the value saved in process-safe shared preferences, subscribes to CMS
 * changes of cms_quark_grey_mode_enable and fetches that CMS value on a background thread. Both
 * the change listener and the fetch write the value back under KEY_GREY_MODE_ENABLE, so a later
 * process start sees the last known setting before CMS answers.
 */
package com.alrivik.feature.greymode;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class QuarkGreyMode {
    public static final String KEY_GREY_MODE_ENABLE = "1CF6094ADED4214496E33E6D18548BD5";
    /**
     * Shared by the CMS callbacks and isGreyModeEnabled. The static block sets it to "", so the
     * constructor always falls back to the stored preference on first use.
     */
    private static String greyModeValue;
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private static transient ISurgeon $surgeonFlag;

    private QuarkGreyMode() {
        // Keeps setup from running twice on one object. The holder creates only one instance.
        if (this.initialized.getAndSet(true)) {
            return;
        }
        if (TextUtils.isEmpty(greyModeValue)) {
            greyModeValue = ProcessSafeSPUtil.getString(KEY_GREY_MODE_ENABLE, "0");
        }
        CMSService.getInstance().addParamConfigListener("cms_quark_grey_mode_enable",
                (key, value, flag) -> onConfigChanged(key, value, flag));
        loadConfigAsync();
    }

    private void loadConfigAsync() {
        // When InstrumentAPI reports support for this index, $surgeonFlag handles the call instead
        // of the local body, and no fetch is scheduled here. Every method in this class follows
        // the same pattern.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        } else {
            ThreadManager.execute(new Runnable() {
                @Override
                public final void run() {
                    QuarkGreyMode.fetchGreyModeConfig();
                }
            });
        }
    }

    public static QuarkGreyMode getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (QuarkGreyMode) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.get();
    }

    /**
     * Initialization-on-demand holder: the JVM runs its static block, and so the constructor,
     * once, on the first get call, without explicit locking.
     */
    private static class SingletonHolder {
        private static final QuarkGreyMode instance;

        static {
            ReportUtil.addClassCallTime(1101410253);
            instance = new QuarkGreyMode();
        }

        static QuarkGreyMode get() {
            return instance;
        }
    }

    static {
        ReportUtil.addClassCallTime(187834769);
        greyModeValue = "";
    }

    private static void fetchGreyModeConfig() {
        greyModeValue = CMSService.getInstance().getParamConfig("cms_quark_grey_mode_enable", "0");
        ProcessSafeSPUtil.putString(KEY_GREY_MODE_ENABLE, greyModeValue);
    }

    private static void onConfigChanged(String key, String valueStr, boolean flag) {
        // A null or empty pushed value is stored as "", which isGreyModeEnabled treats as off.
        String value = TextUtils.isEmpty(valueStr) ? "" : valueStr;
        greyModeValue = value;
        ProcessSafeSPUtil.putString(KEY_GREY_MODE_ENABLE, value);
    }

    public static ImageView applyGreyFilter(ImageView imageView) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ImageView) $surgeonFlag.surgeon$dispatch("3", new Object[]{imageView});
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its grey level, and the same view is returned so calls
        // can be chained.
        colorMatrix.setSaturation(0.0f);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        return imageView;
    }

    public boolean isGreyModeEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        // Only the exact string "1" turns grey mode on. "0", "" or any other value means off.
        return "1".equals(greyModeValue);
    }
}
