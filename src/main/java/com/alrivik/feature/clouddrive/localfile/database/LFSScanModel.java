/*
 * Gives the feature per-category access to stored scan records and converts between records and
 * LocalFileScanner.LocalFile. One lazily built instance owns a single LFSScanDaoImpl. Each
 * category method passes the clause "category_name = ?" with the category as its bound argument,
 * so the value is never spliced into SQL. When InstrumentAPI.support reports a handler for a
 * method's id, that method hands its arguments to surgeon$dispatch and returns that result instead
 * of running its own body.
 */
package com.alrivik.feature.clouddrive.localfile.database;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.clouddrive.localfile.LocalFileScanner;
import com.alrivik.feature.clouddrive.localfile.database.LFSScanDatabase.RecordColumns;
import com.ucweb.common.util.ContextManager;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class LFSScanModel {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(847822440);
    }

    public static LFSScanModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LFSScanModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return ModelInstanceHolder.getInstance();
    }

    /**
     * Returns null for a null record. The path is wrapped in a File without checking that it
     * exists, and meta info is not carried over.
     */
    public static LocalFileScanner.LocalFile toLocalFile(LFSScanRecord record) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (LocalFileScanner.LocalFile) surgeon.surgeon$dispatch("7", new Object[]{record});
        }
        if (record == null) {
            return null;
        }
        return new LocalFileScanner.LocalFile(record.getCategoryName(), new File(record.getFilePath()));
    }

    /**
     * Only category and path are copied, so the record's meta info stays null until setMetaInfo or
     * putMetaValue fills it.
     */
    public static LFSScanRecord fromLocalFile(LocalFileScanner.LocalFile file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (LFSScanRecord) surgeon.surgeon$dispatch("6", new Object[]{file});
        }
        if (file == null) {
            return null;
        }
        LFSScanRecord record = new LFSScanRecord();
        record.setCategoryName(file.getCategoryName());
        record.setFilePath(file.getPath());
        return record;
    }

    private static class ModelInstanceHolder {
        static {
            ReportUtil.addClassCallTime(805878609);
        }

        private static final LFSScanModel INSTANCE = new LFSScanModel();

        static LFSScanModel getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Built with the context ContextManager returns when the instance is first created; the DAO
     * keeps that context for every later call.
     */
    private LFSScanDao dao = new LFSScanDaoImpl(ContextManager.getContext());

    private LFSScanModel() {
    }

    public void deleteByCategory(String category) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, category});
            return;
        }
        // The returned boolean is dropped, so callers cannot tell a failed delete from one that
        // matched no rows.
        dao.delete(RecordColumns.CATEGORY_NAME + " = ?",
                new String[] {category});
    }

    public long countByCategory(String category) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Long) surgeon.surgeon$dispatch("2", new Object[]{this, category});
        }
        return dao.getCount(RecordColumns.CATEGORY_NAME + " = ?",
                new String[] {category});
    }

    public void insertRecords(Collection<LFSScanRecord> records) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, records});
            return;
        }
        // The insert result is dropped as well; on failure, none of the collection is stored.
        dao.insert(records);
    }

    @SuppressWarnings("unchecked")
    public List<LFSScanRecord> queryByCategory(String category) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (List<LFSScanRecord>) surgeon.surgeon$dispatch("4", new Object[]{this, category});
        }
        // There is no grouping, ordering or limit, so rows come back in whatever order SQLite
        // yields them.
        return dao.query(RecordColumns.CATEGORY_NAME + " = ?", new String[] {category},
                null, null, null, null);
    }
}
