/*
 * Sets up the ACCS long-lived connection and Agoo push registration as a startup job. execute maps
 * the app's environment index to an ACCS environment number, initializes the network SDK, and
 * builds a client config tagged "default" with hosts and key indexes for that environment. It then
 * binds the app, registers a connection listener and registers with Agoo using the same tag, key
 * and secret. The anonymous receiver resolves service ids to handler class names through a static
 * map filled once in the static block. Only AccsException is caught and logged; other exceptions
 * reach the caller.
 */
package com.aliyun.tongyi.init.job;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import anet.channel.AwcnConfig;

import anetwork.channel.http.NetworkSdkSetting;

import com.alibaba.android.initscheduler.IInitJob;
import com.aliyun.tongyi.init.ApplicationConfig;
import com.aliyun.tongyi.kit.utils.EnvModeEnum;
import com.aliyun.tongyi.kit.utils.EnvModeUtils;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.push.TongYiAgooService;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.client.GlobalConfig;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.ForeBackManager;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;

import java.util.HashMap;
import java.util.Map;

public class AccsInitJob implements IInitJob {

    private static final String TAG = "AccsInitJob";

    /**
     * Public service id, which is also a key in SERVICE_MAP, mapped to the app's own ACCS service
     * class.
     */
    public static final String SERVICE_ID = "tongyi";

    /**
     * Maps ACCS service ids to fully qualified service class names. The receiver's getService
     * reads it, and getAllServices returns it whole.
     */
    private static final Map<String, String> SERVICE_MAP = new HashMap<>();

    static {
        SERVICE_MAP.put("orange", "com.taobao.orange.accssupport.OrangeAccsService");
        SERVICE_MAP.put(SERVICE_ID, "com.aliyun.tongyi.push.TongYiAccsService");
    }

