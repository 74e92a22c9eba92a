package com.alrivik.business.promotion.homenote.view;

import com.aliyun.tongyi.network.OkHttpProvider;
import com.alrivik.config.PathConfig;
import com.uc.sdk.cms.data.CMSMultiData;
import com.ucweb.common.util.compress.ZipUtil;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a configuration item's lottie archive and unpacks it: the archive at url goes into a
 * folder of the module's own (lottie/MODULE/IDENTITY, IDENTITY being the item's name for it), and
 * the folder's path is handed on. A folder already unpacked (its data.json there) is handed on
 * without fetching again; a failed fetch or unpack ends the stream with its error.
 */
public class LottieFileHelper {
    private static final OkHttpClient CLIENT = OkHttpProvider.getDefaultClient();

    private final String mModule;

    public LottieFileHelper(String module) {
        mModule = module;
    }

    public Observable<String> loadLottieFile(CMSMultiData<?> data, String url, String identity) {
        return Observable.fromCallable(() -> fetch(url, identity)).subscribeOn(Schedulers.io());
    }

    private String fetch(String url, String identity) throws Exception {
        File dir = new File(PathConfig.getMainDirectoryFile(), "lottie/" + mModule + "/" + identity.hashCode());
        if (new File(dir, "data.json").exists()) {
            return dir.getAbsolutePath();
        }
        File zip = new File(dir.getParentFile(), identity.hashCode() + ".zip");
        if (!zip.getParentFile().exists() && !zip.getParentFile().mkdirs()) {
            throw new IllegalStateException("no folder for " + zip);
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("lottie fetch failed: " + response.code());
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        try {
            if (!ZipUtil.unzip(zip.getAbsolutePath(), dir.getAbsolutePath())) {
                throw new IllegalStateException("lottie unpack failed: " + url);
            }
        } finally {
            FileUtils.delete(zip);
        }
        return dir.getAbsolutePath();
    }
}
