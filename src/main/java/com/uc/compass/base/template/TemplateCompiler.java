package com.uc.compass.base.template;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.compass.export.perf.PrefetchResource;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills a page's prefetch templates for one page url: a "${name}" in a template's url, headers or
 * data strings is the page url's query parameter of that name (empty when it has none); the "$key"s
 * of the host's values are then filled as in a main url (MainUrlCompiler).
 */
public class TemplateCompiler {
    private static final Pattern PARAM = Pattern.compile("\\$\\{(\\w+)\\}");
    private final Uri mPageUri;

    public TemplateCompiler(String pageUrl) {
        mPageUri = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl);
    }

    /** The template url filled, its values encoded. */
    public String compileUrl(String template) {
        return new MainUrlCompiler(fill(template, true)).compile();
    }

    /** Fills the item's url, header values and data strings in place. */
    public void compile(PrefetchResource item) {
        if (item == null) {
            return;
        }
        item.url = compileUrl(item.url);
        if (item.headers != null) {
            for (Map.Entry<String, String> header : item.headers.entrySet()) {
                header.setValue(fill(header.getValue(), false));
            }
        }
        if (item.data != null) {
            for (Map.Entry<String, Object> entry : item.data.entrySet()) {
                if (entry.getValue() instanceof String) {
                    entry.setValue(fill((String) entry.getValue(), false));
                }
            }
        }
    }

    private String fill(String template, boolean encode) {
        if (TextUtils.isEmpty(template)) {
            return template;
        }
        Matcher m = PARAM.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = null;
            if (mPageUri != null && mPageUri.isHierarchical()) {
                value = mPageUri.getQueryParameter(m.group(1));
            }
            value = value == null ? "" : encode ? Uri.encode(value) : value;
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
