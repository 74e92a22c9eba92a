/*
 * Wraps a PLWInstance JS worker built over a browser-like WebContext, and exposes Java bridge
 * objects to scripts as global JS functions. registerBinding stores a bridge in mJSBridge and, on
 * a task posted through IAppWorkerService, installs a global function whose callback converts JS
 * arguments to Java values, passes them to the bridge inside ParamsWrapperImpl and converts the
 * result back. JS function arguments become FunctionImpl wrappers so Java can call them later,
 * again on a posted task. Converters delete each JSValue handle once its value is copied out, and
 * destroy tears down the worker before releasing every stored bridge.
 */
package com.uc.compass.worker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.Deletable;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.BaseContext;
import com.uc.application.plworker.JSIInterface;
import com.uc.application.plworker.PLWInstance;
import com.uc.application.plworker.PLWManager;
import com.uc.compass.base.Log;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.export.module.IAppWorkerService;
import com.uc.compass.export.module.message.IJSBridge;
import com.uc.compass.service.ModuleServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PLWorker implementation for Compass
 */
public class PLWorker implements IAppWorkerService.IAppWorker {

    private static final String TAG = "CompassPLWorker";
    public static final String ENGINE_TYPE = "COMPASS_JS_ENGINE";
    /**
     * True only when PLWManager returned a worker; registerBindingInternal checks it before
     * touching the JS context.
     */
    private boolean mInitSuccess;
    PLWInstance mWorker;
    /**
     * Binding name to bridge; written from posted tasks and read by getJSBridge and destroy on
     * other threads, hence a concurrent map.
     */
    private ConcurrentHashMap<String, IJSBridge> mJSBridge = new ConcurrentHashMap<>();
    String mBizId;
    String mBundleName;

    static {
        ReportUtil.addClassCallTime(304151882);
        ReportUtil.addClassCallTime(147822909);
    }

    /**
     * Holds a JS function passed to a bridge, with its context and the receiver it is called on,
     * which registerBindingInternal sets to the global object.
     */
    private class FunctionImpl implements IJSBridge.IFunction {
        JSContext jsContext;
        JSFunction func;
        JSValue jsCurrent;

        static {
            ReportUtil.addClassCallTime(1767413919);
            ReportUtil.addClassCallTime(787254322);
        }

        FunctionImpl(JSContext jsContext, JSFunction func, JSValue current) {
            this.jsContext = jsContext;
            this.func = func;
            jsCurrent = current;
        }

        /**
         * One-shot: the finally block deletes and nulls func, so any later call or repeatableCall
         * does nothing. Runs on the service task and is dropped when no service exists or the
         * context is disposed.
         */
        @Override
        public void call(final List<Object> params) {
            execute(() -> {
                if (jsContext == null || jsContext.isDisposed()) {
                    return;
                }
                JSValue[] values = castObjectListToJSValueArray(params, jsContext);
                try {
                    if (func != null) {
                        func.call(jsContext, jsCurrent, values);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "call error", e);
                } finally {
                    if (values != null) {
                        for (JSValue value : values) {
                            value.delete();
                        }
                    }
                    if (func != null) {
                        func.delete();
                        func = null;
                    }
                }
            });
        }

        /**
         * Deletes the function on the service task; does nothing after call has already released
         * it.
         */
        @Override
        public void release() {
            execute(() -> {
                if (func != null) {
                    func.delete();
                    func = null;
                }
            });
        }

        /**
         * Unlike call, keeps func alive for further calls and wraps the call in an EngineScope
         * that is exited in finally; the holder must still call release when done.
         */
        @Override
        public void repeatableCall(List<Object> params) {
            execute(() -> {
                if (jsContext == null || jsContext.isDisposed()) {
                    return;
                }
                JSValue[] values = castObjectListToJSValueArray(params, jsContext);
                EngineScope scope = new EngineScope(jsContext.getJSEngine());
                try {
                    if (func != null) {
                        func.call(jsContext, jsCurrent, values);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "repeatableCall error", e);
                } finally {
                    if (values != null) {
                        for (JSValue value : values) {
                            value.delete();
                        }
                    }
                    scope.exit();
                }
            });
        }
    }

