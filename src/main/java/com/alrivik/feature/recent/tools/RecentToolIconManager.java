/*
 * Keeps one downloaded icon file per tool on disk and turns it into a Drawable on request.
 * downloadToolIconIfNeed returns early when a readable, non-empty file for the url's MD5 already
 * exists. Otherwise it starts a Glide download-only request on the UI thread, copies the result
 * into the tool's directory on a worker, deletes the copy if it does not decode, and then removes
 * every other file in that directory. getToolIconDrawable reads that same file and keeps the
 * Drawable in memory, keyed by tool id plus MD5. getToolIcon first looks up the url in the tool
 * config.
 */
package com.alrivik.feature.recent.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.uc.util.BitmapUtils;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.recent.cms.ToolConfigData;
import com.alrivik.feature.recent.tools.config.ToolsConfigManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.Md5Utils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;

public class RecentToolIconManager {

    private static final String TAG = "RecentToolIcon";

    /**
     * Drawables keyed by toolId followed by the url's MD5. This class only adds entries, so after
     * a url changes the new icon gets a new key and the old entry stays.
     */
    private HashMap<String, Drawable> drawableCache;

    /**
     * Initialization-on-demand holder: INSTANCE is created the first time getInstance touches this
     * nested class, and JVM class initialization runs that exactly once.
     */
    private static class RecentToolIconHolder {
        private static final RecentToolIconManager INSTANCE = new RecentToolIconManager();

        static RecentToolIconManager getInstance() {
            return INSTANCE;
        }
    }

    private RecentToolIconManager() {
        drawableCache = new HashMap<>();
    }

    public static RecentToolIconManager getInstance() {
        return RecentToolIconHolder.getInstance();
    }

    // Each tool has its own icon directory; icon files are named by the MD5 of the icon url
    private String getToolIconDir(String toolId) {
        // Every caller in this class checks toolId before calling, so this empty-path branch is
        // not reached from here.
        if (TextUtils.isEmpty(toolId)) {
            return "";
        }
        return PathConfig.getDirectoryPathOfMain("recent_icons" + File.separator + toolId);
    }

