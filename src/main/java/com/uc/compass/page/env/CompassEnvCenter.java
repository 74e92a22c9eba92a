/*
 * Keeps a process-wide registry of environment items. Providers, keyed by their JS item name,
 * supply each item's current value and its JS string form, and a concurrent cache maps item names
 * to those strings. Change notifications and listener registration are posted to the UI thread,
 * where the cache entry is refreshed before each registered listener is told. Setting the list of
 * item names schedules a one-shot UI idle handler that fills the cache for every listed item, so
 * later reads for the page bootstrap script can be served from the cache.
 */
package com.uc.compass.page.env;

import android.os.MessageQueue;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.util.base.collection.WeakList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CompassEnvCenter {

    /**
     * Listeners are held weakly, so one that is no longer referenced elsewhere can drop out
     * without being unregistered; the list is only read and changed inside tasks posted to the UI
     * thread.
     */
    private final WeakList<IEnvItemChangedListener> mListeners = new WeakList<>();

    private EnvItemBridgeImpl mEnvItemBridge = new EnvItemBridgeImpl();

    /**
     * An entry is removed when the provider converts to null, so a missing key means either never
     * computed or no JS value.
     */
    private Map<String, String> mEnvItemJSValues = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(1257894528);
    }

    /**
     * The nested holder class creates the single instance on first access, through class
     * initialization.
     */
    public static CompassEnvCenter get() {
        return Holder.sInstance;
    }

    private CompassEnvCenter() {
    }

    /**
     * With a null value it asks the provider for the current one, converts it with the same
     * provider and stores the string, or drops the entry if the conversion gives null; e.g. an
     * online flag of true becomes "1" stored under networkOnLine.
     */
    private String syncEnvItemJSValue(String itemName, Object itemValue) {
        if (itemValue == null) {
            itemValue = getEnvItemBridge().getEnvItem(itemName);
        }
        final String jsItemValue = getEnvItemBridge().getJSItemValue(itemName, itemValue);
        if (jsItemValue != null) {
            mEnvItemJSValues.put(itemName, jsItemValue);
        } else {
            mEnvItemJSValues.remove(itemName);
        }
        return jsItemValue;
    }

    protected <T extends IEnvItemProvider> void addEnvItemProvider(T provider) {
        mEnvItemBridge.addProvider(provider);
    }

    /**
     * The cache is refreshed before listeners run, so a listener reading the JS value inside
     * onChanged sees the new string. With null params the cache uses the provider's current value,
     * but listeners still receive null.
     */
    protected void envItemChanged(final String item, final Object params) {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncEnvItemJSValue(item, params);

                // Iterating a snapshot keeps registrations made during callbacks from disturbing
                // the loop; anything that is not a listener, such as null, fails the instanceof
                // check and is skipped.
                final Object[] elements = mListeners.toArray();
                if (elements != null && elements.length > 0) {
                    for (Object element : elements) {
                        if (element instanceof IEnvItemChangedListener) {
                            ((IEnvItemChangedListener) element).onChanged(item, params);
                        }
                    }
                }
            }
        });
    }

    @Nullable
    public Object getEnvItem(String itemName) {
        return getEnvItemBridge().getEnvItem(itemName);
    }

    @Nullable
    public <T> T getEnvItem(String itemName, Class<T> tClass) {
        return getEnvItem(itemName, tClass, null);
    }

    @Nullable
    public <T> T getEnvItem(String itemName, Class<T> tClass, T defValue) {
        final Object itemValue = getEnvItem(itemName);
        if (tClass != null && tClass.isInstance(itemValue)) {
            return (T) itemValue;
        }
        return defValue;
    }

    @NonNull
    protected IEnvItemBridge getEnvItemBridge() {
        return mEnvItemBridge;
    }

    /**
     * A missing or empty cached string falls through to recomputing from the provider, so an item
     * whose JS value is empty is recomputed on every call.
     */
    protected String getEnvItemJSValue(String itemName) {
        String value = mEnvItemJSValues.get(itemName);
        return TextUtils.isEmpty(value) ? syncEnvItemJSValue(itemName, null) : value;
    }

    protected String[] getEnvItems() {
        return mEnvItems;
    }

    private String[] mEnvItems;


    public void handleEnvItemChangedFromListener(ICompassWebView webView, String itemName, Object itemValue) {
        WebEnvChangedSender.send(webView, itemName, itemValue);
    }


    public void registerListener(final IEnvItemChangedListener listener) {
        if (listener != null) {
            TaskRunner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mListeners.contains(listener)) {
                        mListeners.add(listener);
                    }
                }
            });
        }
    }

    /**
     * Removing before adding keeps only one pending idle handler when this is called repeatedly; a
     * null or empty array is stored but schedules nothing.
     */
    protected void setEnvItems(String[] envItems) {
        mEnvItems = envItems;
        if (envItems != null && envItems.length > 0) {
            TaskRunner.removeUIIdleHandler(mInitEnvHandler);
            TaskRunner.addUIIdleHandler(mInitEnvHandler);
        }
    }

    public void unregisterListener(final IEnvItemChangedListener listener) {
        if (listener != null) {
            TaskRunner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListeners.remove(listener);
                }
            });
        }
    }


    // Pre-computes the JS values of all env items once the UI thread is idle
    private MessageQueue.IdleHandler mInitEnvHandler = new MessageQueue.IdleHandler() {
        // Returning false removes the handler after this single run.
        @Override
        public boolean queueIdle() {
            if (mEnvItems != null && mEnvItems.length > 0) {
                for (String itemName : mEnvItems) {
                    getEnvItemJSValue(itemName);
                }
            }
            return false;
        }
    };

    private static class Holder {
        static {
            ReportUtil.addClassCallTime(1119964223);
        }

        static CompassEnvCenter sInstance = new CompassEnvCenter();
    }

    private static class EnvItemBridgeImpl implements IEnvItemBridge {

        /**
         * One provider per JS item name; registering another with the same name replaces the
         * earlier one.
         */
        private final HashMap<String, IEnvItemProvider> mProviders = new HashMap<>();

        static {
            ReportUtil.addClassCallTime(1150842766);
            ReportUtil.addClassCallTime(787521663);
        }

        private IEnvItemProvider getEnvItemProvider(String itemName) {
            return mProviders.get(itemName);
        }

        public void addProvider(IEnvItemProvider provider) {
            if (provider == null) {
                return;
            }
            mProviders.put(provider.getJSItemName(), provider);
        }

        /**
         * Returns the provider's event-dispatch script for the value, or null when no provider is
         * registered for the name.
         */
        public String envItemNotifyEventJs(String itemName, Object itemValue) {
            final IEnvItemProvider envItemProvider = getEnvItemProvider(itemName);
            if (envItemProvider != null) {
                return envItemProvider.envItemDispatchEventJs(itemValue);
            }
            return null;
        }

        public Object getEnvItem(String itemName) {
            final IEnvItemProvider envItemProvider = getEnvItemProvider(itemName);
            if (envItemProvider != null) {
                return envItemProvider.getEnvItemValue();
            }
            return null;
        }

        public String getJSItemValue(String itemName, Object itemValue) {
            final IEnvItemProvider envItemProvider = getEnvItemProvider(itemName);
            if (envItemProvider != null) {
                return envItemProvider.getJSItemValue(itemValue);
            }
            return null;
        }
    }
}
