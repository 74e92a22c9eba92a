package com.alrivik.feature.navigation;

import com.alrivik.feature.navigation.model.HardCodeNavigationWidgets;
import com.alrivik.feature.navigation.model.IDataSource;
import com.alrivik.feature.navigation.model.LocalDataSource;
import com.alrivik.feature.navigation.model.WidgetData;
import com.uc.browser.DataService;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * Reads the navigation's saved widgets into a data source: the saved copy (DataService
 * "navigation"/"data"), else its backup, else, on a first start, the default sites (the CMS home
 * navigation, else the built-in ones), which are saved at once. The callback gets the source on
 * the main thread.
 */
public class DataLoader {
    public interface Callback {
        void onDataLoaded(IDataSource result, boolean initoptimize);
    }

    private final Callback mCallback;

    public DataLoader(Callback callback) {
        mCallback = callback;
    }

    /** Reads on the calling thread and hands the source over before returning. */
    public void load() {
        mCallback.onDataLoaded(read(), false);
    }

    /** Reads on a worker thread; the callback runs on the main thread afterwards. */
    public void loadAsync() {
        ThreadManager.post(ThreadManager.THREAD_WORK, () -> {
            IDataSource source = read();
            ThreadManager.post(ThreadManager.THREAD_UI, () -> mCallback.onDataLoaded(source, true));
        });
    }

    static IDataSource read() {
        NavigationStatHelper.reportDataLoaderStart();
        WidgetData data = DataService.load("navigation", "data", WidgetData.class);
        if (data == null) {
            data = DataService.load("navigation", "data_backup", WidgetData.class);
        }
        boolean firstStart = data == null;
        if (firstStart) {
            data = HardCodeNavigationWidgets.getCmsNavigationData();
            if (data == null) {
                data = HardCodeNavigationWidgets.createDefaultWidgetData();
            }
        }
        LocalDataSource source = new LocalDataSource(data);
        if (firstStart) {
            source.save();
        }
        NavigationStatHelper.reportDataLoaderFinish();
        return source;
    }
}