    /**
     * Example: url U with MD5 m for tool t maps to file m inside the recent_icons/t directory. A
     * repeat call for U returns early once that file is in place.
     */
    public void downloadToolIconIfNeed(final String toolId, final String iconUrl) {
        if (TextUtils.isEmpty(toolId) || TextUtils.isEmpty(iconUrl)) {
            return;
        }
        String iconDir = getToolIconDir(toolId);
        String currentMd5 = Md5Utils.getMd5(iconUrl);
        final File iconFile = new File(iconDir, currentMd5);
        // All four checks must pass, so a zero-length or unreadable file left by an earlier
        // attempt counts as missing and is downloaded again.
        if (iconFile.exists() && iconFile.isFile() && iconFile.canRead() && iconFile.length() > 0) {
            String print = "downloadToolIconIfNeed -> icon exist, toolId=" + toolId;
            print += " iconUrl=" + iconUrl;
            print += " currentMd5=" + currentMd5;
            return;
        }
        // Glide's into() must be called on the main thread, so the request is posted there. The
        // disk work happens later in downloadIcon's worker task.
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadIcon(iconUrl, iconFile, toolId, currentMd5);
            }
        });
    }

    /**
     * downloadOnly() makes Glide hand back its own cached file instead of a decoded image, and
     * that file is copied to targetFile. onLoadFailed is not overridden, so a failed download
     * writes nothing and skips the cleanup of old icons.
     */
    private void downloadIcon(final String iconUrl, final File targetFile, final String toolId, final String md5) {
        Glide.with(ContextManager.getContext()).downloadOnly().load(iconUrl).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(final File resource, Transition<? super File> transition) {
                // Copying and decoding run on a worker so disk I/O and bitmap decoding stay off
                // the UI thread.
                ThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (resource != null) {
                            try {
                                FileUtil.copyFile(resource.getPath(), targetFile.getAbsolutePath());
                                String print = "downloadToolIconIfNeed -> download icon success and copy,";
                                print += " toolId=" + toolId;
                                print += " iconUrl=" + iconUrl;
                                print += " currentMd5=" + md5;
                            } catch (Exception e) {
                                // a failed copy leaves no decodable file, handled below
                            }
                            // The decode checks that the copy is a usable image. A bad or partial
                            // copy is deleted so the existence check in downloadToolIconIfNeed
                            // does not accept it on the next call.
                            Bitmap bitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
                            if (bitmap == null) {
                                FileUtil.deleteFile(targetFile.getAbsolutePath());
                                String print = "downloadToolIconIfNeed -> download icon success, but decode bitmap fail,";
                                print += " toolId=" + toolId;
                                print += " iconUrl=" + iconUrl;
                                print += " currentMd5=" + md5;
                            }
                        }
                        // Runs even when the decode failed and the new file was just deleted. In
                        // that case the old icons are removed too, leaving the tool's directory
                        // empty.
                        clearRedundantIcons(toolId, iconUrl);
                    }
                });
            }
        });
    }

    private void clearRedundantIcons(final String toolId, final String iconUrl) {
        if (TextUtils.isEmpty(toolId) || TextUtils.isEmpty(iconUrl)) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                deleteRedundantIcons(toolId, iconUrl);
            }
        });
    }

    /**
     * Deletes every file whose name differs from the MD5 of the current url. Example: the
     * directory holds m1 and m2 and the url hashes to m2, so only m1 is removed. listFiles returns
     * null on an I/O error, and that is treated as nothing to delete.
     */
    private void deleteRedundantIcons(String toolId, String iconUrl) {
        File iconsDir = new File(getToolIconDir(toolId));
        if (!iconsDir.exists() || !iconsDir.isDirectory()) {
            return;
        }
        final String currentMd5 = Md5Utils.getMd5(iconUrl);
        File[] redundantIcons = iconsDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return RecentToolIconManager.isRedundantFile(currentMd5, pathname);
            }
        });
        if (redundantIcons != null && redundantIcons.length > 0) {
            for (File redundantIcon : redundantIcons) {
                String print = "clearRedundantIcon ->";
                print += " toolId=" + toolId;
                print += " currentMd5=" + currentMd5;
                print += " redundantMd5=" + redundantIcon.getName();
                FileUtils.delete(redundantIcon);
            }
        }
    }

    private static boolean isRedundantFile(String currentMd5, File file) {
        return !TextUtils.equals(file.getName(), currentMd5);
    }

    /**
     * Returns null when either argument is empty, the file is missing, the bitmap comes back null,
     * or anything throws. Only successful decodes are cached, so a missing icon is looked up on
     * disk again on every call.
     */
    public Drawable getToolIconDrawable(String toolId, String iconUrl) {
        if (TextUtils.isEmpty(toolId) || TextUtils.isEmpty(iconUrl)) {
            return null;
        }
        String currentMd5 = Md5Utils.getMd5(iconUrl);
        String cacheDrawableKey = toolId + currentMd5;
        Drawable drawable = drawableCache.get(cacheDrawableKey);
        if (drawable == null) {
            try {
                String iconDir = getToolIconDir(toolId);
                File iconFile = new File(iconDir, currentMd5);
                if (!iconFile.exists()) {
                    return null;
                }
                Bitmap bitmap = BitmapUtils.createBitmap(ContextManager.getContext().getResources(), 0,
                        iconFile.getAbsolutePath(), null,
                        0.f, 0.f, false);
                if (bitmap == null) {
                    return null;
                }
                drawable = new BitmapDrawable(ContextManager.getContext().getResources(), bitmap);
                drawableCache.put(cacheDrawableKey, drawable);
                String print = "getToolIcon -> get drawable from local, toolId=" + toolId;
            } catch (Exception e) {
                return null;
            }
        } else {
            String print = "getToolIcon -> get drawable from cache, toolId=" + toolId;
        }
        return drawable;
    }

    /**
     * The url comes from ToolsConfigManager, and a tool with no config gets null. An empty iconUrl
     * in the config also ends as null through getToolIconDrawable.
     */
    public Drawable getToolIcon(String toolId) {
        ToolConfigData toolConfig = ToolsConfigManager.getInstance().getToolConfig(toolId);
        if (toolConfig == null) {
            return null;
        }
        return getToolIconDrawable(toolId, toolConfig.iconUrl);
    }
}
