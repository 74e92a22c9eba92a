/*
 * Keeps category pages of accounts in a process-wide cache keyed by category name and hands them
 * out through one shared instance. loadPage answers from the cache with status 0, or else asks
 * CategoryPageDataLoader. refreshPage always goes through fetchFromServer and overwrites the
 * entry. followAccount flags a cached account as followed, saves the page in the background
 * through savePage and tells the server through ServerUtil.follow.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage.model;

import com.uc.browser.DataService;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.model.IDataSource;
import com.alrivik.feature.quarkchoice.follow.model.ServerUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class CategoryPageModel {

    /**
     * ConcurrentHashMap rejects null keys and values, so putData throws when a category name or
     * loaded page is null.
     */
    private static ConcurrentHashMap<String, CategoryPageData> dataCache = new ConcurrentHashMap<>();

    /**
     * The copy is shallow: it gets a new list but the same bean objects. Later adds or removes on
     * the cached list do not reach a pending save, but field changes on a bean do.
     */
    private CategoryPageData copyData(CategoryPageData dataSrc) {
        CategoryPageData copy = new CategoryPageData();
        for (int i = 0; i < dataSrc.getAccountItems().size(); i++) {
            copy.getAccountItems().add(dataSrc.getAccountItems().get(i));
        }
        return copy;
    }

    private void dispatchCallback(final Callback listener, final int status) {
        if (listener != null) {
            listener.onDataLoad(this, status);
        }
    }

    private void putData(String categoryName, CategoryPageData data) {
        dataCache.put(categoryName, data);
    }

    /**
     * Returns true only when the page is cached, an entry with the same account id exists, and the
     * passed bean was not yet followed. The flag is set on the passed bean, so the saved page
     * shows it only when that bean is the cached object itself.
     */
    public boolean followAccount(String categoryName, AccountItemBean itemBean) {
        boolean followResult = false;
        if (getPageData(categoryName) != null) {
            ArrayList<AccountItemBean> accountItemBeans = getPageData(categoryName).getAccountItems();
            for (int i = 0; i < accountItemBeans.size(); i++) {
                // A null account id never matches; after the first match the loop stops, whether
                // or not anything changed.
                if(itemBean.getAccountId() != null && itemBean.getAccountId().equals(accountItemBeans.get(i).getAccountId())) {
                    if (!itemBean.isFollow()) {
                        itemBean.setFollow(true);
                        followResult = true;
                        // The page is saved before the server call, from a snapshot taken now.
                        savePage(categoryName);
                        ServerUtil.follow(itemBean.getAccountId());
                    }
                    break;
                }
            }
        }
        return followResult;
    }

    public interface Callback {
        void onDataLoad(CategoryPageModel categoryPageModel, int status);
    }

    public CategoryPageData getPageData(String categoryName) {
        return dataCache.get(categoryName);
    }

    /**
     * On a cache hit the listener runs at once on the calling thread, with status 0.
     */
    public void loadPage(String categoryName, final Callback listener) {
        if (getPageData(categoryName) != null) {
            dispatchCallback(listener, 0);
            return;
        }
        CategoryPageDataLoader loader = new CategoryPageDataLoader();
        loader.loadCategory(categoryName, new CategoryPageDataLoader.Callback() {
            @Override
            public void onDataLoaded(IDataSource<CategoryPageData> categoryPageDataSource, int status) {
                CategoryPageData data = categoryPageDataSource.getData();
                putData(categoryName, data);
                dispatchCallback(listener, status);
                // The page is cached before the callback so the listener can read it through
                // getPageData, even when it is empty. Two-argument remove drops the entry only if
                // it still maps to this same object, so a page stored meanwhile by refreshPage
                // survives.
                if (data.getAccountItems().isEmpty()) {
                    // An empty page is not kept, so the next loadPage asks the server again.
                    dataCache.remove(categoryName, data);
                }
            }
        });
    }

    /**
     * Unlike loadPage, an empty result stays cached here.
     */
    public void refreshPage(String categoryName, final Callback listener) {
        CategoryPageDataLoader loader = new CategoryPageDataLoader();
        loader.fetchFromServer(categoryName, new CategoryPageDataLoader.Callback() {
            @Override
            public void onDataLoaded(IDataSource<CategoryPageData> categoryPageDataSource, int status) {
                CategoryPageData data = categoryPageDataSource.getData();
                putData(categoryName, data);
                dispatchCallback(listener, status);
            }
        });
    }

    /**
     * The category must be cached: for a missing entry copyData is handed null and throws. The
     * copy is taken on the caller's thread, and the row key is the table prefix followed by the
     * category name.
     */
    public void savePage(String categoryName) {
        final CategoryPageData pageData = copyData(getPageData(categoryName));
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                DataService.save(CategoryPageDataLoader.mModulePath, CategoryPageDataLoader.mTableNamePrefix + categoryName, pageData);
            }
        });
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM runs that
     * initialisation once even under concurrent calls.
     */
    private static class InstanceHolder {

        private static CategoryPageModel instance = new CategoryPageModel();

        static CategoryPageModel getInstance() {
            return instance;
        }
    }

    private CategoryPageModel() {
    }

    public static CategoryPageModel getInstance() {
        return InstanceHolder.getInstance();
    }
}
