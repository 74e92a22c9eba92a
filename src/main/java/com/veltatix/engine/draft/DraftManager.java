/*
 * Stores and reads editor drafts as numbered JSON files, such as 3.json, in subdirectories of the
 * draft root. draftVersions remembers the newest version number per id. loadAllDrafts fills it
 * from the largest-numbered file in each directory, and setDraftVersion can override it. saveDraft
 * reads it to number the next file, then removes any file numbered above it. loadDraft, listDrafts
 * and listDraftsByFileId read a single media directory, while the export methods write under a
 * name the caller chooses and leave the version map alone.
 */
package com.veltatix.engine.draft;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.veltatix.base.utils.FileIOUtils;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.core.EffectEditor;
import com.veltatix.engine.core.EffectEditorManager;
import com.veltatix.engine.draft.bean.Draft;
import com.veltatix.engine.operation.command.ContainerCommand;
import com.veltatix.engine.utils.EditorGson;
import com.veltatix.engine.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 负责草稿的加载和保存
 */
public class DraftManager {

    //保存草稿Id 对应的最新版本号
    private final ArrayMap<String/*id*/, Long/*版本号*/> draftVersions = new ArrayMap<>();
    private final static String JSON_SUFFIX = ".json";

    /**
     * Returns the one instance, which the holder class builds the first time this is called.
     */
    public static DraftManager getInstance() {
        return DraftManager.InstanceHolder.INSTANCE;
    }

    /**
     * 加载所有草稿ID对应的最新草稿
     */
    public List<Draft> loadAllDrafts() {
        List<Draft> result = new ArrayList<>();
        // Every entry of the root is treated as one draft directory, and the newest file inside
        // each is the one loaded.
        File rootFile = new File(PathUtils.getDraftRootPath());
        if (rootFile.exists() && rootFile.isDirectory()) {
            File[] files = rootFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    // For a plain file in the root, listFiles gives null, so it is skipped.
                    File[] draftFiles = file.listFiles();
                    if (draftFiles != null) {
                        //同一个草稿Id目录下的所有草稿，取最新的
                        long maxVersion = 0;
                        File lastFile = null;
                        for (File draftFile :draftFiles) {
                            // Only plain .json files whose base name parses as a long count; a
                            // name like notes.json makes parseLong throw and is skipped.
                            if (draftFile.isFile() && draftFile.getName().endsWith(JSON_SUFFIX)) {
                                String fileHash = FileUtils.getFileNameNoExtension(draftFile);
                                try {
                                    long currentVersion = Long.parseLong(fileHash);
                                    // lastFile moves only when a number beats the running maximum,
                                    // which starts at 0. For 1.json, 3.json, 2.json it ends on
                                    // 3.json with maxVersion 3, and a directory holding only
                                    // 0.json or negative names yields no draft.
                                    long temp = maxVersion;
                                    maxVersion = Math.max(maxVersion, currentVersion);
                                    if (temp != maxVersion) {
                                        lastFile = draftFile;
                                    }
                                } catch (Exception e) {
                                    // 跳过
                                }
                            }
                        }
                        if (lastFile != null) {
                            String json = FileIOUtils.readFile2String(lastFile.getAbsolutePath());
                            Draft draft = EditorGson.fromJson2(json, Draft.class);
                            // The version is recorded under the directory name only when the
                            // newest file parses to a Draft; if it fails, older files are not
                            // tried.
                            if (draft != null) {
                                result.add(draft);
                                draftVersions.put(file.getName(), maxVersion);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据媒体id和草稿id加载草稿
     */
    public Draft loadDraft(String mediaId, String draftId) {
        Draft draft = null;
        // draftId is the file's number here, so draftId 3 reads 3.json in the directory from
        // getDraftPath; a missing file returns null.
        String draftPath = PathUtils.getDraftPath(mediaId) + File.separator + draftId + JSON_SUFFIX;
        File rootFile = new File(draftPath);
        if (rootFile.exists()) {
            String json = FileIOUtils.readFile2String(draftPath);
            draft = EditorGson.fromJson2(json, Draft.class);
        }
        return draft;
    }

    /**
     * 获取一个媒体所有草稿(不填充具体数据)
     */
    public List<Draft> listDraftsByFileId(String mediaId) {
        List<Draft> result = new ArrayList<>();
        File rootFile = new File(PathUtils.getDraftPath(mediaId));
        if (rootFile.exists()) {
            File[] files = rootFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(JSON_SUFFIX)) {
                        Draft draft = new Draft();
                        // Only the number from the file name is filled in; the file is never read,
                        // so id and effectContainer stay unset.
                        draft.setFileId(FileUtils.getFileNameNoExtension(file));
                        result.add(draft);
                    }
                }
            }
        }
        Collections.sort(result, new Comparator<Draft>() {
            @Override
            public int compare(Draft d1, Draft d2) {
                // The arguments are swapped so the largest number comes first: 2, 10, 7 sort as
                // 10, 7, 2. A fileId that is not a number makes parseLong throw here.
                return Long.compare(Long.parseLong(d2.getFileId()), Long.parseLong(d1.getFileId()));
            }
        });
        return result;
    }

    /**
     * 获取一个工程所有草稿
     */
    public List<Draft> listDrafts(String mediaId) {
        List<Draft> result = new ArrayList<>();
        File rootFile = new File(PathUtils.getDraftPath(mediaId));
        if (rootFile.exists()) {
            File[] files = rootFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(JSON_SUFFIX)) {
                        Draft draft = null;
                        // Unlike listDraftsByFileId, every file is read and parsed, and files that
                        // give null are dropped.
                        String json = FileIOUtils.readFile2String(file.getAbsolutePath());
                        draft = EditorGson.fromJson2(json, Draft.class);
                        if (draft != null) {
                            result.add(draft);
                        }
                    }
                }
            }
        }

