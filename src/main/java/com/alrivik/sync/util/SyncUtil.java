/*
 * Reconciles locally held sync items against items fetched from the cloud and returns SyncItem
 * wrappers whose type code marks the action. Type 1 is used for cloud items to bring in, type 2
 * for cloud items that should override a matching local one, and type 3 for local items with no
 * cloud counterpart. Both diff methods index the cloud list by id, walk the local list from its
 * end, and remove matched entries from the caller's cloudItems list. They then drop ids returned
 * by getDeletedItems and emit whatever is left as type 1. getModifiedItems instead picks out
 * locally modified items, and newSyncItem builds every wrapper.
 */
package com.alrivik.sync.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.sync.DataItem;
import com.uc.base.sync.SyncItem;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.sync.model.AbsSyncItem;
import com.ucweb.common.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 工具方法
 *
 */

public class SyncUtil {
    /**
     * Same dispatch hook as in the other class, checked first in every method here, including the
     * anonymous SyncItem built below.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1394999698);
    }

    /**
     * 将本地的item集合，和云端的item集合进行比较，增量更新返回真正需要添加的item或者反之，删除的item
     */
    public static <T extends AbsSyncItem<T>> List<SyncItem> diffLocalAndCloud(String bizId, final List<T> localItems, final List<DataItem> cloudItems) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (List) surgeon.surgeon$dispatch("11", new Object[]{bizId, localItems, cloudItems});
        }
        List<SyncItem> changedItems = new ArrayList<>();
        // With a null cloud list nothing is compared, so no local item is reported as type 3.
        if (null == cloudItems) {
            return changedItems;
        }

        // Cloud items with a null id are left out of this map, so they can never match a local
        // item and end up emitted as type 1 at the end.
        Map<Long, DataItem> cloudMapById = mapById(cloudItems);
        if (!CollectionUtil.isEmpty(localItems)) {
            // Because the walk runs backwards, entries derived from local items appear in reverse
            // local order in the result.
            for (int i = localItems.size() - 1; i >= 0; --i) {
                final T localItem = localItems.get(i);
                if (null == localItem) {
                    continue;
                }
                final long id = localItem.getSyncId();
                // Local items whose sync id is 0 produce no entry at all in this diff.
                if (0 == id) {
                    continue;
                }
                if (cloudMapById.containsKey(id)) {
                    // 服务端和客户端同时存在的数据，以服务端为准
                    // 需要覆盖本地数据
                    // 判断是local需要update而不是服务端update的依据就是指纹不一致，且local本地标记为更新的item，
                    // 认为local应该updateCloud而不是update本地
                    final DataItem cloudItem = cloudMapById.get(id);
                    final String fp = localItem.getFp();
                    final String cloudFp = cloudItem.getFp();
                    // For example, local fp "a" against cloud fp "b" on an unmodified local item
                    // gives type 2 carrying the cloud item. A locally modified item with the same
                    // mismatch gives nothing.
                    if (!TextUtils.equals(fp, cloudFp) && !localItem.isModified()) {
                        SyncItem syncItem = newSyncItem(cloudItem, 2);
                        changedItems.add(syncItem);
                    }

                    // Mutates the caller's list, removing the first element equal to the matched
                    // cloud item. After the loop, cloudItems holds only cloud items that no local
                    // item matched.
                    cloudItems.remove(cloudItem);
                } else {
                    // 本地有而云端没有的数据
                    SyncItem syncItem = newSyncItem(localItem, 3);
                    changedItems.add(syncItem);
                }
            }
        }

        // 查询获得本地已经被删除的item，不需要从删除下载下来的items中添加
        // 本地已经删除的item，不需要下载下来
        List<SyncItem> localDeletedItems = getDeletedItems(bizId, localItems);
        SyncLog.log("bizId = " + bizId + ", 删除的数量 = " + localDeletedItems.size());
        for (int i = 0; i < localDeletedItems.size(); ++i) {
            final SyncItem localDeletedItem = localDeletedItems.get(i);
            // Only deleted entries with a non-null, non-zero id that exists in the cloud map are
            // removed, which keeps them out of the type 1 pass.
            if (null != localDeletedItem && null != localDeletedItem.getData() && null != localDeletedItem.getData().getId()
                    && 0 != localDeletedItem.getData().getId() && cloudMapById.containsKey(localDeletedItem.getData().getId())) {
                cloudItems.remove(cloudMapById.get(localDeletedItem.getData().getId()));
            }
        }

        // 需要添加的item
        for (final DataItem cloudItem : cloudItems) {
            if (null == cloudItem) {
                continue;
            }
            SyncItem syncItem = newSyncItem(cloudItem, 1);
            changedItems.add(syncItem);
        }

        return changedItems;
    }

    /**
     * 将本地的item集合，和云端的item集合进行比较，增量更新返回真正需要添加的item或者反之，删除的item
     * 组件信息需要特殊处理下，通过 fp 和 fp2 来判断是否需要更新。
     */
    public static <T extends AbsSyncItem<T>> List<SyncItem> diffWithWidgetInfo(String bizId, final List<T> localItems, final List<DataItem> cloudItems) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (List) surgeon.surgeon$dispatch("8", new Object[]{bizId, localItems, cloudItems});
        }
        List<SyncItem> changedItems = new ArrayList<>();
        // When there is nothing local but the cloud has data, every non-null cloud item is
        // returned as type 1. cloudItems is not mutated and getDeletedItems is not consulted on
        // this path.
        if (CollectionUtil.isEmpty(localItems) && !CollectionUtil.isEmpty(cloudItems)) {
            // 本地已经清空，但是云端仍有数据
            // 这种情况下恢复全部云端数据到本地。
            for (final DataItem cloudItem : cloudItems) {
                if (null == cloudItem) {
                    continue;
                }
                SyncItem syncItem = newSyncItem(cloudItem, 1);
                changedItems.add(syncItem);
            }
            return changedItems;
        }
        // Reached with local items empty only when the cloud list is also null or empty, so the
        // result is empty.
        if (null == localItems || localItems.isEmpty()) {
            return changedItems;
        }
        if (null == cloudItems) {
            return changedItems;
        }

        Map<Long, DataItem> cloudMapById = mapById(cloudItems);
        for (int i = localItems.size() - 1; i >= 0; --i) {
            final T localItem = localItems.get(i);
            if (null == localItem) {
                continue;
            }
            final long id = localItem.getSyncId();
            if (0 == id) {
                continue;
            }
            if (cloudMapById.containsKey(id)) {
                // 服务端和客户端同时存在的数据，以服务端为准
                // 判断是 local 需要 update 而不是服务端 update 的依据是本地标记为更新的 item
                final DataItem cloudSyncItem = cloudMapById.get(id);
                // The cloud content is parsed into a WidgetInfo so that its second fingerprint can
                // be compared with the local fp2.
                WidgetInfo cloudItem = new WidgetInfo();
                cloudItem.parseFrom(cloudSyncItem.getContent());
                String fp = localItem.getFp();
                String cloudFp = cloudSyncItem.getFp();
                String fp2 = localItem.fp2();

                // Either fingerprint differing is enough. For example, equal fp but different fp2
                // on an unmodified local item yields type 2.
                if ((!TextUtils.equals(fp, cloudFp) || !TextUtils.equals(fp2, cloudItem.fp2())) && !localItem.isModified()) {
                    SyncItem syncItem = newSyncItem(cloudSyncItem, 2);
                    changedItems.add(syncItem);
                }
                // 将该元素从云端 item 列表中移除，表示本地已存在，后面不需要再处理该 item
                cloudItems.remove(cloudSyncItem);
            } else {
                // Local items with no cloud match and disableCloud true produce no entry, unlike
                // in diffLocalAndCloud.
                if (!localItem.disableCloud()) {
                    SyncLog.log("diffOfLocalAndCloud, delete local item, " + localItem);
                    SyncItem syncItem = newSyncItem(localItem, 3);
                    changedItems.add(syncItem);
                }
            }
        }

        // 查询获得本地已经被删除的 item，不需要从删除下载下来的 items 中添加
        // 本地已经删除的 item，不需要下载下来
        List<SyncItem> localDeletedItems = getDeletedItems(bizId, localItems);
        if (null != localDeletedItems) {
            for (int i = 0; i < localDeletedItems.size(); ++i) {
                final SyncItem localDeletedItem = localDeletedItems.get(i);
                if (null != localDeletedItem && null != localDeletedItem.getData() && null != localDeletedItem.getData().getId()
                        && 0 != localDeletedItem.getData().getId() && cloudMapById.containsKey(localDeletedItem.getData().getId())) {
                    cloudItems.remove(cloudMapById.get(localDeletedItem.getData().getId()));
                }
            }
        }

        // 需要添加的 item
        for (final DataItem cloudItem : cloudItems) {
            if (null == cloudItem) {
                continue;
            }
            SyncItem syncItem = newSyncItem(cloudItem, 1);
            changedItems.add(syncItem);
        }

        return changedItems;
    }

    private static boolean containsItem(List<SyncItem> list, SyncItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{list, item});
        }
        if (null != list) {
            for (SyncItem owner : list) {
                // Dereferences item.getData() on each comparison, so item and its data must be
                // non-null whenever the list has a usable entry. Ids are compared with
                // Objects.equals, so two null ids count as a match.
                if (null != owner && null != owner.getData() && Objects.equals(owner.getData().getId(), item.getData().getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取本地已经删除的item
     */
    public static <T extends AbsSyncItem<T>> List<SyncItem> getDeletedItems(String bizId, final List<T> localItems) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{bizId, localItems});
        }
        // Without dispatch this returns a new empty list, so the deleted-item removal steps in
        // both diff methods remove nothing.
        List<SyncItem> deletedItems = new ArrayList<>();
        return deletedItems;
    }

    public static <T extends AbsSyncItem<T>> List<SyncItem> getChangedItems(String bizId, final List<T> localItems, final List<DataItem> cloudItems) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (List) surgeon.surgeon$dispatch("4", new Object[]{bizId, localItems, cloudItems});
        }
        // Without dispatch this returns a new empty list and ignores its arguments.
        List<SyncItem> modifyItems = new ArrayList<>();

        return modifyItems;
    }

    /**
     * 获取出被本地修改，还未同步到云端的items
     */
    public static <T extends AbsSyncItem<T>> List<SyncItem> getModifiedItems(final List<T> localItems) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{localItems});
        }
        List<SyncItem> changedItems = new ArrayList<>();
        if (null == localItems || localItems.isEmpty()) {
            return changedItems;
        }

        for (int i = 0; i < localItems.size(); ++i) {
            final T localItem = localItems.get(i);
            // Each AbsSyncItem is handed to toSyncItem as a DataItem, which chooses type 1 or 2
            // from its id.
            if (null != localItem && localItem.isModified()) {
                SyncItem syncItem = toSyncItem(localItem);
                if (null != syncItem) {
                    changedItems.add(syncItem);
                }
            }
        }
        return changedItems;
    }

    private static <T extends DataItem> Map<Long, DataItem> mapById(List<T> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Map) surgeon.surgeon$dispatch("9", new Object[]{list});
        }
        // Null items and null ids are skipped. A later item with the same id overwrites the
        // earlier one.
        Map<Long, DataItem> map = new HashMap<>();
        if (null == list) {
            return map;
        }
        for (final T item : list) {
            if (null == item) {
                continue;
            }
            if (null == item.getId()) {
                continue;
            }

            map.put(item.getId(), item);
        }
        return map;
    }

    private static <T extends DataItem> Map<String, DataItem> mapByFp(List<T> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Map) surgeon.surgeon$dispatch("10", new Object[]{list});
        }
        // Keyed by fingerprint, with the same skipping and overwrite rules as mapById.
        Map<String, DataItem> map = new HashMap<>();
        if (null == list) {
            return map;
        }
        for (final T item : list) {
            if (null == item) {
                continue;
            }
            if (null == item.getFp()) {
                continue;
            }

            map.put(item.getFp(), item);
        }
        return map;
    }

    private static SyncItem toSyncItem(DataItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (SyncItem) surgeon.surgeon$dispatch("6", new Object[]{item});
        }
        if (null == item) {
            return null;
        }
        // For example, id null or 0 gives type 1, while id 42 gives type 2.
        if (null == item.getId() || 0 == item.getId()) {
            return newSyncItem(item, 1);
        }
        return newSyncItem(item, 2);
    }

    private static SyncItem newSyncItem(final DataItem item, final int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (SyncItem) surgeon.surgeon$dispatch("7", new Object[]{item, type});
        }
        // The anonymous item captures item and type. getStatus always reports 0, and getData
        // returns the captured item as passed.
        return new SyncItem() {
            // This anonymous class has its own dispatch flag, checked in each of its methods with
            // the indexes "1" to "4".
            private static transient ISurgeon $surgeonFlag;

            @Override
            public int getType() {
                ISurgeon itemSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(itemSurgeon, "1")) {
                    return (Integer) itemSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return type;
            }

            @Override
            public int getStatus() {
                ISurgeon itemSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(itemSurgeon, "2")) {
                    return (Integer) itemSurgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return 0;
            }

            @Nullable
            @Override
            public DataItem getData() {
                ISurgeon itemSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(itemSurgeon, "3")) {
                    return (DataItem) itemSurgeon.surgeon$dispatch("3", new Object[]{this});
                }
                return item;
            }

            @NonNull
            @Override
            public String toString() {
                ISurgeon itemSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(itemSurgeon, "4")) {
                    return (String) itemSurgeon.surgeon$dispatch("4", new Object[]{this});
                }
                StringBuilder builder = new StringBuilder();
                builder.append("type:" + type + ",");
                // Only AbsSyncItem contents are printed. Any other DataItem is written as the
                // fixed placeholder text.
                if (item instanceof AbsSyncItem) {
                    builder.append("item:" + item.toString() + ",");
                } else {
                    builder.append("item: 待补充" + ",");
                }
                return builder.toString();
            }
        };
    }

    private static SyncItem resolveSyncItem(final DataItem item, Map<String, DataItem> fpMap, Map<Long, DataItem> idMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SyncItem) surgeon.surgeon$dispatch("2", new Object[]{item, fpMap, idMap});
        }
        if (null == item) {
            return null;
        }
        // Items with no usable id whose fp is not in fpMap fall through to type 1. For example, id
        // 5 with fp absent from fpMap and 5 present in idMap gives type 2. Id 5 missing from a
        // non-null idMap gives null, and any item whose fp is in fpMap gives null.
        if ((null != item.getId() && 0 != item.getId()) ||
                (null != fpMap && fpMap.containsKey(item.getFp()))) {
            if ((null != fpMap && fpMap.containsKey(item.getFp())) ||
                    (null != idMap && !idMap.containsKey(item.getId()))) {
                return null;
            }

            return newSyncItem(item, 2);
        }

        return newSyncItem(item, 1);
    }

}
