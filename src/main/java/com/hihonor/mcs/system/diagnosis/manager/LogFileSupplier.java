/*
 * Copies the content behind a client-supplied Uri into a local file through the app's
 * ContentResolver, reporting I/O failure as an unchecked exception.
 */
package com.hihonor.mcs.system.diagnosis.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 解析从客户端回传的Uri，并解析为本地文件
 */
public class LogFileSupplier {
    public static final String TAG = "LogFileSupplier";

    public static final String PRIVATE_LOG_URI_KEY = "privateLogURI";
    public static final String RUNNING_LOG_URI_KEY = "runningLogURI";

    static {
        ReportUtil.addClassCallTime(1926523179);
    }

    /**
     * 将Uri指向的内容复制到本地文件，参数为空或Uri没有scheme时不做处理
     *
     * @param context   上下文
     * @param uri       源Uri
     * @param localFile 目标文件
     */
    public static void copyUriToFile(Context context, Uri uri, File localFile) {
        if (context == null || uri == null || localFile == null) {
            return;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return;
        }

        // try-with-resources closes the stream whether or not the copy succeeds; Files.copy
        // without options refuses an existing target with FileAlreadyExistsException, which, like
        // any other IOException, reaches the caller wrapped in UncheckedIOException.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            Files.copy(inputStream, Paths.get(localFile.toString()));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