        Collections.sort(result, new Comparator<Draft>() {
            @Override
            public int compare(Draft d1, Draft d2) {
                // Orders by the fileId held inside each parsed Draft, not by the file name,
                // largest first.
                return Long.compare(Long.parseLong(d2.getFileId()), Long.parseLong(d1.getFileId()));
            }
        });

        return result;
    }

    /**
     * 清空所有草稿
     */
    public void deleteAllDrafts() {
        String allDraftPath = PathUtils.getDraftRootPath();
        // Deletes the draft root path; draftVersions keeps its entries.
        boolean isDelete = FileUtils.delete(PathUtils.getDraftRootPath());
        StringBuilder sb = new StringBuilder();
        sb.append("success=").append(isDelete).append(",path=").append(allDraftPath);
    }

    /**
     * 清空一个媒体的草稿。
     */
    public void deleteDraftDir(String mediaId) {
        // Deletes only the directory this media id maps to.
        boolean isDelete = FileUtils.delete(PathUtils.getDraftPath(mediaId));
        StringBuilder sb = new StringBuilder();
        sb.append("success=").append(isDelete);
    }

    /**
     * 创建编辑器对应草稿Id
     */
    public String saveDraft(EffectEditor editor) {
        if (editor != null) {
            String draftPath = PathUtils.getEditorDraftPath(editor.getId());
            File draftDir = new File(draftPath);
            // Nothing is written, and null is returned, when the editor is null or its draft
            // directory does not already exist; this method does not create it.
            if (draftDir.exists()) {
                // The next version is one above the remembered one, or 1 when the id has none.
                // After loadAllDrafts found 4, or setDraftVersion set 4, this writes 5.json.
                Long time = draftVersions.get(editor.getId());
                if (time == null) {
                    time = 1L;
                } else {
                    time = time + 1;
                }

                File draftFile = new File(draftDir, time + JSON_SUFFIX);
                Draft draft = new Draft();
                draft.setId(editor.getId());
                // The editor's container must be a ContainerCommand, or this cast throws before
                // anything is written.
                draft.setEffectContainer((ContainerCommand) editor.getContainer());
                FileIOUtils.writeFileFromString(draftFile, GsonUtils.toJson(draft));

                draftVersions.put(editor.getId(), time);

                //删除大于当前版本的草稿(保证当前版本是最大的草稿)
                File[] files = draftDir.listFiles();
                // Files numbered above the new version are removed. If 1 to 6 exist and the map
                // held 3, saving writes 4.json and deletes 5.json and 6.json, so the next save
                // continues from 4.
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile() && file.getName().endsWith("json")) {
                            String fileHash = FileUtils.getFileNameNoExtension(file);
                            try {
                                long currentVersion = Long.parseLong(fileHash);
                                if (currentVersion > time) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                                // 跳过
                            }
                        }
                    }
                }
                // The version is returned as text, for example "5".
                return time + "";
            }
        }
        return null;
    }

    /**
     * 保存草稿
     */
    public String saveDraftById(String id) {
        // A null editor from findEditor makes saveDraft return null.
        EffectEditor effectEditor = EffectEditorManager.getInstance().findEditor(id);
        return saveDraft(effectEditor);
    }

    /**
     * 设置编辑器对应草稿的当前版本号
     */
    public void setDraftVersion(EffectEditor editor, long time) {
        // A null editor or empty id is ignored. Otherwise the number is stored as given, so
        // setting 2 makes the next saveDraft write 3.json and delete higher numbers.
        if (editor == null || TextUtils.isEmpty(editor.getId())) {
            return;
        }
        draftVersions.put(editor.getId(), time);
    }

    /**
     * 导出草稿，覆盖保存
     */
    public void exportDraft(EffectEditor editor, String fileName) {
        if (editor == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        String draftPath = PathUtils.getEditorDraftPath(editor.getId());
        File draftDir = new File(draftPath);
        if (draftDir.exists()) {
            // Writes fileName.json only if the editor's draft directory exists. A numeric name
            // above the newest version, such as 10, becomes the file loadAllDrafts picks, and a
            // later saveDraft deletes it if it is above the new version.
            File draftFile = new File(draftDir, fileName + JSON_SUFFIX);
            Draft draft = new Draft();
            draft.setId(editor.getId());
            draft.setEffectContainer((ContainerCommand) editor.getContainer());
            FileIOUtils.writeFileFromString(draftFile, GsonUtils.toJson(draft));
        }
    }

    /**
     * 导出
     */
    public void exportDraftById(String editorId, String fileName) {
        EffectEditor effectEditor = EffectEditorManager.getInstance().findEditor(editorId);
        exportDraft(effectEditor, fileName);
    }

    /**
     * Loaded on the first getInstance call, which is when the single manager is created.
     */
    private static class InstanceHolder {
        private static final DraftManager INSTANCE = new DraftManager();
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private DraftManager() {
    }
}
