/*
 * Expands $word placeholders in a URL: $uuid becomes a fresh random UUID at each occurrence, and
 * other names are looked up through IValueService, with each looked-up value kept per instance.
 * The public compile times the expansion and posts a sampled stat upload of the cost and the
 * original URL to TaskRunner.
 */
package com.uc.compass.base.template;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.compass.base.Log;
import com.uc.compass.base.sampling.StatSampling;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.module.IValueService;
import com.uc.compass.service.ModuleServices;
import com.uc.compass.stat.StatsData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainUrlCompiler {
    private static final String TAG = MainUrlCompiler.class.getSimpleName();
    private static final String DEFAULT_REGEXP = "\\$(\\w+)";
    private static final Pattern sPattern = Pattern.compile(DEFAULT_REGEXP);
    private final String mUrl;
    private final Map<String, String> mCachedValues = new HashMap<>();

    public MainUrlCompiler(String url) {
        mUrl = url;
    }

    public String compile() {
        try (TraceEvent event = TraceEvent.scoped(TAG + ".compile, url=" + mUrl)) {
            long time = System.currentTimeMillis();
            Log.d(TAG, "compile, url before=" + mUrl);
            String url = compile(true);
            long cost = System.currentTimeMillis() - time;
            // cost is fixed before posting, so the upload reports expansion time and not the stat
            // work.
            TaskRunner.postTask(() -> {
                if (!StatSampling.getInstance().shouldSample(STAT_URL_COMPILE)) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("cost", String.valueOf(cost));
                map.put("url", mUrl);
                StatsData.upload(STAT_URL_COMPILE, map);
            });
            Log.d(TAG, "compile, url after=" + url + ", cost=" + (System.currentTimeMillis() - time));
            return url;
        }
    }

    private String compile(boolean fullArgument) {
        // A null or empty URL is returned unchanged.
        if (TextUtils.isEmpty(mUrl)) {
            return mUrl;
        }
        Matcher m = sPattern.matcher(mUrl);
        StringBuffer sb = new StringBuffer();
        String key, value;
        while (m.find()) {
            key = m.group(1);
            if ("uuid".equals(key)) {
                value = UUID.randomUUID().toString();
            } else {
                IValueService service = null;
                // Cached after the first lookup, even a null result, so the service is asked once
                // per key per instance; with no service nothing is cached and the key becomes
                // empty.
                if (mCachedValues.containsKey(key)) {
                    value = mCachedValues.get(key);
                } else if ((service = ModuleServices.get(IValueService.class)) != null) {
                    value = service.getValue(key);
                    mCachedValues.put(key, value);
                } else {
                    value = null;
                }

                if (value == null) {
                    value = "";
                }
            }
            // fullArgument is always true from compile(). Values with no '&' are percent-encoded,
            // e.g. "a b" becomes "a%20b"; values containing '&' go in raw, and an empty value
            // simply deletes the placeholder.
            if (!TextUtils.isEmpty(value) && fullArgument) {
                if (!value.contains("&")) {
                    value = Uri.encode(value);
                }
            }
            // quote the value so that '\' and '$' in it are kept literally
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        // Copies the text after the last match; a "$" followed by a non-word character is never
        // matched and stays as written.
        m.appendTail(sb);
        return sb.toString();
    }

    private static final String STAT_URL_COMPILE = "cmp_url_compile";
}
