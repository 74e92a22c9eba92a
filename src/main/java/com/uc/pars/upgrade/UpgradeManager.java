/*
 * Sends a package upgrade request and turns the server's reply into one upgrade record per
 * returned package. `upgrade` builds the request from the package list and settings, then starts
 * an `UpgradeTask` with a `BundleUpgradeInfosTaskListener`. When the task finishes, the listener
 * converts each returned component into a `PackageUpgradeInfo` and posts delivery onto the shared
 * `PackageTaskQueue`. Delivery hands the list and a cut-peak flag to the receiver, then commits
 * upgrade statistics.
 */
package com.uc.pars.upgrade;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.bundle.PackageInfo;
import com.uc.pars.bundle.PackageTaskQueue;
import com.uc.pars.bundle.PackageUpgradeInfo;
import com.uc.pars.statistic.PackageStat;
import com.uc.pars.upgrade.adapter.UpgradeManagerAdapter;
import com.uc.pars.upgrade.convert.UpgradeConvert;
import com.uc.pars.upgrade.pb.ComponentRet;
import com.uc.pars.upgrade.pb.UpgParam;
import com.uc.pars.upgrade.pb.UsComponent;
import com.uc.pars.upgrade.pb.UsKeyValue;
import com.uc.pars.upgrade.sdk.IUpgradeTaskListener;
import com.uc.pars.upgrade.sdk.UpgradeResponse;
import com.uc.pars.upgrade.sdk.UpgradeTask;
import com.uc.pars.util.ParsLogUtils;
import com.uc.pars.util.ParsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeManager {
    /**
     * Delivery of results runs only when this queue executes the posted task, not inside
     * `onTaskFinish` itself.
     */
    public final PackageTaskQueue taskQueue;

    static {
        ReportUtil.addClassCallTime(1164860597);
    }

    public UpgradeManager(PackageTaskQueue taskQ) {
        taskQueue = taskQ;
    }

    /**
     * Returns true as soon as any key-value entry of the upgrade result has the key "cutpeak"; its
     * value is only logged, so even "0" counts. A null response, result or list gives false.
     */
    public static boolean isCutPeak(UpgradeResponse res) {
        if(res != null && res.getUpgRet() != null) {
            ArrayList<UsKeyValue> list = res.getUpgRet().getKeyVal();
            if(list == null) return false;
            for (UsKeyValue usKeyValue : list) {
                if ("cutpeak".equals(usKeyValue.getKey())) {
                    ParsLogUtils.log("cutpeak:" + usKeyValue.getValue());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records that no upgrade request took place, with "uperrph" and "upreq" both set to "0".
     */
    public static void commitDefaultStat(PackageStat stat) {
        stat.addStat("uperrph", "0");
        stat.addStat("upreq", "0");
        stat.commit();
    }

    /**
     * Nothing is recorded for a null task or when no `PackageStat` exists. A missing response,
     * result or key-value list ends in the default stat, added after any values set below.
     */
    public static void onUpgradeFinished(UpgradeTask task) {
        if(task != null) {
            PackageStat stat = PackageStat.getPackageStat();
            if (stat == null) return;
            if (task.getResponse() == null) {
                commitDefaultStat(stat);
                return;
            }
            stat.addStat("upreq", "1");
            stat.addStat("upcost", String.valueOf(System.currentTimeMillis() - task.getStartTime()));
            stat.addStat("upcode", task.getResponse().getErrCode());

            if(task.getResponse().getUpgRet() == null) {
                commitDefaultStat(stat);
                return;
            }

            if(task.getResponse().getUpgRet().getKeyVal() == null) {
                commitDefaultStat(stat);
                return;
            }

            // "count" is added only when the reply carries a component list, but the stat is
            // committed either way.
            List<ComponentRet> compnentRets = task.getResponse().getCompnentRets();
            if(compnentRets != null) {
                stat.addStat("count", String.valueOf(compnentRets.size()));
            }
            stat.commit();
        }
    }

    /**
     * The receiver is not called here; results reach it through the listener once the task
     * finishes. Encryption is requested whenever the adapter supplies a net encryption object.
     */
    public void upgrade(Map<String, String> settings, List<PackageInfo> infos, boolean noDownloadNotifier, IPackageUpgradeInfoReceiver receiver) {

        UpgParam upgradeParam = UpgradeConvert.createBundleUpgParam(
                UpgradeConvert.bundleInfo2UpgradeInfo(infos, noDownloadNotifier),
                UpgradeManagerAdapter.getTargetProduct(),
                settings,
                null);
        new UpgradeTask()
                .setUpgradeUrl(UpgradeManagerAdapter.getUpgradeUrl())
                .setUpgParam(upgradeParam)
                .setUpgradeEncryptFlag(UpgradeManagerAdapter.getAdapter().getNetEncry() != null)
                .setUpgradeListener(new BundleUpgradeInfosTaskListener(this, receiver, infos))
                .upgrade();
    }

    /**
     * "rcin" and "rcin2" bracket the receiver call. "rcin" is marked even when the receiver is
     * null, in which case nothing is delivered.
     */
    public final void notifyUpgradeInfosReceived(IPackageUpgradeInfoReceiver receiver, List upgradeInfos, UpgradeResponse res) {
        PackageStat stat = PackageStat.getPackageStat();
        stat.markTimeStamp("rcin");

        if(receiver == null) {
            return;
        }

        boolean isCutPeak = isCutPeak(res);
        ParsLogUtils.log("UpgradeManager.notifyBundleUpgradeInfosReceived. isCutPeak=" + isCutPeak + ",upgradeInfos=" + upgradeInfos + ",res=" + res);
        receiver.onUpgradeInfoReceived(upgradeInfos, isCutPeak);
        stat.markTimeStamp("rcin2");
    }

    public static class TaskHelper {
        static {
            ReportUtil.addClassCallTime(1479235627);
        }

        /**
         * Keys request components by name, so a later duplicate name replaces an earlier one. A
         * null request parameter yields an empty map.
         */
        public static HashMap<String, UsComponent> cast2Components(UpgradeTask task) {
            HashMap<String, UsComponent> tmpMap = new HashMap<>();
            UpgParam param = task.getUpgParam();
            if(param != null) {
                List<UsComponent> list = param.getComponents();
                for (UsComponent component : list) {
                    tmpMap.put(component.getName(), component);
                }
            }
            return tmpMap;
        }
    }

    public class BundleUpgradeInfosTaskListener implements IUpgradeTaskListener {
        public UpgradeManager owner;
        public IPackageUpgradeInfoReceiver receiver;
        public List<PackageInfo> infos;

        static {
            ReportUtil.addClassCallTime(446878359);
            ReportUtil.addClassCallTime(191301280);
        }

        public BundleUpgradeInfosTaskListener(UpgradeManager upgradeManager, IPackageUpgradeInfoReceiver pReceiver, List<PackageInfo> pchInfos) {
            owner = upgradeManager;
            receiver = pReceiver;
            infos = pchInfos;
        }

        /**
         * The receiver is notified before statistics are committed, so the "rcin" marks land in
         * the same stat that `onUpgradeFinished` commits.
         */
        private void deliverResult(final ArrayList upgradeInfos, UpgradeTask upgtask) {
            owner.notifyUpgradeInfosReceived(receiver, upgradeInfos, upgtask.getResponse());
            UpgradeManager.onUpgradeFinished(upgtask);
        }

        @Override
        public void onTaskFinish(final UpgradeTask upgtask) {
            final ArrayList upgradeInfos;
            if(upgtask == null || upgtask.getResponse() == null || upgtask.getResponse().getCompnentRets() == null) {
                upgradeInfos = null;
            } else {
                HashMap<String, UsComponent> objCompMap = TaskHelper.cast2Components(upgtask);
                List<PackageUpgradeInfo> tmp = new ArrayList<>();
                List<ComponentRet> components = upgtask.getResponse().getCompnentRets();
                if(components != null) {
                    for (ComponentRet componentRet : components) {
                        String packName = componentRet.getName();
                        String packUrl = componentRet.getUrl();
                        PackageUpgradeInfo upgradeInfo = new PackageUpgradeInfo(packName, packUrl);
                        upgradeInfo.setVersionName(componentRet.getVerName());
                        upgradeInfo.setSecBundleUrl(componentRet.getSecUrl());
                        upgradeInfo.setMd5(componentRet.getMd5());
                        upgradeInfo.setSize(componentRet.getSize());
                        upgradeInfo.setRespType(componentRet.getRespType());
                        upgradeInfo.setBundleType(ParsUtils.parseBundleType(componentRet));
                        upgradeInfo.setExtraParams(ParsUtils.parseExtraParams(componentRet));

                        // components the request did not ask for are offered for pre-download
                        if(objCompMap.get(packName) == null) {
                            upgradeInfo.setPreDownload(true);
                        }

                        List<UsKeyValue> kvs = componentRet.getKv();
                        // Only the value "1" makes the package empty; if several "is_empty"
                        // entries appear, the last one decides.
                        for (UsKeyValue kv : kvs) {
                            if("is_empty".equals(kv.getKey())){
                                upgradeInfo.setIsEmpty("1".equals(kv.getValue()));
                            }
                        }

                        tmp.add(upgradeInfo);
                    }
                }
                upgradeInfos = (ArrayList) tmp;
            }

            // The list is final, so the lambda can capture it. Delivery and statistics then wait
            // for the queue.
            PackageStat.getPackageStat().markTimeStamp("tkfn");
            taskQueue.addTask(() -> deliverResult(upgradeInfos, upgtask));
        }
    }
}