    /**
     * Index-based typed access to the converted bridge arguments; any index at or past the count
     * yields null.
     */
    class ParamsWrapperImpl implements IJSBridge.IParams {
        ArrayList<Object> params;

        static {
            ReportUtil.addClassCallTime(393307435);
            ReportUtil.addClassCallTime(1408728631);
        }

        ParamsWrapperImpl(ArrayList<Object> params) {
            this.params = params;
        }

        @Override
        public List<Object> getParams() {
            return this.params;
        }

        @Override
        public int getCount() {
            return params.size();
        }

        /**
         * Returns only FunctionImpl entries; any other Deletable at idx is deleted and null
         * returned.
         */
        @Override
        public IJSBridge.IFunction getFunction(int idx) {
            if (getCount() > idx) {
                Object function = params.get(idx);
                if (function instanceof IJSBridge.IFunction) {
                    return (IJSBridge.IFunction) function;
                } else if (function instanceof Deletable) {
                    ((Deletable) function).delete();
                }
            }
            return null;
        }

        /**
         * Non-string values are stringified, so an Integer 3 gives "3" and a JSONObject gives its
         * own toString.
         */
        @Override
        public String getString(int idx) {
            if (getCount() > idx) {
                Object param = params.get(idx);
                if (param instanceof String) {
                    return (String) param;
                } else if (param != null) {
                    return param.toString();
                } else if (param instanceof Deletable) {
                    ((Deletable) param).delete();
                }
            }
            return null;
        }

        @Override
        public Object getObject(int idx) {
            if (getCount() > idx) {
                return params.get(idx);
            }
            return null;
        }

        /**
         * Accepts only Integer, so a JS 2.5, which arrives as a Double, returns null while a JS 2
         * arrives as Integer and is returned.
         */
        @Override
        public Integer getInteger(int idx) {
            if (getCount() > idx) {
                Object param = params.get(idx);
                if (param instanceof Integer) {
                    return (Integer) param;
                } else if (param instanceof Deletable) {
                    ((Deletable) param).delete();
                }
            }
            return null;
        }
    }

    /**
     * Worker context reporting type "web" and exposing title and url to scripts through
     * JSIInterface.
     */
    class WebContext extends BaseContext {
        @JSIInterface
        public String title = "";

        @JSIInterface
        public String url = "";

        static {
            ReportUtil.addClassCallTime(1520900683);
        }

        @JSIInterface
        @Override
        public String getType() {
            return "web";
        }

        /**
         * Script that aliases window and self to the global object and defines empty location,
         * document and navigator objects for code that expects a browser.
         */
        @Override
        public String getInitJS() {
            return "window = this; self = this; window.location = {}; window.document = {}; window.navigator = {};";
        }
    }

    /**
     * Recursive: JSString and JSBoolean become Java values, JSNumber becomes Integer when
     * isInteger holds and a double otherwise, JSArray becomes a JSONArray and JSObject a
     * JSONObject; other types give null. An empty array also gives null, and [1, 2.5, "a"] gives a
     * JSONArray holding Integer 1, 2.5 and "a".
     */
    private static Object castJSValueToObject(JSValue value, JSContext context) {
        Object obj = null;
        if (value instanceof JSString) {
            obj = ((JSString)value).valueOf();
            value.delete();
        } else if (value instanceof JSBoolean) {
            obj = ((JSBoolean)value).valueOf();
            value.delete();
        } else if (value instanceof JSNumber) {
            boolean isInt = ((JSNumber) value).isInteger();
            if (isInt) {
                obj = ((JSNumber) value).asInteger();
            } else {
                obj = ((JSNumber)value).valueOf();
            }
            value.delete();
        } else if (value instanceof JSArray) {
            JSArray array = (JSArray)value;
            int len = array.length(context);
            if (len > 0) {
                JSONArray jsonArray = new JSONArray();
                obj = jsonArray;
                for (int i = 0; i < len; i++) {
                    // The recursive call converts each element and deletes its handle.
                    jsonArray.add(castJSValueToObject(array.get(context, i), context));
                }
            }
            value.delete();
        } else if (value instanceof JSObject) {
            JSObject object = (JSObject)value;
            JSArray nameArray = object.getOwnPropertyNames(context);
            if (nameArray != null) {
                JSONObject jsonObject = new JSONObject();
                obj = jsonObject;
                for (int i = 0; i < nameArray.length(context); i++) {
                    JSValue nameValue = nameArray.get(context, i);
                    JSValue jsValue = object.get(context, nameValue);

                    // Only string property names are copied into the JSONObject; the name and
                    // value handles are deleted either way.
                    if (nameValue instanceof JSString) {
                        jsonObject.put(((JSString)nameValue).valueOf(), castJSValueToObject(jsValue, context));
                    }
                    nameValue.delete();
                    jsValue.delete();
                }
                nameArray.delete();
                value.delete();
            }
        }
        return obj;
    }

