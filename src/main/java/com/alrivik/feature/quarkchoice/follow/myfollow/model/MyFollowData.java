/*
 * Holds the followed-account list as a serializable Bean. serializeTo writes every AccountItemBean
 * as repeated field 1, and parseFrom rebuilds the list from that same field, so the two must keep
 * the field number in step. createQuake and createStruct let the framework create instances and
 * structs tagged with TYPE_MYFOLLOWDATA.
 */
package com.alrivik.feature.quarkchoice.follow.myfollow.model;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;

import java.util.ArrayList;

public class MyFollowData extends Bean {
  protected static final int TYPE_MYFOLLOWDATA =
      Bean.generateClassType(1, -1367378457, MyFollowData.class);
  private static MyFollowData sInstance = new MyFollowData();
  private ArrayList<AccountItemBean> accountItems = new ArrayList<>();

  public static MyFollowData getInstance() {
    return sInstance;
  }

  @Override
  public byte version() {
    return 2;
  }

  public ArrayList<AccountItemBean> getAccountItems() {
    return accountItems;
  }

  @Override
  protected Quake createQuake(int id) {
    // Only the matching class type yields a new instance; any other id returns null.
    if (getId(id) != 1 || id != TYPE_MYFOLLOWDATA) return null;

    return new MyFollowData();
  }

  @Override
  protected Struct createStruct() {
    return new Struct(USE_DESCRIPTOR ? "MyFollowData" : "", TYPE_MYFOLLOWDATA);
  }

  @Override
  protected boolean parseFrom(Struct struct) {
    // A null struct leaves the current list untouched and still counts as success.
    if (struct == null) return true;

    // When handed a struct of a higher type, climb the parent chain to the one tagged with this
    // class; if none is found, parsing fails with false.
    if (struct.getType() > TYPE_MYFOLLOWDATA) {
      struct = struct.getParent();
      while (struct != null) {
        if (struct.getType() == TYPE_MYFOLLOWDATA) break;
        struct = struct.getParent();
      }
      if (struct == null) return false;
    }

    int count = struct.size(1);
    // The list is replaced rather than appended to, so parsing twice does not duplicate entries.
    accountItems = new ArrayList<>(count);
    for (int i = 0; i < count; i++) {
      accountItems.add((AccountItemBean) struct.getQuake(1, i, AccountItemBean.getDefaultInstance()));
    }
    return true;
  }

  @Override
  protected boolean serializeTo(Struct struct) {

    if (null != accountItems) {
      for (AccountItemBean bean : accountItems) {
        struct.setRepeatedValue(1, USE_DESCRIPTOR ? "accountItemBeanList" : "", bean);
      }
    }
    return true;
  }
}
