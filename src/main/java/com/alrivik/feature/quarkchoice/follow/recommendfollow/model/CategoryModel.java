/*
 * Keeps the category list in one shared in-memory model. load answers from memory with status 0 or
 * else runs CategoryDataLoader.load. refresh always goes through loadFromServer and replaces the
 * held list. save writes a copy to the storage table that the loader reads from.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.model;

import com.uc.browser.DataService;
import com.alrivik.feature.quarkchoice.follow.model.IDataSource;
import com.ucweb.common.util.thread.ThreadManager;

public class CategoryModel {
    /**
     * Null until the first load or refresh callback. The loader never delivers null, so after that
     * callback it is never null, though it may be empty.
     */
    private CategoryData categoryData;

    /**
     * The strings are copied into a new list, so changes to the live list after save is called do
     * not reach the background write.
     */
    private CategoryData copyData(CategoryData dataSrc) {
        CategoryData copy = new CategoryData();
        for (int i = 0; i < dataSrc.getCategoryList().size(); i++) {
            copy.getCategoryList().add(dataSrc.getCategoryList().get(i));
        }
        return copy;
    }

    private void dispatchCallback(final Callback listener, final int status) {
        if (listener != null) {
            listener.onDataLoad(this, status);
        }
    }

    public interface Callback {
        void onDataLoad(CategoryModel model, int status);
    }

    private static class InstanceHolder {
        private static CategoryModel instance = new CategoryModel();
        static CategoryModel getInstance() {
            return instance;
        }
    }

    /**
     * Server results are stored even when empty, so a later load answers with status 0 and an
     * empty list instead of fetching again.
     */
    private void storeCategoryData(CategoryData categoryData) {
        this.categoryData = categoryData;
    }

    public CategoryData getCategoryData() {
        return categoryData;
    }

    private CategoryModel() {

    }

    public static CategoryModel getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Two load calls made before the first callback both start loaders; whichever finishes last
     * sets the held data.
     */
    public void load(final Callback listener) {
        if (getCategoryData() != null) {
            dispatchCallback(listener, 0);
        } else {
            CategoryDataLoader loader = new CategoryDataLoader();
            loader.load(new CategoryDataLoader.Callback() {
                @Override
                public void onDataLoaded(IDataSource<CategoryData> categoryDataSource, int status) {
                    CategoryData data = categoryDataSource.getData();
                    storeCategoryData(data);
                    dispatchCallback(listener, status);
                }
            });
        }
    }

    public void refresh(final Callback listener) {
        CategoryDataLoader loader = new CategoryDataLoader();
        loader.loadFromServer(new CategoryDataLoader.Callback() {
            @Override
            public void onDataLoaded(IDataSource<CategoryData> categoryDataSource, int status) {
                CategoryData data = categoryDataSource.getData();
                storeCategoryData(data);
                dispatchCallback(listener, status);
            }
        });
    }

    /**
     * Requires data to have been loaded; with categoryData still null, copyData throws. The
     * snapshot is taken on the caller's thread before the background post.
     */
    public void save() {
        final CategoryData snapshot = copyData(categoryData);
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                DataService.save(CategoryDataLoader.mModulePath, CategoryDataLoader.mTableName, snapshot);
            }
        });
    }
}