    /**
     * Returns null for a null or empty list; the FunctionImpl call paths pass that on and skip the
     * cleanup loop.
     */
    private static JSValue[] castObjectListToJSValueArray(List<Object> values, JSContext context) {
        JSValue[] jsValues = null;
        if (values != null && values.size() > 0) {
            jsValues = new JSValue[values.size()];
            for (int i = 0; i < values.size(); i++) {
                jsValues[i] = castObjectToJSValue(values.get(i), context);
            }
        }
        return jsValues;
    }

    /**
     * Long goes through double, so 9007199254740993 becomes 9007199254740992; a JSONObject is
     * rebuilt with JS JSON.parse, a JSValue is passed through as is, and null or any other type
     * becomes JSVoid.
     */
    private static JSValue castObjectToJSValue(Object value, JSContext context) {
        if (value instanceof String) {
            return new JSString((String)value);
        } else if (value instanceof Boolean) {
            return new JSBoolean((Boolean)value);
        } else if (value instanceof Integer) {
            return new JSNumber((Integer)value);
        } else if (value instanceof Double) {
            return new JSNumber((Double)value);
        } else if (value instanceof Long) {
            return new JSNumber(((Long)value).doubleValue());
        } else if (value instanceof JSValue) {
            return (JSValue)value;
        } else if (value instanceof JSONObject) {
            return parse(((JSONObject) value).toJSONString(), context);
        }
        return new JSVoid();
    }

    /**
     * Every JS-side task goes through the service's task queue; with no service the runnable is
     * silently dropped.
     */
    private void execute(Runnable runnable) {
        IAppWorkerService service = PLWorker.getService();
        if (service != null) {
            service.postTask(runnable);
        }
    }

    /**
     * Builds text from the cause chain only, writing each cause's class, message and stack frames
     * and skipping causes with no frames; if nothing was written it falls back to tr.toString().
     */
    private static String getErrorMsg(Throwable tr) {
        StringBuilder sb = new StringBuilder();
        Throwable cause = tr.getCause();
        while (cause != null) {
            StackTraceElement[] elements = cause.getStackTrace();
            if (elements != null && elements.length > 0) {
                sb.append("Caused By:\n");
                sb.append(cause.getClass() + ": " + cause.getMessage() + "\n");
                for (StackTraceElement element : elements) {
                    sb.append("at " + element + "\n");
                }
            }
            cause = cause.getCause();
        }
        String msg = sb.toString();
        return TextUtils.isEmpty(msg) ? tr.toString() : msg;
    }

    public static IAppWorkerService getService() {
        return ModuleServices.get(IAppWorkerService.class);
    }

    /**
     * Initializes at once; if creation fails, mWorker stays null and the public methods return
     * without doing anything.
     */
    public PLWorker(String bizId, String bundleName) {
        mBizId = bizId;
        mBundleName = bundleName;
        init();
    }

    private void init() {
        BaseContext context = new WebContext();
        mWorker = PLWManager.getInstance().createWorkerInstance(ENGINE_TYPE, mBizId, "", null, context, mBundleName, TaskRunner.getGlobalHandler());
        mInitSuccess = mWorker != null;
    }

