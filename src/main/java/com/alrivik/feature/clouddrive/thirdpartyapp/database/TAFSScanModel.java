/*
 * Keeps scan results for third-party app files in a table behind a TAFSScanDao, built once in the
 * private constructor and reached through a lazily created singleton. Instance methods turn an app
 * name, and optionally a category, into a selection string with "?" placeholders plus matching
 * arguments, then count, list or delete rows with it. The two static helpers convert between
 * ThirdpartyAppFile and TAFSScanRecord, so scanner output can be stored with insertRecords and
 * read back through the query methods. Every method first asks InstrumentAPI.support about its id
 * and, when that is accepted, returns whatever surgeon$dispatch gives instead of running its own
 * body.
 */
package com.alrivik.feature.clouddrive.thirdpartyapp.database;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.clouddrive.thirdpartyapp.ThirdpartyAppFileScanner;
import com.ucweb.common.util.ContextManager;

import java.io.File;
import java.util.Collection;
import java.util.List;

/**
 * 操作Scan表，记录扫描得到的三方应用元(运行数据记录的地方)
 */
public class TAFSScanModel {
    /**
     * Read at the start of every method; when InstrumentAPI.support accepts it for that method's
     * id, the call is handed to surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Assigned only in the private constructor and used by every instance method, so all queries
     * share one DAO.
     */
    private TAFSScanDao dao;

    static {
        ReportUtil.addClassCallTime(1792173422);
    }

    /**
     * The holder class is initialized on the first call that reaches InstanceHolder, so the DAO is
     * created lazily, and JVM class initialization makes that happen once even under concurrent
     * first calls.
     */
    public static TAFSScanModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TAFSScanModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private static final TAFSScanModel instance;

        static {
            ReportUtil.addClassCallTime(1040392831);
            instance = new TAFSScanModel();
        }

        static TAFSScanModel getInstance() {
            return instance;
        }
    }

    /**
     * The context comes from ContextManager at first use of getInstance, and the DAO lives as long
     * as the singleton.
     */
    private TAFSScanModel() {
        dao = new TAFSScanDaoImpl(ContextManager.getApplicationContext());
    }

    /**
     * A null record gives null; a record whose path is null makes new File throw
     * NullPointerException, so stored rows are expected to carry a path.
     */
    public static ThirdpartyAppFileScanner.ThirdpartyAppFile toAppFile(TAFSScanRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (ThirdpartyAppFileScanner.ThirdpartyAppFile) surgeon.surgeon$dispatch("10", new Object[]{record});
        }
        if (record == null) {
            return null;
        }
        return new ThirdpartyAppFileScanner.ThirdpartyAppFile(record.getAppName(), record.getCategoryName(), record.getFolderAlias(), new File(record.getPath()));
    }

    /**
     * Copies app name, category, folder alias and path; extra is left unset, so records built here
     * hold no JSON until putExtra is called.
     */
    public static TAFSScanRecord toScanRecord(ThirdpartyAppFileScanner.ThirdpartyAppFile file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (TAFSScanRecord) surgeon.surgeon$dispatch("9", new Object[]{file});
        }
        if (file == null) {
            return null;
        }
        TAFSScanRecord scanRecord = new TAFSScanRecord();
        scanRecord.setAppName(file.getAppName());
        scanRecord.setCategoryName(file.getCategoryName());
        scanRecord.setFolderAlias(file.getFolderAlias());
        scanRecord.setPath(file.getPath());
        return scanRecord;
    }

    /**
     * 根据appCategory信息获取扫描文件数量
     */
    public long countByAppAndCategory(String appId, String category) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[]{this, appId, category});
        }
        // Arguments bind to the placeholders in order, for example ("a", "b") matches rows with
        // app_name "a" and category_name "b"; appId is compared against the app_name column.
        return dao.getCount("app_name = ? AND category_name = ?", new String[]{appId, category});
    }

    /**
     * 根据appId信息获取扫描文件数量
     */
    public long countByAppName(String appId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Long) surgeon.surgeon$dispatch("3", new Object[]{this, appId});
        }
        // Counts rows for the app across all of its categories.
        return dao.getCount("app_name = ?", new String[]{appId});
    }

    /**
     * 插入记录
     */
    public void insertRecords(Collection<TAFSScanRecord> records) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, records});
            return;
        }
        // The collection goes to the DAO as given, with no null filtering or conversion here.
        dao.insert(records);
    }

    /**
     * 根据appCategory信息获取扫描文件列表
     */
    public List<TAFSScanRecord> queryByAppAndCategory(String appId, String category) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this, appId, category});
        }
        // The four trailing arguments are passed as null, so no extra query options are requested
        // beyond the selection.
        return dao.query("app_name = ? AND category_name = ?", new String[]{appId, category}, null, null, null, null);
    }

    /**
     * 根据appId信息获取扫描文件列表
     */
    public List<TAFSScanRecord> queryByAppName(String appId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (List) surgeon.surgeon$dispatch("6", new Object[]{this, appId});
        }
        return dao.query("app_name = ?", new String[]{appId}, null, null, null, null);
    }

    /**
     * 根据appCategory信息删除扫描文件记录
     */
    public void deleteByAppAndCategory(String appId, String category) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, appId, category});
            return;
        }
        // Removes only the rows of one category; the app's other categories stay.
        dao.delete("app_name = ? AND category_name = ?", new String[]{appId, category});
    }

    /**
     * 根据appId信息删除扫描文件记录
     */
    public void deleteByAppName(String appId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, appId});
            return;
        }
        // Removes every row of the app whatever its category, which covers what
        // deleteByAppAndCategory does for each category.
        dao.delete("app_name = ?", new String[]{appId});
    }
}
