/*
 * Manages code patches stored as "surgeon<version>.jar" under files/surgeon, with optimized dex
 * output in cache/surgeon-opt. handlePatch moves or copies an incoming file into place and loads
 * it, applyPatch loads an already stored version, and clear empties both directories. Loading
 * builds a DexClassLoader over the jar, asks the PatchClassProvider inside it for the patched
 * class names, and for each sets that class's static $surgeonFlag field to a new instance of its
 * "$surgeon" companion.
 */
package com.alibaba.surgeon;

import android.content.Context;
import android.os.Build;

import com.alibaba.surgeon.patch.IPatchClassProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class SurgeonOrigin {
    private final Context context;

    private final File workspaceDir;

    private final File dexOptDir;

    static {
        ReportUtil.addClassCallTime(98051825);
    }

    public SurgeonOrigin(Context context) {
        this.context = context;
        workspaceDir = new File(context.getFilesDir(), "surgeon");
        if (!workspaceDir.isDirectory()) {
            workspaceDir.mkdirs();
        }
        dexOptDir = new File(context.getCacheDir(), "surgeon-opt");
        if (!dexOptDir.isDirectory()) {
            dexOptDir.mkdirs();
        }
    }

    /**
     * Copies in 1 KB chunks; try-with-resources closes both streams, and any IOException yields
     * false.
     */
    private boolean copyFile(File src, File dst) {
        try {
            try (FileInputStream in = new FileInputStream(src);
                 FileOutputStream out = new FileOutputStream(dst)) {

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            }

            return true;
        } catch (IOException ex) {
            LogUtils.e("failed to copy patch file.", ex);
            return false;
        }
    }

    private boolean load(int patchVersion) {
        // For version 3 the file is files/surgeon/surgeon3.jar, the same name handlePatch and
        // patchJarExist use.
        File patchFile = new File(workspaceDir, "surgeon" + patchVersion + ".jar");
        if (!patchFile.exists()) {
            LogUtils.e("patch file is not exist, " + patchFile.getPath());
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // API 34+ 上加载前将补丁文件设为只读
            if (patchFile.canWrite()) {
                patchFile.setReadOnly();
            }
        }

        try {
            File nativeLibDir = new File(context.getFilesDir().getParentFile(), "lib");
            // The parent is this class's loader so the patch sees host types such as
            // IPatchClassProvider.
            DexClassLoader loader = new DexClassLoader(
                    patchFile.getPath(), dexOptDir.getPath(), nativeLibDir.getPath(), getClass().getClassLoader());
            // Initializing true runs the provider's static initializer while loading it.
            IPatchClassProvider patchcClassProvider = (IPatchClassProvider) Class.forName(
                    "com.alibaba.surgeon.patch.generated.PatchClassProvider", true, loader).newInstance();
            String[] classes = patchcClassProvider.patchedClasses();
            for (String clazz: classes) {
                try {
                    Object patchedInstance = loader.loadClass(clazz + "$surgeon").newInstance();
                    // Loading goes to the parent first, so this normally resolves to the app's own
                    // class, and setting its static flag redirects it to the companion instance.
                    Class<?> clazzInstance = loader.loadClass(clazz);
                    Field field = clazzInstance.getDeclaredField("$surgeonFlag");
                    field.setAccessible(true);
                    field.set(null, patchedInstance);
                    LogUtils.d("Finish patch class: " + clazz);
                } catch (Exception ex) {
                    LogUtils.e("Exception while patching class: " + clazz, ex);
                    // The first failing class aborts with false, while classes patched before it
                    // stay patched.
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            LogUtils.e("Failed to load patch: " + patchFile.getAbsolutePath(), t);
            return false;
        }
    }

    public boolean applyPatch(int patchVersion) {
        return load(patchVersion);
    }

    /**
     * listFiles returns null for a missing directory, which throws and is caught below; any file
     * that cannot be deleted makes the result false.
     */
    public boolean clear() {
        try {
            boolean ret = true;
            //删除工作目录
            for (File file : workspaceDir.listFiles()) {
                if (!file.delete()) {
                    ret = false;
                }
            }
            for (File file : dexOptDir.listFiles()) {
                if (!file.delete()) {
                    ret = false;
                }
            }
            return ret;
        } catch (Throwable t) {
            LogUtils.e("clear patch failed.", t);
            return false;
        }
    }

    public boolean handlePatch(File patchFile, int patchVersion) {
        File dstPatchFile = new File(workspaceDir, "surgeon" + patchVersion + ".jar");
        // The old jar is removed first so renameTo can take its name; renameTo fails across file
        // systems, and copying then leaves the source file in place.
        if (dstPatchFile.exists()) {
            dstPatchFile.delete();
        }

        // copy patch
        if (!patchFile.renameTo(dstPatchFile)) {
            if (!copyFile(patchFile, dstPatchFile)) {
                return false;
            }
        }

        // apply patch
        return load(patchVersion);
    }

    public boolean patchJarExist(int patchVersion) {
        File dstPatchFile = new File(workspaceDir, "surgeon" + patchVersion + ".jar");
        return dstPatchFile.exists();
    }
}
