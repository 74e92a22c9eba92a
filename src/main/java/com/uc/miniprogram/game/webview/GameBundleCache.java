/*
 * Preloads selected files of a game package into memory on one background thread shared by all
 * instances, so resource lookups can skip disk reads. preload resets the state and posts a
 * recursive directory walk. getResource serves bytes, keyed by absolute file path, only after that
 * walk has finished. A newer preload resets the state, and a walk still running then stops and
 * discards what it read.
 */
package com.uc.miniprogram.game.webview;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.ucache.base.UCacheThread;
import com.uc.ucache.util.IoUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameBundleCache {

    public static final int DL_STATE_INIT = 0;
    public static final int DL_STATE_FINISHED = 1;
    public static final int DL_STATE_LOADING = 3;

    /**
     * Thread is static and shared by every instance, while state and mResCache are per instance.
     */
    private static UCacheThread mPreloadThread;
    /**
     * Volatile because the preload thread writes it while other threads read it in getResource and
     * isLoadFinished.
     */
    private volatile int mState = DL_STATE_INIT;
    private Map<String,byte[]> mResCache;
    private List<String> mPreLoadList;
    private String mRootPath;

    static {
        ReportUtil.addClassCallTime(50728522);
    }

    public GameBundleCache(){
        mResCache = Collections.synchronizedMap(new HashMap<String,byte[]>());
        // Created by the first instance and reused by every later one.
        if (mPreloadThread == null){
            mPreloadThread = new UCacheThread("GameBundleCacheThread");
        }
    }


    private boolean containPath(String fixPath){
        if (mPreLoadList == null){
            return false;
        }
        for (int i=0;i<mPreLoadList.size();i++){
            String str = mPreLoadList.get(i);
            // Prefix match on root plus list entry, with no separator added: root /g/ with entry
            // res gives /g/res, which accepts both /g/res/a.png and /g/resx.png.
            if (fixPath.startsWith(mRootPath + str)){
                return true;
            }
        }
        return false;
    }
    private void load(File rootFile){
        if (rootFile != null && rootFile.exists()){
            File[] files = rootFile.listFiles();
            // listFiles returns null when the directory cannot be read
            if (files == null){
                return;
            }
            for (File file:files){
                // Checked before each entry, so a state change made by another preload stops the
                // walk, including inside nested directories.
                if (mState != DL_STATE_LOADING){
                    return;
                }
                if (file.isDirectory()){
                    load(file);
                } else {
                    if (containPath(file.getAbsolutePath())){
                        MiniProgramLog.i("GamePerformanceStat", "PreloadStart:"+file.getAbsolutePath());
                        byte[] bytes = IoUtils.readBytes(file);
                        MiniProgramLog.i("GamePerformanceStat", "PreloadEnd:"+file.getAbsolutePath());
                        if (bytes != null && bytes.length > 0){
                            mResCache.put(file.getAbsolutePath(),bytes);
                        }
                    }
                }
            }
        }
    }
    public byte[] getResource(String path) {
        // Returns null until the walk finishes, even for entries already read.
        if (mState != DL_STATE_FINISHED){
            return null;
        }
        return mResCache.get(path);
    }
    public boolean isLoadFinished(){
        return mState == DL_STATE_FINISHED;
    }
    public void preload(String rootPath, List<String> preList){
        // Reset synchronously so lookups return null at once; the early returns below also leave
        // the state at INIT.
        mState = DL_STATE_INIT;
        if (TextUtils.isEmpty(rootPath)){
            return;
        }
        mRootPath = rootPath;
        mPreLoadList = preList;
        final File fileRoot = new File(rootPath);
        if (!fileRoot.isDirectory()){
            return;
        }
        mPreloadThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mState = DL_STATE_LOADING;
                mResCache.clear();
                load(fileRoot);
                // If the state left LOADING during the walk, a newer preload reset it, so this
                // run's partial cache is cleared and the state goes back to INIT.
                if (mState == DL_STATE_LOADING){
                    mState = DL_STATE_FINISHED;
                } else {
                    mResCache.clear();
                    mState = DL_STATE_INIT;
                }
            }
        });

    }
}
