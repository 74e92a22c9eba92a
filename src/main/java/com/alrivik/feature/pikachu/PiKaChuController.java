/*
 * Installs and shows the Pikachu debug tool kit when one of two controller messages arrives.
 * onMessage calls initPiKaChu, which sets isInitPikachu and requests a VerifyHelper permission
 * check. When that check passes, the callback sets the kit's init parameters and installs it with
 * a DevConfigKit; when it fails, the callback clears the flag so a later message can try again.
 * showPikachu runs its own, separate check and, on a pass, posts PikachuKit.show with a 500 ms
 * delay. Every method and callback first offers the call to its static $surgeonFlag hook and
 * returns early if the hook takes it.
 */
package com.alrivik.feature.pikachu;

import android.os.Message;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.utest.pikachukit.PikachuKit;
import com.uc.utest.pikachukit.kit.IKit;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.config.SoftInfo;
import com.alrivik.feature.pikachu.permission.VerifyHelper;
import com.alrivik.feature.pikachu.ui.DevConfigKit;
import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class PiKaChuController extends AbstractController {
    private static transient ISurgeon $surgeonFlag;
    private static String TAG;

    /**
     * Set when init starts and cleared again if the verification check does not pass, so only one
     * permission check runs per init.
     */
    public Boolean isInitPikachu = false;

    static {
        ReportUtil.addClassCallTime(345613013);
        TAG = "PiKaChuController";
    }

    /**
     * No behaviour of its own: it only hands the message to the hook under key "4" when that key
     * is supported.
     */
    @Override
    public void onNotification(int msgId, Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, msgId, msg});
        }
    }

    /**
     * The flag is set before the asynchronous check starts, so a showPikachu call made while the
     * check is pending sees it set and does not start a second init.
     */
    public void initPiKaChu() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        isInitPikachu = true;
        VerifyHelper.verifyPermission(new VerifyHelper.OnPermissionVerifyListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onVerified(boolean isPass, @Nullable HttpsURLConnection connection) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, isPass, connection});
                    return;
                }
                // On a failed check, clearing the flag lets the next message or showPikachu call
                // run init again.
                if (!isPass) {
                    isInitPikachu = false;
                    return;
                }
                isInitPikachu = true;
                // DevConfigKit is the only custom kit passed to install.
                List<IKit> kitList = new ArrayList<>();
                kitList.add(new DevConfigKit());
                // All parameters are set before install, mixing fixed strings with the version
                // name, sub-version, build sequence and platform id read at the moment the check
                // passes.
                PikachuKit.setInitParamms("k3_project", "quark_android");
                PikachuKit.setInitParamms("browserVersion", SoftInfo.getVersionName());
                PikachuKit.setInitParamms("browser_product_phase", SoftInfo.getSubVersion());
                PikachuKit.setInitParamms("region", "中文版");
                PikachuKit.setInitParamms("buildseq", SoftInfo.getBuildSeq());
                PikachuKit.setInitParamms("pf", SystemInfo.INSTANCE.getPfid());
                PikachuKit.setInitParamms("isPeckerCheckUid", "1");
                PikachuKit.setInitParamms("isShowInnerFeature", "0");
                PikachuKit.setInitParamms("isShowSwitch", "0");
                PikachuKit.setInitParamms("isPeckerNeedUserContact", "1");
                // The application comes from PikachuKit itself and the kit list is the one built
                // just above.
                PikachuKit.install(PikachuKit.getApplication(), kitList);
            }
        });
    }

    /**
     * On a first call this starts init, then runs its own permission check, so two independent
     * callbacks are pending: one installs the kit and the other schedules the show.
     */
    public void showPikachu() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!isInitPikachu) {
            initPiKaChu();
        }
        VerifyHelper.verifyPermission(new VerifyHelper.OnPermissionVerifyListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onVerified(boolean isPass, @Nullable HttpsURLConnection connection) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this, isPass, connection});
                    return;
                }
                // A failed check only skips showing; unlike the init callback, it leaves
                // isInitPikachu unchanged.
                if (!isPass) {
                    return;
                }
                // The show runs through ThreadManager.postDelayed, with 2 as the first argument
                // and a 500 ms delay, rather than directly inside the verification callback.
                ThreadManager.postDelayed(2, new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        PikachuKit.show();
                    }
                }, 500L);
            }
        });
    }

    @Override
    public void onMessage(int msgId, Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, msgId, msg});
            return;
        }
        // Both messages lead to init and show. The flag is set when init starts, so showPikachu
        // does not start a second init check.
        if (msgId == MessageDef.MSG_ENABLE_PIKACHU_DEBUG_TOOL || msgId == MessageDef.MSG_INIT_PIKACHU) {
            if (!isInitPikachu) {
                initPiKaChu();
            }
            showPikachu();
        }
    }
}
