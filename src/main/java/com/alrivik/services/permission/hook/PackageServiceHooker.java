/*
 * Intercepts calls made through the context's PackageManager by putting a dynamic proxy in place
 * of the object in its mPM field. PackageManagerInterceptor handles every interface call on that
 * proxy: it forwards the call to the original object, then logs the method with a stack trace.
 * This class does not call hookService, and its transact and dumpTrace only return false.
 */
package com.alrivik.services.permission.hook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.config.RuntimeSettings;
import com.ucweb.common.util.reflect.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;

public class PackageServiceHooker extends AbsServiceHooker implements AbsServiceHooker.ITransactListener {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(860882304);
        ReportUtil.addClassCallTime(778594418);
    }

    PackageServiceHooker(Context context) {
        super("package");
        hookPackageManager(context);
    }

    private void hookPackageManager(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        // Replace the package manager's binder interface with a logging proxy
        ReflectionHelper.setFieldValue(packageManager, "mPM", new PackageManagerInterceptor(ReflectionHelper.getFieldValue(packageManager, "mPM")).createProxy());
    }

    @Override // com.alrivik.services.permission.hook.AbsServiceHooker.ITransactListener
    public boolean transact(int code, Parcel data, Parcel reply, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, code, data, reply, flags});
        }
        return false;
    }

    @Override // com.alrivik.services.permission.hook.AbsServiceHooker.ITransactListener
    public boolean dumpTrace() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return false;
    }

    public static class PackageManagerInterceptor extends InterceptionHandler {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(167543435);
        }

        public PackageManagerInterceptor(Object obj) {
            super(obj);
        }

        @Override // com.alrivik.services.permission.hook.PackageServiceHooker.InterceptionHandler
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon.surgeon$dispatch("1", new Object[]{this, proxy, method, args});
            }
            try {
                // The call is forwarded before logging. The base invoke unwraps
                // InvocationTargetException, so a SecurityException thrown by the target reaches
                // the catch below directly.
                Object result = super.invoke(proxy, method, args);
                String tag = "l_t_package_" + RuntimeSettings.sProcessName.replaceFirst("com.bririlin.browser(.love)?:?", "");
                String message = "invoke -> " + method;
                StringBuilder sb = new StringBuilder();
                sb.append(method.getName());
                sb.append("(");
                if (args != null && args.length > 0) {
                    for (int i = 0; i < args.length; i++) {
                        sb.append(args[i]);
                        sb.append(", ");
                    }
                }
                sb.append(")");
                sb.append(" -> " + result);
                // Log.e gets the method's string form and a fresh Throwable, so the entry shows
                // the stack of whoever called the package manager.
                Log.e(tag, message, new Throwable());
                return result;
            } catch (SecurityException unused) {
                // On SecurityException, the call is forwarded a second time without logging, so
                // the target method runs twice. An exception from this second call goes to the
                // caller.
                return super.invoke(proxy, method, args);
            }
        }
    }

    /**
     * Holds a target object and passes each proxied call to it by reflection. Subclasses override
     * invoke to add work around super.invoke.
     */
    public static abstract class InterceptionHandler<T> implements InvocationHandler {
        private static transient ISurgeon $surgeonFlag;
        private T target;

        static {
            ReportUtil.addClassCallTime(1102247821);
        }

        public InterceptionHandler(T target) {
            this.target = target;
        }

        public T getTarget() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (T) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return this.target;
        }

        /**
         * A new target redirects calls made through a proxy that already exists, because the proxy
         * holds this handler and not the target.
         */
        public void setTarget(T target) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, target});
                return;
            }
            this.target = target;
        }

        public Throwable unwrapThrowable(Throwable throwable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Throwable) surgeon.surgeon$dispatch("3", new Object[]{this, throwable});
            }
            // Example: an InvocationTargetException wrapping a RemoteException gives the
            // RemoteException. Any other throwable comes back unchanged.
            return throwable instanceof InvocationTargetException ? ((InvocationTargetException) throwable).getTargetException() : throwable;
        }

        // Builds a proxy implementing every interface of the target's class hierarchy
        public <T> T createProxy() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (T) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            // getInterfaces only returns interfaces declared directly on a class, so each
            // superclass is visited. The set drops interfaces found more than once.
            HashSet interfaces = new HashSet();
            for (Class<?> cls = getTarget().getClass(); cls != null; cls = cls.getSuperclass()) {
                for (Class<?> iface : cls.getInterfaces()) {
                    if (!interfaces.contains(iface)) {
                        interfaces.add(iface);
                    }
                }
            }
            // The method's own T hides the class parameter, so the caller picks the result type.
            // The target class's loader is used so the collected interfaces resolve.
            return (T) Proxy.newProxyInstance(getTarget().getClass().getClassLoader(), (Class[]) interfaces.toArray(new Class[interfaces.size()]), this);
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon.surgeon$dispatch("1", new Object[]{this, proxy, method, args});
            }
            Object result;
            try {
                result = method.invoke(getTarget(), args);
            } catch (IllegalArgumentException | IllegalAccessException unused) {
                result = null;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        }
    }
}
