/*
 * Builds the on-disk layout for drafts under one base directory chosen by setDraftSaveDirPath:
 * draft/<id>, draft/<id>/picture, draft/<id>/records, and top-level picture and compile_image
 * folders. Getters that go through ensureDir create missing folders and return absolute paths.
 * getProjectDir and getCommandDir only join strings onto baseDir without touching disk. baseDir is
 * static shared state, so setDraftSaveDirPath must run first: before that, new File(null, sub)
 * resolves against the working directory and string joining yields a path starting with "null".
 */
package com.veltatix.engine.utils;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class PathUtils {
    /**
     * Hook checked at the start of each method: when InstrumentAPI.support accepts it for the
     * method's key, the arguments go to surgeon$dispatch and its result is returned.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Absolute path set only by setDraftSaveDirPath and read by every path builder.
     */
    private static String baseDir;

    private static final String PICTURE_DIR = "picture";

    private static final String DRAFT_DIR = "draft";
    private static final String RECORDS_DIR = "records";
    private static final String COMPRESS_DIR = "compress";

    static {
        ReportUtil.addClassCallTime(377374538);
    }

    /**
     * For draftID "d1", fileName "a" and alpha true, this gives
     * <base>/draft/d1/picture/compress-a.png. The picture folder is created but the file is not.
     */
    public static String getCompressPath(String draftID, String fileName, boolean alpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{draftID, fileName, alpha});
        } else {
            String pictureDir = getPictureDir(draftID);
            return pictureDir + File.separator + "compress" + "-" + fileName + (alpha ? ".png" : ".jpg");
        }
    }

    /**
     * The mkdirs result is ignored and the path is returned either way, so callers cannot count on
     * the folder existing.
     */
    private static String ensureDir(String subPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{subPath});
        } else {
            File file = new File(baseDir, subPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath();
        }
    }

    public static String getDraftPath(String draftID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{draftID});
        } else {
            return ensureDir("draft" + File.separator + draftID);
        }
    }

    /**
     * Relative draft path shared by getPictureDir and getProjectDir, so both build the same
     * layout. draftID is inserted as given, so a separator inside it adds more levels.
     */
    private static String getDraftSubPath(String draftID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{draftID});
        } else {
            return "draft" + File.separator + draftID;
        }
    }

    public static String getDraftRootPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[0]);
        } else {
            return ensureDir("draft");
        }
    }

    public static String getPictureDir(String draftID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{draftID});
        } else {
            String sub = getDraftSubPath(draftID);
            return ensureDir(sub + File.separator + "picture");
        }
    }

    public static String getPictureRootDir() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[0]);
        } else {
            return ensureDir("picture");
        }
    }

    /**
     * Same folder as getDraftPath, but it is only computed and never created.
     */
    public static String getProjectDir(String draftID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{draftID});
        } else {
            return resolveBaseDir(getDraftSubPath(draftID));
        }
    }

    /**
     * The image folder sits at the base level, not inside a draft. The projectID becomes the file
     * name, and the file itself is not created.
     */
    public static String getCompileImagePath(String projectID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{projectID});
        } else {
            return ensureDir("compile_image") + File.separator + projectID + ".jpg";
        }
    }

    /**
     * Same path as getCommandDir, but this one creates the folder.
     */
    public static String getCommandSaveDir(String draftID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{draftID});
        } else {
            return ensureDir(getRecordsSubPath(draftID));
        }
    }

    /**
     * Same path as getCommandSaveDir, without creating anything.
     */
    public static String getCommandDir(String draftID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{draftID});
        } else {
            return resolveBaseDir(getRecordsSubPath(draftID));
        }
    }

    private static String getRecordsSubPath(String draftID) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{draftID});
        } else {
            String separator = File.separator;
            return "draft" + separator + draftID + separator + "records";
        }
    }

    /**
     * Plain string joining with no normalization, unlike ensureDir, which returns the absolute
     * path of a File.
     */
    private static String resolveBaseDir(String sub) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{sub});
        } else {
            return baseDir + File.separator + sub;
        }
    }

    private static String getDefaultPictureDir() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[0]);
        } else {
            // App-specific external storage, or internal storage when external storage is
            // unavailable. It is used whenever the given base directory is empty or cannot be
            // created.
            File file = Utils.getApp().getExternalFilesDir("picture_editor");
            if (file == null) {
                file = new File(Utils.getApp().getFilesDir(), "picture_editor");
            }
            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath();
        }
    }

    /**
     * An empty argument, or a folder that cannot be created, falls back to the default picture
     * folder. An existing path is accepted as it is, even if it names a regular file rather than a
     * folder.
     */
    public static void setDraftSaveDirPath(String baseDir) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{baseDir});
        } else {
            if (TextUtils.isEmpty(baseDir)) {
                PathUtils.baseDir = getDefaultPictureDir();
            } else {
                File file = new File(baseDir);
                if (!file.exists()) {
                    if (file.mkdirs()) {
                        PathUtils.baseDir = file.getAbsolutePath();
                    } else {
                        PathUtils.baseDir = getDefaultPictureDir();
                    }
                } else {
                    PathUtils.baseDir = file.getAbsolutePath();
                }
            }

        }
    }

    /** An editor's draft folder: the draft folder named by the editor's id. */
    public static String getEditorDraftPath(String editorId) {
        // Goes through getDraftPath, so the draft folder is created if it is missing.
        return getDraftPath(editorId);
    }
}
