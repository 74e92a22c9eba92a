/*
 * Fetches the category list, first from local storage and, when that yields nothing, from the
 * server. load moves the work onto a background post; loadFromLocal reads DataService and falls
 * through to loadFromServer on failure or an empty list. Every result passes through deliver,
 * which wraps it in a CategoryDataSource and hands it to the callback with status 1 for local data
 * and 2 for server data.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.model;

import com.uc.browser.DataService;
import com.alrivik.feature.quarkchoice.follow.model.IDataLoader;
import com.alrivik.feature.quarkchoice.follow.model.IDataSource;
import com.alrivik.feature.quarkchoice.follow.model.ServerDataLoader;
import com.ucweb.common.util.thread.ThreadManager;

public class CategoryDataLoader implements IDataLoader {

    private String categoryUrl = "/follow/categories?version=2";
    /**
     * CategoryModel.save writes under the same module path and table name, so what it saves is
     * what loadFromLocal reads back.
     */
    public static String mModulePath = "quarkchoice";
    public static String mTableName = "myfollow";

    /**
     * Any load exception is swallowed and treated like missing data.
     */
    private void loadFromLocal(final Callback listener) {
        CategoryData localBean = null;
        try {
            localBean = DataService.load(mModulePath, mTableName, CategoryData.class);
        } catch (Exception ex) {
        }
        // A stored but empty list counts as missing, so saving an empty list never stops the next
        // load from asking the server.
        if (localBean == null || localBean.getCategoryList().size() == 0) {
            loadFromServer(listener);
        } else {
            deliver(listener, localBean, 1);
        }
    }

    /**
     * If the caller is already on the main thread the listener runs directly; otherwise the call
     * is posted with ThreadManager.post(2, ...). The listener is checked for null at call time
     * either way.
     */
    private void deliver(final Callback listener, CategoryData data, final int status) {
        final CategoryDataSource source = new CategoryDataSource();
        source.setData(data);
        if (ThreadManager.isMainThread()) {
            if (listener != null) {
                listener.onDataLoaded(source, status);
            }
        } else {
            ThreadManager.post(2, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDataLoaded(source, status);
                    }
                }
            });
        }
    }

    public void load(final Callback listener) {
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                loadFromLocal(listener);
            }
        });
    }

    /**
     * A null parse result is replaced by an empty CategoryData, so a listener always receives
     * non-null data with status 2.
     */
    public void loadFromServer(final Callback listener) {
        ServerDataLoader<CategoryData> loader = new ServerDataLoader<>(
                categoryUrl,
            new ServerDataLoader.Listener<CategoryData>() {

                @Override
                public void onLoaded(CategoryData data) {
                    if (data == null) {
                        data = new CategoryData();
                    }
                    deliver(listener, data, 2);
                }
            },
            new CategoryResponseParser()
        );
        loader.load();
    }

    interface Callback {
        void onDataLoaded(IDataSource<CategoryData> categoryDataSource, int status);
    }

    public class CategoryDataSource implements IDataSource<CategoryData> {

        private CategoryData data;

        @Override
        public CategoryData getData() {
            return data;
        }

        public void setData(CategoryData data) {
            this.data = data;
        }

        /**
         * The private constructor leaves deliver as the only place where sources are made.
         */
        private CategoryDataSource() {

        }
    }
}
