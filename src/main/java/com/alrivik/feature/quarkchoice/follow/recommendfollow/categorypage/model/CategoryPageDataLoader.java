/*
 * Loads one category's account data. It first reads local DataService storage, using module
 * "quarkchoice" and table "recommend_" plus the category. If that gives nothing or an empty list,
 * it fetches from the server accounts path with the category added to the query. Either result is
 * wrapped in a CategoryPageDataSource and passed to the callback, with type 1 for local data and 2
 * for server data. The callback is called directly on the main thread, and otherwise posted
 * through ThreadManager.post(2, ...).
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage.model;

import com.uc.browser.DataService;
import com.alrivik.feature.quarkchoice.follow.model.IDataLoader;
import com.alrivik.feature.quarkchoice.follow.model.IDataSource;
import com.alrivik.feature.quarkchoice.follow.model.ServerDataLoader;
import com.ucweb.common.util.thread.ThreadManager;

public class CategoryPageDataLoader implements IDataLoader {

    public static String mModulePath = "quarkchoice";
    public static String mTableNamePrefix = "recommend_";

    private String accountsPath = "/follow/accounts";

    private String queryParams = "&show_followed=true&version=2";

    public class CategoryPageDataSource implements IDataSource<CategoryPageData> {

        private CategoryPageData data;

        /**
         * The constructor is private, so sources are created only by this loader, in
         * dispatchDataLoaded.
         */
        private CategoryPageDataSource() {
        }

        @Override
        public CategoryPageData getData() {
            return data;
        }

        public void setData(CategoryPageData data) {
            this.data = data;
        }

    }

    interface Callback {
        void onDataLoaded(IDataSource<CategoryPageData> dataSource, int type /* 本地 1 还是服务器 2 */);
    }

    public void loadCategory(final String category, final Callback callback) {
        // The local read runs as a posted task on ThreadManager queue 0, not on the caller's
        // stack, and the caller gets no return value.
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                loadCategoryDataInternal(category, callback);
            }
        });
    }

    private void loadCategoryDataInternal(String category, Callback callback) {
        CategoryPageData data = null;
        try {
            // Any exception from the load is swallowed, which leaves data null and sends the
            // request to the server path.
            data = DataService.load(mModulePath, mTableNamePrefix+category, CategoryPageData.class);
        } catch (Exception e) {
        }

        // Stored data that has no accounts is treated the same as missing data.
        if (data == null || data.getAccountItems().size() == 0) {
            fetchFromServer(category, callback);
        } else {
            dispatchDataLoaded(callback, data, 1);
        }
    }

    public void fetchFromServer(final String category, final Callback callback) {
        ServerDataLoader<CategoryPageData> loader = new ServerDataLoader<>(accountsPath, new ServerDataLoader.Listener<CategoryPageData>() {
            @Override
            public void onLoaded(CategoryPageData result) {
                // A null server result is replaced by an empty bean, so the callback always
                // receives a non-null CategoryPageData.
                if (result == null) {
                    result = new CategoryPageData();
                }
                dispatchDataLoaded(callback, result, 2);
            }
        }, new CategoryPageDataResponseParser());

        // For example, a category of "tech" gives "&show_followed=true&version=2&category=tech";
        // the category is appended as is.
        loader.setQueryParams(queryParams + "&category=" + category);
        loader.load();
    }

    private void dispatchDataLoaded(final Callback dataCallback, final CategoryPageData data, final int type) {
        final CategoryPageDataSource source = new CategoryPageDataSource();
        source.setData(data);
        // Already on the main thread, the callback runs synchronously; a null callback is skipped
        // on both branches.
        if (ThreadManager.isMainThread()) {
            if (dataCallback != null) {
                dataCallback.onDataLoaded(source, type);
            }
        } else {
            ThreadManager.post(2, new Runnable() {
                @Override
                public void run() {
                    if (dataCallback != null) {
                        dataCallback.onDataLoaded(source, type);
                    }
                }
            });
        }
    }

}
