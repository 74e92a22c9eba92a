/*
 * When the device brand matches one of two names and a remote config switch is on, swaps the
 * process's cached service-manager object for a dynamic proxy that returns null when the service
 * named by MQS_SERVICE_NAME is requested. It then clears the delegate singleton's cached service
 * and looks it up again through the proxy. A static flag records success, so later calls only log
 * and return. All reflective steps share one try block: any failure leaves the flag false and is
 * logged, and steps already done are not undone.
 */
package com.aliyun.tongyi.kit.anr;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.aliyun.tongyi.kit.orange.OrangeCenter;
import com.aliyun.tongyi.kit.utils.TLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

public class MiuiANRHook {

    private static final String TAG = "MiuiANRHook";
    /**
     * Set true only when the re-lookup after the swap returns null.
     */
    private static AtomicBoolean sHooked = new AtomicBoolean(false);

    public static void start(@NonNull Context context) {
        closeMiuiANR(context);
    }

    /**
     * 拦截小米手机miui的anr
     */
    private static void closeMiuiANR(@NonNull Context context) {

        String brand = Build.getBRAND();
        if (!"xiaomi".equalsIgnoreCase(brand) && !"redmi".equalsIgnoreCase(brand)) {
            return;
        }
        // The switch defaults to "true", so the hook runs when the key is absent. Any other exact
        // value, such as "TRUE", turns it off.
        String close_miui_anr_enable = OrangeCenter.getConfig("namespace_crash_config", "close_miui_anr_enable", "true");
        if (!"true".equals(close_miui_anr_enable)){
            return;
        }

        if (sHooked.get()) {
            TLogger.warn(TAG, "already hooked.");
            return;
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // From Android P, reflective access to these non-SDK classes is restricted, so
                // they are exempted before they are looked up.
                HiddenApiBypass.addHiddenApiExemptions("Landroid/os/ServiceManager;", "Landroid/os/IServiceManager;", "Lmiui/mqsas/sdk/MQSEventManagerDelegate;");
            }
            Class<?> forName = Class.forName("miui.mqsas.sdk.MQSEventManagerDelegate");
            Field field = forName.getDeclaredField("MQS_SERVICE_NAME");
            field.setAccessible(true);
            // String.valueOf turns a null field into the text "null", which is why that text is
            // rejected along with the empty string.
            String name = String.valueOf(field.get(null));
            if (TextUtils.isEmpty(name) || "null".equals(name)) {
                TLogger.error(TAG, "MQS_SERVICE_NAME is null.");
                return;
            }
            TLogger.info(TAG, "MQS_SERVICE_NAME=" + name);
            Class<?> ServiceManagerClass = Class.forName("android.os.ServiceManager");
            Class<?> IServiceManagerClass = Class.forName("android.os.IServiceManager");
            Field field2 = ServiceManagerClass.getDeclaredField("sServiceManager");
            field2.setAccessible(true);
            // The original service-manager object is captured before it is replaced, so the proxy
            // can forward every other call to it.
            Object field2Obj = field2.get(null);
            Object mIServiceManager = Proxy.newProxyInstance(
                    ClassLoader.getSystemClassLoader(),
                    new Class[]{IServiceManagerClass},
                    (proxy, method, args) -> getServiceProxy(name, field2Obj, method, args)
            );
            field2.set(null, mIServiceManager);
            Field declaredField2 = forName.getDeclaredField("mService");
            declaredField2.setAccessible(true);
            Object invoke = forName.getDeclaredMethod("getInstance").invoke(null);
            // Clearing the singleton's cached service makes getMQSService look it up again, and
            // that lookup now goes through the proxy.
            declaredField2.set(invoke, null);
            Method declaredMethod = forName.getDeclaredMethod("getMQSService");
            declaredMethod.setAccessible(true);
            // The hook worked if the MQS service can no longer be obtained
            boolean isHook = false;
            Object mqsService = declaredMethod.invoke(invoke);
            if (mqsService == null) {
                isHook = true;
            }
            sHooked.set(isHook);
            TLogger.info(TAG, "closeMiuiANR: success=" + isHook);
        } catch (Throwable e) {
            sHooked.set(false);
            TLogger.error(TAG, "closeMiuiANR: error.", e);
        }
    }

    /**
     * Invocation handler for the proxy. It intercepts only getService calls whose first argument
     * equals the named service and returns null for them. Every other call is forwarded unchanged
     * to the captured original object.
     */
    private static Object getServiceProxy(String serviceName, Object mIServiceManager, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if ("getService".equals(methodName) && args != null && args.length > 0 && serviceName.equals(args[0])) {
            TLogger.info(TAG, "getServiceProxy: " + serviceName);
            return null;
        }
        try {
            return method.invoke(mIServiceManager, args);
        } catch (Throwable e) {
            TLogger.error(TAG, "closeMiuiANR invoke err " + methodName, e);
            // Reflection wraps the target's own exception in InvocationTargetException. Rethrowing
            // the cause lets callers of the proxy see the real exception type.
            if (e instanceof InvocationTargetException) {
                if (e.getCause() != null) {
                    throw e.getCause();
                }
            }
            throw e;
        }
    }
}
