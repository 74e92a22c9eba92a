/*
 * Collects statistic key-value pairs per bundle name and sends them as "parspkg" events through
 * StatService. One shared instance per name lives in a static map. The "public" instance is
 * created at class load and installed as the global watcher, so every StatAdapter commit passes
 * through onCommit, which can add traffic data or merged "parsdata" values to the matching bundle.
 * Non-public bundles commit on a dedicated handler thread and are held back until their expected
 * manifest or package results are recorded.
 */
package com.uc.pars.statistic;

import android.os.Handler;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.ParsImpl;
import com.uc.pars.util.ParsLogUtils;
import com.uc.pars.util.ParsThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PackageStat implements StatAdapter.Watcher {
  public static final String MANIFEST_CONTENT = "mc";
  public static final String GOT_MANIFIEST = "gm";
  public static final String REQUEST_MANIFIEST = "rm";
  public static final String PARS_NAME = "pn";
  public static final String PARS_UPGRADE = "pup";
  public static final String IS_CONFIG_BUNDLE_URL = "icbu";
  public static final String MISSED_URL = "miss_url";
  public static final String KEY_UP_COUNT = "count";
  public static final String KEY_UPDATE_SOURCE = "source";
  public static final String KEY_CUTPEAK = "cutpeak";
  public static final String DOWNLOAD_FOR_MISS = "dlformiss";
  public static final String DOWNLOAD_FOR_MISS_RET = "dlformissret";
  public static final String UPGRADE_FOR_MISS = "upformiss";

  public static final String DELETE_PARS = "dp";
  public static final String GOT_PARS = "gp";
  public static final String REQUEST_PARS = "rp";
  public static final String UPGRADE = "up";
  public static final String UP_CUT_PEAK = "cp";
  public static final String UP_ERR_PH = "uperrph";
  public static final String UP_COST = "upcost";
  public static final String UP_CODE = "upcode";
  public static final String UP_REQ = "upreq";
  public static final String UP_RESULT = "upret";
  public static final String RES_TYPE = "res_type";
  public static final String PARS_NAME_ERROR = "pne";
  public static final String IS_CONFIG_MANIFEST_URL = "icmu";
  public static final String MAMNIFEST_FOR_DOCURL = "mfd";
  public static final String CHECKUPDATE = "chk";
  public static final String TIMEOUT = "to";
  public static final String READ_MANIFEST_ERR="rme";
  public static final String BUNDLE_DOWNLOAD_BEGIN_TIME = "bnbgn";
  public static final String BUNDLE_DOWNLOAD_FINISH_TIME = "bnfn";
  public static final String BUNDLE_DOWNLOAD_PROGRESS = "bnpro";


  public static final String MANIFEST_DOWNLOAD_BEGIN_TIME = "mnbgn";
  public static final String MANIFEST_DOWNLOAD_FINISH_TIME = "mnfn";


  public static final String BUNDLE_DOWNLOAD_BN_SIZE = "bnsz";


  public static final String UPGRADE_TYPE = "updtype";
  public static final String UPGRADE_LOCAL_NOT_READY = "local_not_ready";

  public static final String INIT = "init";
  public static final String INIT_LOAD_FILE_OK = "load";
  public static final String INIT_PARSE_JSON = "parse";
  public static final String INIT_INFO_REC = "rcin";
  public static final String INIT_REC_RES = "rcrs";
  public static final String INIT_INFO_REC2 = "rcin2";
  public static final String INIT_BUILD_PM = "build_pm";
  public static final String INIT_TSK_FN = "tkfn";
  public static final String INIT_SEND_UPDATE = "sdup";

  public static final String NEW_COMPONENT_SOURCE = "new_com_source";
  public static final String UPATE_AFTER_ROLLBACK = "updateafterrollback";
  public static final String IS_EXT_DL="ext_dl";
  public static final String GOT_MANIFIEST_ERROR_CODE = "gmec";
  public static final String GOT_PARS_ERROR_CODE = "gpec";
  public static final String INIT_NOTIFY_MANIFEST = "notify_manifest";
  public static final String INIT_LOAD_MANIFEST = "load_manifest";

  public static final String STAT_KEY_CHECK_PRODUCT = "chk_prd";
  public static final String PUBLIC = "public";

  public static final int CHECK_UPDATE_MANIFEST_FOR_MAINURL = 0;
  public static final int CHECK_UPDATE_MANIFEST_BY_BUNDLENAME = 1;
  public static final int CHECK_UPDATE_PACKAGE_BY_BUNDLENAME = 2;
  public static final int CHECK_UPDATE_NORMAL = 3;
  public static final String GET_MAMNIFEST_CONTENT = "gmc";
  public static final int NEW_COMPONENT_DL_FOR_MISS = 2;

  public static final int NEW_COMPONENT_SOURCE_LOADPACKAGE = 0;
  public static final int NEW_COMPONENT_SOURCE_UPGRADE_NAME = 1;
  /**
   * Pending key-value pairs; cleared after each successful commit.
   */
  public ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();
  public String bundleName;
  /**
   * Set when GOT_MANIFIEST is recorded and never cleared, not even by a commit.
   */
  public boolean mGotManifiest = false;
  /**
   * Set when GOT_PARS or DELETE_PARS is recorded; also never cleared.
   */
  public boolean mGotPars = false;
  public static ConcurrentHashMap<String, PackageStat> stats = new ConcurrentHashMap<>();
  /**
   * Per-bundle download details kept apart from values, so commit does not send them.
   */
  public static ConcurrentHashMap<String,  ConcurrentHashMap<String, String>>dlInfos = new ConcurrentHashMap<>();
  static {
    ReportUtil.addClassCallTime(826611550);
    ReportUtil.addClassCallTime(1905579511);
    // Registering the public instance here lets getPackageStat() find it from the first call.
    PackageStat publicStat = new PackageStat(PUBLIC);
    stats.put(publicStat.bundleName, publicStat);


    StatService.setWatcher(publicStat);
  }

  /**
   * Every non-public commit runs in order on this one looper thread, which also keeps the
   * pkgStatSeq increments from racing each other.
   */
  public static final Handler handler = new Handler(new ParsThread("PackageStat").getLooper());

  public PackageStat(String name) {
    bundleName = name;
  }

  public static PackageStat getPackageStat() {
    return stats.get(PUBLIC);
  }

  /**
   * Gets or creates the stat for a name; putIfAbsent makes racing callers share whichever instance
   * was stored first.
   */
  public static PackageStat getPackageStat(String bn) {
    PackageStat ret = stats.get(bn);
    if (ret == null) {
      PackageStat created = new PackageStat(bn);
      ret = stats.putIfAbsent(bn, created);
      if (ret == null) {
        ret = created;
      }
    }
    return ret;
  }

  public static boolean checkPackageStat(String bn) {
    PackageStat ret = stats.get(bn);
    return ret != null;
  }


  public void addStat(String key, String value) {
    addStat(key, value, false);
  }

  /**
   * Recording GOT_MANIFIEST, GOT_PARS or DELETE_PARS also sets the matching flag; the value then
   * replaces any earlier one for the same key.
   */
  public void addStat(String key, String value, boolean up) {
    if (key.equals(GOT_MANIFIEST)) {
      mGotManifiest = true;
    } else if (key.equals(GOT_PARS) || key.equals(DELETE_PARS)) {
      mGotPars = true;
    }
    values.put(key, value);
  }

  /**
   * Creates the bundle's inner map on first use, then stores the key.
   */
  public static void addDlInfo(String bn, String key, String value) {
    ConcurrentHashMap<String, String> pkgDlinfo = dlInfos.get(bn);
    if (pkgDlinfo == null) {
      pkgDlinfo = new ConcurrentHashMap<>();
      dlInfos.put(bn, pkgDlinfo);
    }
    pkgDlinfo.put(key, value);
  }


  /**
   * Returns null when the bundle has no download info or lacks the key.
   */
  public static String getDlInfo(String bn, String key) {
    ConcurrentHashMap<String, String> pkgDlinfo = dlInfos.get(bn);
    if (pkgDlinfo == null) {
      return null;
    }
    return pkgDlinfo.get(key);
  }


  /**
   * Sequence number attached to each committed bundle event as pkgstatid, starting at 0.
   */
  public static int pkgStatSeq = 0;
  public static void asyncCommitPkgStat(String bn) {

    Runnable r = new Runnable() {
      @Override
      public void run() {
        // Looking up by name creates an empty stat if none exists, which then falls into the
        // empty-values skip below.
        PackageStat ret = PackageStat.getPackageStat(bn);
        // Example: if IS_CONFIG_BUNDLE_URL is "1" but neither GOT_PARS nor DELETE_PARS was
        // recorded, the commit is skipped and values stay queued for a later attempt; an empty map
        // is skipped too.
        if ((!ret.mGotPars && "1".equals(ret.values.get(IS_CONFIG_BUNDLE_URL)))
            || (!ret.mGotManifiest && "1".equals(ret.values.get(IS_CONFIG_MANIFEST_URL)))
            || ret.values.isEmpty()) {
          ParsLogUtils.log("commit pending. bn=" + ret.bundleName + ",mGotPars=" + ret.mGotPars
              + ",mGotManifiest" + ret.mGotManifiest);
          return;
        }
        // Adds the bundle name under "n" and a fresh sequence id, then sends a copy so that
        // clearing values afterwards does not touch the sent data.
        ret.values.put("n", ret.bundleName);
        ret.values.put("pkgstatid",String.valueOf(pkgStatSeq++));
        HashMap<String, String> vals = new HashMap<>();
        vals.putAll(ret.values);
        StatService.addStatAndCommit("parspkg", vals);
        ret.values.clear();

      }
    };
    handler.post(r);

  }

  public void commit() {
    ParsLogUtils.log("commit bn=" + this.bundleName + ",stat=" + values.toString());
    // The public stat commits at once on the caller's thread, with no pending check; any other
    // bundle defers to the handler thread.
    if (this.bundleName.equals(PUBLIC)) {
      HashMap<String, String> vals = new HashMap<>();
      vals.putAll(values);
      StatService.addStatAndCommit("parspkg", vals);
      values.clear();
    } else {
      asyncCommitPkgStat(this.bundleName);
    }
  }

  public String getStringStats() {
    return values.toString();
  }

  public String getValue(String key) {
    return values.get(key);
  }

  public void markTimeStamp(String key) {
    // Stores milliseconds elapsed since ParsImpl's init time; for example, init at 1000 and now
    // 1350 gives "350".
    long time = System.currentTimeMillis() - ParsImpl.getInstance().getInitTime();
    values.put(key, String.valueOf(time));
  }

  public void mergeFrom(Map<String, String> vals) {
    // Existing keys are overwritten by the incoming map.
    values.putAll(vals);
  }

  public void mergeTo(Map<String, String> vals) {
    vals.putAll(values);
  }


  /**
   * Always returns true, so StatAdapter forwards every event whichever branch is taken here.
   */
  @Override
  public boolean onCommit(String category, Map<String, String> data) {
    if (category.equals("traffic")) {
      String trafficBn = data.get("bundle_name");

      // Traffic without a bundle name is left untouched.
      if (trafficBn == null) {
        return true;
      }
      // An unknown bundle name is logged, and a stat is created for it so the value below has
      // somewhere to go.
      if (!checkPackageStat(trafficBn)) {
        ParsLogUtils.log("uclog error parse data, ret=" + data.toString());
        PackageStat.getPackageStat(trafficBn);
      }
      String u = data.get("url");
      if (u == null) {
        return true;
      }
      // Keeps the text after the last underscore, so "x_y_z" gives "z"; with no underscore,
      // lastIndexOf returns -1 and the whole URL is kept.
      int index = u.lastIndexOf("_");
      u = u.substring(index + 1);
      PackageStat.getPackageStat(trafficBn).addStat(PARS_NAME, u);
    } else if (category.equals("parsdata")) {
      String bn = data.get("n");
      if (bn == null) {
        return true;
      }
      // Copies every pair, including "n", into that bundle's pending values.
      PackageStat.getPackageStat(bn).mergeFrom(data);
    }
    return true;

  }
}
