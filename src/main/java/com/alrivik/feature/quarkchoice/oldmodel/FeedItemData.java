/*
 * Container bean for the old cache, holding all feed items under tag 1 and followed items under
 * tag 2 as repeated FeedItemBean values. The two lists are serialized and parsed independently of
 * each other. DataMigrationHelper loads one of these and uploads only getFollowedItems().
 */
package com.alrivik.feature.quarkchoice.oldmodel;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;

public class FeedItemData extends Bean {
    /**
     * Class type id from the base Bean, used the same way as in FeedItemBean.
     */
    protected static final int TYPE_FEEDITEMDATA = generateClassType(1, 1854225723, FeedItemData.class);
    private static FeedItemData DEFAULT_INSTANCE = new FeedItemData();

    public static FeedItemData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Both lists start empty, and parseFrom replaces them with new lists, so in the shown code the
     * getters never return null.
     */
    private ArrayList<FeedItemBean> allItems = new ArrayList<>();
    private ArrayList<FeedItemBean> followedItems = new ArrayList<>();

    @Override
    protected boolean parseFrom(Struct struct) {
        if (struct == null) return true;
        // Same parent walk as FeedItemBean: climb until the type matches exactly, or return false
        // once no parent is left.
        if (struct.getType() > TYPE_FEEDITEMDATA) do {
            struct = struct.getParent();
            if (struct == null) return false;
        } while (struct.getType() != TYPE_FEEDITEMDATA);
        // Each list is rebuilt at the size the struct reports for its tag, and each element is
        // read by index through getQuake with the shared FeedItemBean default instance.
        int itemCount = struct.size(1);
        this.allItems = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            this.allItems.add((FeedItemBean) struct.getQuake(1, i, FeedItemBean.getDefaultInstance()));
        }
        itemCount = struct.size(2);
        this.followedItems = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            this.followedItems.add((FeedItemBean) struct.getQuake(2, i, FeedItemBean.getDefaultInstance()));
        }
        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        if (this.allItems != null) {
            for (FeedItemBean item : this.allItems) {
                // Each item is appended as one repeated value under tag 1, in list order.
                struct.setRepeatedValue(1, USE_DESCRIPTOR ? "allFeedItemBeanList" : "", item);
            }
        }
        if (this.followedItems != null) {
            for (FeedItemBean item : this.followedItems) {
                struct.setRepeatedValue(2, USE_DESCRIPTOR ? "followedFeedItemBeanList" : "", item);
            }
        }
        return true;
    }

    @Override
    protected Struct createStruct() {
        return new Struct(USE_DESCRIPTOR ? "FeedItemData" : "", TYPE_FEEDITEMDATA);
    }

    @Override
    public byte version() {
        return 2;
    }

    @Override
    protected Quake createQuake(int id) {
        if (getId(id) == 1 && id == TYPE_FEEDITEMDATA) {
            return new FeedItemData();
        }
        return null;
    }

    /**
     * The getters return the live lists, so a caller's changes alter this bean.
     */
    public ArrayList<FeedItemBean> getAllItems() {
        return this.allItems;
    }

    public ArrayList<FeedItemBean> getFollowedItems() {
        return this.followedItems;
    }

}
