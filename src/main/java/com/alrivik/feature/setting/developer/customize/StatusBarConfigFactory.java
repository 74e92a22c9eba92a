/*
 * Builds a developer-settings group for checking status bar icon colour on the current activity
 * window. One read-only row shows the device's incremental build string followed by the result of
 * PhoneTypeUtil.checkMiuiVersion("7.7.13"). Four click rows call either the reflective MIUI
 * extra-flag path or the standard system UI visibility path. The rows labelled 变白 pass false and
 * those labelled 变黑 pass true. Every method, including those of the anonymous items, first asks
 * InstrumentAPI whether its id is supported. If so, it hands its arguments to surgeon$dispatch and
 * returns that result instead of running its own body.
 */
package com.alrivik.feature.setting.developer.customize;

import android.view.View;
import android.view.Window;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.DevSettingValueConfig;
import com.alrivik.feature.setting.developer.config.base.IDevStringOperator;
import com.alrivik.feature.setting.developer.config.base.IDeveloperItemClick;
import com.alrivik.feature.setting.developer.def.DeveloperConst;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.device.PhoneTypeUtil;

import java.lang.reflect.Method;

public class StatusBarConfigFactory {
    /**
     * Each anonymous class below declares its own static $surgeonFlag, so dispatch ids such as "1"
     * and "2" are scoped per declaring class and do not clash with this class's ids.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1566876852);
    }

    /**
     * Package-private wrapper so the anonymous click handlers can reach the private
     * visibility-flag method.
     */
    static void setLightStatusBar(Window window, boolean dark) {
        setLightStatusBarFlag(window, dark);
    }

    /**
     * Package-private wrapper for the reflective MIUI path; the click handlers ignore the returned
     * success flag.
     */
    static boolean setMiuiLightStatusBar(Window window, boolean dark) {
        return setMiuiStatusBarDarkMode(window, dark);
    }

    /**
     * The controller is captured rather than read now: each click handler calls
     * controller.getActivity() only when tapped, so an activity must be attached at that moment.
     */
    public static DevSettingParentConfig createStatusBarConfig(final AbstractController controller) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DevSettingParentConfig) $surgeonFlag.surgeon$dispatch("1", new Object[]{controller});
        }
        DevSettingParentConfig devSettingParentConfig = new DevSettingParentConfig("状态栏测试", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL);
        devSettingParentConfig.addChild(new DevSettingValueConfig("miui version", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, DeveloperConst.EditLevel.CAN_NOT_WRITE_ALL, new IDevStringOperator() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public String getValue() {
                // No separator is placed between the build string and the version check result;
                // they are joined by plain string concatenation.
                return InstrumentAPI.support($surgeonFlag, "1") ? (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : StatusBarConfigFactory.getMiuiVersion() + PhoneTypeUtil.checkMiuiVersion("7.7.13");
            }

            @Override
            public void setValue(String str) {
                // Without a dispatch this setter does nothing, which fits the CAN_NOT_WRITE_ALL
                // edit level given to the row.
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str});
                }
            }
        }));
        devSettingParentConfig.addChild(new DevSettingClickConfig("改变状态栏颜色1(变白)", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, new IDeveloperItemClick() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    StatusBarConfigFactory.setMiuiLightStatusBar(controller.getActivity().getWindow(), false);
                }
            }
        }));
        devSettingParentConfig.addChild(new DevSettingClickConfig("改变状态栏颜色1(变黑)", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, new IDeveloperItemClick() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    StatusBarConfigFactory.setMiuiLightStatusBar(controller.getActivity().getWindow(), true);
                }
            }
        }));
        devSettingParentConfig.addChild(new DevSettingClickConfig("改变状态栏颜色2(变白)", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, new IDeveloperItemClick() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    StatusBarConfigFactory.setLightStatusBar(controller.getActivity().getWindow(), false);
                }
            }
        }));
        devSettingParentConfig.addChild(new DevSettingClickConfig("改变状态栏颜色2(变黑)", DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL, new IDeveloperItemClick() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onItemClick() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    StatusBarConfigFactory.setLightStatusBar(controller.getActivity().getWindow(), true);
                }
            }
        }));
        return devSettingParentConfig;
    }

    public static String getMiuiVersion() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        try {
            // Uses "" as the default when the property is absent, and the catch below also turns
            // any exception from the lookup into "".
            return PhoneTypeUtil.BuildProperties.getInstance().getProperty("ro.build.version.incremental", "");
        } catch (Exception ignored) {
            return "";
        }
    }

    private static void setLightStatusBarFlag(Window window, boolean dark) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{window, Boolean.valueOf(dark)});
            return;
        }
        // The visibility change is skipped entirely if the window has no decor view.
        View decorView = window.getDecorView();
        if (decorView != null) {
            // Example: with a current value of 9216 (8192 | 1024), dark=true keeps 9216 and
            // dark=false gives 9216 & -8193 = 1024; all other bits survive either way.
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (dark status bar icons)
            decorView.setSystemUiVisibility(dark ? systemUiVisibility | 8192 : systemUiVisibility & (-8193));
        }
    }

    private static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{window, Boolean.valueOf(dark)})).booleanValue();
        }
        boolean success = false;
        try {
            Class<?> windowClass = window.getClass();
            // Class.forName throws when the platform lacks this class, and the catch below turns
            // that into a false result.
            Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int transparentFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParamsClass);
            int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
            // setExtraFlags is looked up on the window's runtime class with two int parameters; if
            // it is missing, the call ends in the catch.
            Method method = windowClass.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            if (dark) {
                // When dark, the combined transparent and dark-mode flags are passed as both
                // arguments; otherwise 0 is passed with only the dark-mode flag, so the
                // transparent flag is left out of the second argument.
                method.invoke(window, Integer.valueOf(transparentFlag | darkModeFlag), Integer.valueOf(transparentFlag | darkModeFlag));
            } else {
                method.invoke(window, 0, Integer.valueOf(darkModeFlag));
            }
            // Reached only after invoke returns normally; any reflection failure above leaves
            // success false.
            success = true;
        } catch (Exception ignored) {
        }
        return success;
    }
}
