/*
 * Keeps one in-memory MyFollowData for the follow feature and coordinates loading, editing and
 * saving it. fetchData reuses the held data or loads it through MyFollowDataLoader, and
 * refreshData always asks the server and carries follow state across. addAccount and removeAccount
 * edit the list and tell the server, and scheduleSave writes a copy to DataService after a short
 * quiet period. Callbacks receive the model plus a source type: 0 for data already in memory,
 * otherwise the loader's 1 or 2.
 */
package com.alrivik.feature.quarkchoice.follow.myfollow.model;

import com.uc.browser.DataService;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.model.IDataSource;
import com.alrivik.feature.quarkchoice.follow.model.ServerUtil;
import com.alrivik.feature.quarkchoice.util.Util;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;

public class MyFollowModel {
  private MyFollowModel(){
  }

  /**
   * The holder class creates the single instance on the first getInstance call.
   */
  private static class InstanceHolder {
    private static MyFollowModel instance = new MyFollowModel();
    static MyFollowModel getInstance() {
      return instance;
    }
  }

  public static MyFollowModel getInstance() {
    return InstanceHolder.getInstance();
  }

  public interface Callback{
    void onDataLoad(MyFollowModel model, int sourceType);
  }

  private MyFollowData data;

  static MyFollowData readData(MyFollowModel model) {
    return model.data;
  }

  static void writeData(MyFollowModel model, MyFollowData data) {
    model.assignData(data);
  }

  static void notifyCallback(MyFollowModel model, Callback callback, int sourceType) {
    model.notifyListener(callback, sourceType);
  }

  /**
   * Copies the list but shares the AccountItemBean objects, so later adds and removes on the live
   * list don't reach a pending save, while edits inside a bean would.
   */
  private MyFollowData copyData(MyFollowData original){
    MyFollowData data = new MyFollowData();
    ArrayList<AccountItemBean> list = original.getAccountItems();
    if (list != null){
      for (int i = 0; i < list.size(); i++) {
        data.getAccountItems().add(list.get(i));
      }
    }
    return data;
  }

  private void notifyListener(Callback callback, int sourceType){
    if (null != callback) {
      callback.onDataLoad(this, sourceType);
    }
  }

  private void assignData(MyFollowData data) {
    this.data = data;
  }

  public MyFollowData getData() {
    return data;
  }

  public void fetchData(final Callback callback) {
    // Once data is held, no reload occurs; callers that want fresh data use refreshData.
    if (getData() != null) {
      notifyListener(callback, 0);
      return;
    }

    MyFollowDataLoader loader = new MyFollowDataLoader();
    loader.load(new MyFollowDataLoader.Callback() {
      @Override
      public void onDataLoaded(IDataSource<MyFollowData> source, int sourceType) {
        MyFollowData data = source.getData();
        writeData(MyFollowModel.this, data);

        // notify callback
        notifyCallback(MyFollowModel.this, callback, sourceType);
      }
    });
  }

  public void refreshData(final Callback callback){
    MyFollowDataLoader loader = new MyFollowDataLoader();
    loader.loadFromServer(new MyFollowDataLoader.Callback() {
      @Override
      public void onDataLoaded(IDataSource<MyFollowData> source, int sourceType) {
        MyFollowData newData = source.getData();
        // oldData is null if nothing has been loaded yet.
        MyFollowData oldData = readData(MyFollowModel.this);
        Util.syncFollowState(oldData, newData);

        writeData(MyFollowModel.this, newData);
        // notify callback
        notifyCallback(MyFollowModel.this, callback, sourceType);
      }
    });
  }

  public void scheduleSave() {
    // Debounce: each call cancels the pending save and restarts the 2000 ms delay, so calls at 0
    // s, 1 s and 1.5 s produce one save at about 3.5 s.
    ThreadManager.removeRunnable(refreshTask);
    ThreadManager.postDelayed(refreshTask, 2000L);
  }

  private Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      getInstance().saveData();
    }
  };

  public void saveData() {
    final MyFollowData data = getData();
    if (null != data) {
      final MyFollowData copy = copyData(getData());
      ThreadManager.post(0, new Runnable() {
        @Override
        public void run() {
          DataService.save(MyFollowDataLoader.mModulePath, MyFollowDataLoader.mTableName, copy);
        }
      });
    }
  }


  public void addAccount(AccountItemBean bean) {
    if(getData() != null) {
      ArrayList<AccountItemBean> items = getData().getAccountItems();
      int resultIndex = -1;
      for (int i = 0; i < items.size(); i++) {
        // Accounts match by id; a bean with a null id never matches and is always inserted.
        if (bean.getAccountId() != null && bean.getAccountId().equals(items.get(i).getAccountId())) {
          resultIndex = i;
          break;
        }
      }
      // New accounts go to the front, marked as followed, and a duplicate is left in place. The
      // server follow call below is made either way, even when no data is loaded. Neither this
      // method nor removeAccount schedules a save.
      if (resultIndex == -1) {
        bean.setFollow(true);
        items.add(0, bean);
      }
    }
    ServerUtil.follow(bean.getAccountId());
  }

  public void removeAccount(AccountItemBean bean){
    if (getData() != null) {
      ArrayList<AccountItemBean> items = getData().getAccountItems();
      int resultIndex = -1;
      for (int i = 0; i < items.size(); i++) {
        if (bean.getAccountId() != null && bean.getAccountId().equals(items.get(i).getAccountId())){
          resultIndex = i;
          break;
        }
      }
      // resultIndex is either -1 or a valid index, so this check only skips the not-found case.
      if (resultIndex >= 0 && resultIndex < items.size()) {
        items.remove(resultIndex);
      }
    }
    ServerUtil.unfollow(bean.getAccountId());
  }
}