    @Override
    public void execute(String processName) {
        // Clears the system-restart flag before any other ACCS setup runs.
        GlobalConfig.setSysRestart(false);
        //Accs统计数据需要的前后台状态监听初始化  Accs Stats need initilize,else may be an null error
        ForeBackManager.getManager().initialize(SystemUtils.sApplication);
        //支持后台创建Session
        AwcnConfig.setAccsSessionCreateForbiddenInBg(false);
        // debuggable 包直接打印日志，不走 tlog
        if (0 != (SystemUtils.sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            // Both ALog classes are switched, the ACCS one and the network channel one, so neither
            // layer routes its logs through tlog.
            ALog.setUseTlog(false);
            anet.channel.util.ALog.setUseTlog(false);
            ALog.setPrintLog(true);
        }


        try {

            // 0: 线上, 1: 预发, 2: 日常
            int envIndex = EnvModeUtils.getEnvIndex();
            // Starts at 2, so any index matching neither PREPARE nor ONLINE keeps it. For example,
            // an index equal to ONLINE's mode yields 0. The same number then goes to ACCSClient,
            // the builder and TaobaoRegister, so all three agree.
            int env = 2;
            if (envIndex == EnvModeEnum.PREPARE.getEnvMode()) {
                env = 1;
            } else if (envIndex == EnvModeEnum.ONLINE.getEnvMode()) {
                env = 0;
            }
            // The network SDK is initialized first, ahead of every ACCS call below.
            NetworkSdkSetting.init(SystemUtils.sApplication);
            ACCSClient.setEnvironment(SystemUtils.sApplication, env);
            // accs 初始化
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The same app key feeds the builder, the bind call and Agoo registration. Bind and
            // register use it with an "@android" suffix added.
            final String appKey = ApplicationConfig.getAppKey();
            builder.setAppKey(appKey).setAppSecret(ApplicationConfig.getAppSecret())
                    .setConfigEnv(env).setTag("default");
            // 按环境设置域名和公钥
            if (envIndex == EnvModeEnum.PREPARE.getEnvMode()) {
                // Pre-release and online both use key index 11. The fallback branch for every
                // other environment uses 0.
                builder.setInappHost("msgacs.wapa.taobao.com").setInappPubKey(11);
                builder.setChannelHost("acs.wapa.taobao.com").setChannelPubKey(11);
            } else if (envIndex == EnvModeEnum.ONLINE.getEnvMode()) {
                builder.setInappHost("openacs.m.taobao.com").setInappPubKey(11);
                builder.setChannelHost("openjmacs.m.taobao.com").setChannelPubKey(11);
            } else {
                builder.setInappHost("msgacs.waptest.taobao.com").setInappPubKey(0);
                builder.setChannelHost("acs.waptest.taobao.com").setChannelPubKey(0);
            }
            // init must come before getAccsClient("default"), because the client is looked up by
            // the tag set on the builder.
            ACCSClient.init(SystemUtils.sApplication, builder.build());
            // The results of binding arrive at the mAccsAppReceiver callbacks.
            ACCSClient.getAccsClient("default").bindApp(appKey + "@android", mAccsAppReceiver);
            //注册ACCS链路建联状态监听
            ACCSClient.getAccsClient("default").registerConnectStateListener(new AccsConnectStateListener() {
                // Both callbacks only log the connection host; no state changes on connect or
                // disconnect.
                @Override
                public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
                    ALog.d(TAG, "ACCS连接建立: " + connectInfo.host);
                }

                @Override
                public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
                    ALog.d(TAG, "ACCS连接建立失败: " + connectInfo.host);
                }
            });
            // Agoo gets the same environment number and "default" config tag as the ACCS client,
            // and its messages are routed to TongYiAgooService, all before register is called.
            TaobaoRegister.setEnv(SystemUtils.sApplication, env);
            TaobaoRegister.setAccsConfigTag(SystemUtils.sApplication, "default");
            TaobaoRegister.setAgooMsgReceiveService(TongYiAgooService.class.getName());
            // The registration outcome is only logged. A failure neither retries nor throws.
            TaobaoRegister.register(SystemUtils.sApplication, "default", appKey, ApplicationConfig.getAppSecret(), appKey + "@android", new IRegister() {
                @Override
                public void onSuccess(String s) {
                    ALog.d(TAG, "Agoo register success. " + s);
                }

                @Override
                public void onFailure(String s, String s1) {
                    ALog.d(TAG, "Agoo register failed: " + s);
                }
            });
        } catch (AccsException e) {
            // Swallows the exception after logging, so the job returns normally and the steps
            // after the failing call are skipped.
            ALog.w(TAG, "initDefaultAccs", e);
        }
    }

    /**
     * A field initializer runs at construction, so the receiver already exists when execute passes
     * it to bindApp.
     */
    private final IAppReceiver mAccsAppReceiver = new IAppReceiver() {
        private static final String TAG = "AccsAppReceiver";

        @Override
        public void onBindApp(int errorCode) {
            // Every bind, send and data callback only logs. Data arriving in onData is not
            // processed here.
            ALog.i(TAG, "onBindApp", "errorCode", errorCode);
        }

        @Override
        public void onUnbindApp(int errorCode) {
            ALog.i(TAG, "onUnbindApp", "errorCode", errorCode);
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            ALog.i(TAG, "onBindUser", "errorCode", errorCode);
        }

        @Override
        public void onUnbindUser(int errorCode) {
            ALog.i(TAG, "onUnbindUser", "errorCode", errorCode);
        }

        @Override
        public void onSendData(String dataId, int errorCode) {
            ALog.i(TAG, "onSendData");
        }

        @Override
        public void onData(String serviceId, String s1, byte[] bytes) {
            ALog.i(TAG, "onData");
        }

        @Override
        public String getService(String serviceId) {
            // 未注册的 serviceId 返回空串
            final String service = SERVICE_MAP.get(serviceId);
            ALog.d(TAG, "service is: " + service + ", serviceId is: " + serviceId);
            // TextUtils.isEmpty treats null as empty, so an id missing from the map ends in the
            // empty-string return. For example, "orange" returns the Orange service class name.
            if (!TextUtils.isEmpty(service)) {
                return service;
            }
            return "";
        }

        @Override
        public Map<String, String> getAllServices() {
            // Returns the static map instance itself, not a copy.
            return SERVICE_MAP;
        }
    };

}
