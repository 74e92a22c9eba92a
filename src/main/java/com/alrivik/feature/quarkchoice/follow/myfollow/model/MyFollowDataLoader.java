/*
 * Loads the followed-account list, first from the DataService cache under module "quarkchoice" and
 * table "myfollow", falling back to the server path when that cache is missing or empty. load
 * hands the work to ThreadManager. loadCached or the server listener then passes the result to
 * dispatchData, which wraps it in a MyFollowDataSource and delivers it with a source type: 1 for
 * cache, 2 for server.
 */
package com.alrivik.feature.quarkchoice.follow.myfollow.model;

import com.uc.browser.DataService;
import com.alrivik.feature.quarkchoice.follow.model.IDataLoader;
import com.alrivik.feature.quarkchoice.follow.model.IDataSource;
import com.alrivik.feature.quarkchoice.follow.model.ServerDataLoader;
import com.ucweb.common.util.thread.ThreadManager;

public class MyFollowDataLoader implements IDataLoader {
  interface Callback {
    void onDataLoaded(IDataSource<MyFollowData> source, int sourceType);
  }

  private String path = "/user/follow";

  /**
   * MyFollowModel.saveData also uses these, so loads and saves address the same stored table.
   */
  public static String mModulePath = "quarkchoice";
  public static String mTableName = "myfollow";

  public MyFollowDataLoader() {
  }

  /**
   * 加载数据
   * @param callback 回调方法
   */
  public void load(final Callback callback) {
    ThreadManager.post(0, new Runnable() {
      @Override
      public void run() {
        startLoad(MyFollowDataLoader.this, callback);
      }
    });
  }

  static void startLoad(MyFollowDataLoader loader, Callback callback) {
    loader.loadCached(callback);
  }

  static void notifyLoaded(MyFollowDataLoader loader, Callback callback, MyFollowData data, int sourceType) {
    loader.dispatchData(callback, data, sourceType);
  }

  private void dispatchData(final Callback callback, MyFollowData data, final int sourceType) {
    final MyFollowDataSource source = new MyFollowDataSource();
    source.setData(data);
    // On the main thread the callback runs at once; otherwise it is posted through ThreadManager
    // queue 2 instead of running on the loading thread.
    if (ThreadManager.isMainThread()) {
      if (null != callback) {
        callback.onDataLoaded(source, sourceType);
      }
    } else {
      ThreadManager.post(2, new Runnable() {
        @Override
        public void run() {
          if (null != callback) {
            callback.onDataLoaded(source, sourceType);
          }
        }
      });
    }
  }

  private void loadCached(Callback callback) {

    MyFollowData data = null;
    // Any load failure is swallowed and treated like an empty cache.
    try {
      data = DataService.load(mModulePath, mTableName, MyFollowData.class);
    } catch (Exception e) {
      // ignore
    }

    // An empty cached list counts as no cache, so a list that was emptied and saved locally is
    // fetched from the server again.
    if (data != null && data.getAccountItems().size() != 0) {
      dispatchData(callback, data, 1);
    } else {
      loadFromServer(callback);
    }
  }

  public void loadFromServer(final Callback callback) {
    new ServerDataLoader<>(path, new ServerDataLoader.Listener<MyFollowData>() {
      @Override
      public void onLoaded(MyFollowData data) {
        // A null result (the parser returns null on failure) becomes an empty object, so callbacks
        // always get non-null data.
        if (null == data) {
          data = new MyFollowData();
        }
        notifyLoaded(MyFollowDataLoader.this, callback, data, 2);
      }
    }, new MyFollowResponseParser()).load();
  }


  public class MyFollowDataSource implements IDataSource<MyFollowData> {
    private MyFollowData data;

    private MyFollowDataSource() {
    }

    @Override
    public MyFollowData getData() {
      return data;
    }

    public void setData(MyFollowData data) {
      this.data = data;
    }
  }
}