    /**
     * Calls the context's own global JSON.parse inside an EngineScope; returns null for an empty
     * string or missing context or engine, and the finally block deletes the temporary handles and
     * exits the scope even when the call throws.
     */
    private static JSObject parse(String json, JSContext jsContext) {
        if (TextUtils.isEmpty(json) || jsContext == null || jsContext.getJSEngine() == null) {
            return null;
        }
        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        JSString jsonStr = new JSString(json);
        JSObject o = null;
        JSFunction func = null;
        try {
            o = (JSObject)jsContext.globalObject().get(jsContext, "JSON");

            func = (JSFunction)o.get(jsContext, "parse");
            return (JSObject)func.call(jsContext, null, new JSValue[]{jsonStr});
        } finally {
            jsonStr.delete();
            if (func != null) {
                func.delete();
            }
            if (o != null) {
                o.delete();
            }
            scope.exit();
        }
    }

    /**
     * Installs a global JS function named name that forwards to jsBridge; skipped when init failed
     * or the context is gone.
     */
    private void registerBindingInternal(String name, final IJSBridge jsBridge) {

        JSContext jsContext = mWorker != null ? mWorker.getJSContext() : null;
        if (!mInitSuccess || jsContext == null || jsContext.isDisposed()) {
            return;
        }
        EngineScope scope = new EngineScope(jsContext.getJSEngine());
        JSContext context = jsContext;
        try {
            JSObject object = jsContext.globalObject();
            object.set(jsContext, name, new JSFunction(jsContext, new JSCallback() {
                @Override
                public JSValue onCallFunction(Arguments args) {
                    if (jsBridge != null) {
                        ArrayList<Object> params = new ArrayList<Object>();
                        int len = args.count();
                        for (int i = 0; i < len; i++) {
                            JSValue jValue = args.get(i);
                            // Function arguments are wrapped rather than converted so the bridge
                            // can call them later; every other argument is converted and its
                            // handle deleted.
                            if (jValue instanceof JSFunction) {
                                params.add(new FunctionImpl(context, (JSFunction)jValue, object));
                            } else {
                                Object javaObj = castJSValueToObject(jValue, context);
                                params.add(javaObj);
                            }
                        }
                        Object result = jsBridge.invoke(new ParamsWrapperImpl(params));
                        // A null or unsupported bridge result reaches the script as JSVoid.
                        return castObjectToJSValue(result, context);
                    }
                    return null;
                }
            }, name));
        } finally {
            scope.exit();
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (mWorker == null) {
            return;
        }
        mWorker.addJavascriptInterface(object, name);
    }

    /**
     * Releases every stored bridge after destroying the worker but leaves mJSBridge filled, so
     * getJSBridge still returns the released bridges.
     */
    @Override
    public void destroy() {
        if (mWorker != null) {
            mWorker.destroy();
        }
        if (mJSBridge != null) {
            for (Map.Entry<String, IJSBridge> entry : mJSBridge.entrySet()) {
                IJSBridge bridge = entry != null ? entry.getValue() : null;
                if (bridge != null) {
                    bridge.release();
                }
            }
        }
    }

    @Override
    public void executeJavaScript(String source, String url) {
        if (mWorker == null) {
            return;
        }
        mWorker.executeJSInExecutor(source, url);
    }

    @Override
    public IJSBridge getJSBridge(String name) {
        return !TextUtils.isEmpty(name) ? mJSBridge.get(name) : null;
    }

    /**
     * An empty name is ignored; otherwise storing and installing happen together on the service
     * task, and a repeated name replaces both the map entry and the global function.
     */
    @Override
    public void registerBinding(IJSBridge boundFunction, String name) {
        if (mWorker == null) {
            return;
        }
        final String bindingName = name;
        final IJSBridge jsBridge = boundFunction;
        String.format("registerBinding, name: %s", name);
        if (!TextUtils.isEmpty(bindingName)) {
            execute(()-> {
                mJSBridge.put(bindingName, jsBridge);
                registerBindingInternal(bindingName, jsBridge);
            });
        }
    }
}
