package com.ucweb.common.util.network;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/** The app's URL helpers: query parameters, hosts and telling a typed URL from a search. */
public class URLUtil {
    /** What the user typed: an address to open, or words to search for. */
    public enum InputType {
        URL, NOT_URL
    }

    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]*:.*", Pattern.DOTALL);
    /** A host name with a dot and a top-level name of letters, or an IPv4 address, with an optional port and path. */
    private static final Pattern BARE_ADDRESS = Pattern.compile(
            "^(localhost|([a-zA-Z0-9]([a-zA-Z0-9\\-]*[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}|\\d{1,3}(\\.\\d{1,3}){3})(:\\d{1,5})?([/?#].*)?$");

    public static InputType getInputType(String text) {
        return isUrl(text) ? InputType.URL : InputType.NOT_URL;
    }

    /** An address with a scheme (http, https, file ...) or a bare host such as example.com/page. */
    public static boolean isUrl(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        if (trimmed.isEmpty() || trimmed.contains(" ")) {
            return false;
        }
        if (isNetworkUrl(trimmed) || trimmed.startsWith("file://") || trimmed.startsWith("content://")) {
            return true;
        }
        return BARE_ADDRESS.matcher(trimmed).matches();
    }

    public static boolean isURL(String text) {
        return isUrl(text);
    }

    public static boolean isValidUrl(String url) {
        return isUrl(url);
    }

    public static boolean isNetworkUrl(String url) {
        return isHttpUrl(url) || (url != null && url.regionMatches(true, 0, "https://", 0, 8));
    }

    public static boolean isHttpUrl(String url) {
        return url != null && url.regionMatches(true, 0, "http://", 0, 7);
    }

    /** A scheme other than the web's (an app's deep link, tel:, mailto: ...). */
    public static boolean isCustomSchemeUrl(String url) {
        if (url == null || !SCHEME.matcher(url).matches()) {
            return false;
        }
        String scheme = url.substring(0, url.indexOf(':')).toLowerCase();
        return !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")
                && !scheme.equals("about") && !scheme.equals("javascript") && !scheme.equals("data");
    }

    public static boolean isJsApiUrl(String url) {
        return url != null && url.regionMatches(true, 0, "javascript:", 0, 11);
    }

    /** Throws {@link IllegalArgumentException} for text that is no network address. */
    public static void inspectUrl(String url) {
        if (!isNetworkUrl(url) || getHost(url) == null) {
            throw new IllegalArgumentException("not a network url: " + url);
        }
    }

    /** A typed address made loadable: trimmed, with http:// before one that has no scheme. */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.isEmpty() || SCHEME.matcher(trimmed).matches() && !BARE_ADDRESS.matcher(trimmed).matches()) {
            return trimmed;
        }
        return "http://" + trimmed;
    }

    public static String normalizeUrl(String url) {
        return formatUrl(url);
    }

    public static String getHost(String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(SCHEME.matcher(url).matches() && !BARE_ADDRESS.matcher(url).matches() ? url : "http://" + url).getHost();
    }

    public static String getHostFromUrl(String url) {
        return getHost(url);
    }

    /** The host's last two labels (example.com of www.example.com); an address stays whole. */
    public static String getRootDomain(String url) {
        String host = getHost(url);
        if (host == null || host.matches("[\\d.]+")) {
            return host;
        }
        String[] labels = host.split("\\.");
        return labels.length <= 2 ? host : labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    public static String getPath(String url) {
        return url == null ? null : Uri.parse(url).getPath();
    }

    /** The last segment of the path, without query or fragment. */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return segment == null ? "" : segment;
    }

    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme()) && context != null) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /** The query's parameters in order, decoded; a key given twice keeps its first value. */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        int end = url.indexOf('#', start);
        String query = url.substring(start + 1, end < 0 ? url.length() : end);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!params.containsKey(key)) {
                params.put(key, eq < 0 ? "" : Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    /** The decoded value of the query parameter, null when the URL has none of that name. */
    public static String getParamValue(String url, String key) {
        return parseQueryParams(url).get(key);
    }

    public static String getQueryParameter(String url, String key) {
        return getParamValue(url, key);
    }

    public static String getParamFromUrl(String url, String key) {
        return getParamValue(url, key);
    }

    public static boolean hasQueryParameter(String url, String key) {
        return parseQueryParams(url).containsKey(key);
    }

    /**
     * Adds {@code key=value} to the query (the value as given, callers encode it), before any
     * fragment. With {@code replace}, a parameter of that name already there takes the value
     * instead.
     */
    public static String addParam(String url, String key, String value, boolean replace) {
        if (url == null || key == null) {
            return url;
        }
        if (replace && hasQueryParameter(url, key)) {
            return removeParamAndAdd(url, key, value);
        }
        int hash = url.indexOf('#');
        String head = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        String separator = head.indexOf('?') < 0 ? "?" : (head.endsWith("?") || head.endsWith("&") ? "" : "&");
        return head + separator + key + "=" + (value == null ? "" : value) + fragment;
    }

    private static String removeParamAndAdd(String url, String key, String value) {
        return addParam(removeParam(url, key), key, value, false);
    }

    public static String addParam(String url, String key, String value) {
        return addParam(url, key, value, false);
    }

    public static String appendParam(String url, String key, String value) {
        return addParam(url, key, value, false);
    }

    public static String appendParam(String url, String key, String value, boolean replace) {
        return addParam(url, key, value, replace);
    }

    public static String addParamToUrl(String url, String key, String value) {
        return addParam(url, key, value, false);
    }

    public static String addParamToUrl(String url, String key, String value, boolean replace) {
        return addParam(url, key, value, replace);
    }

    public static String addParamsToUrl(String url, String key, String value) {
        return addParam(url, key, value, false);
    }

    public static String addQueryParameter(String url, String key, String value) {
        return addParam(url, key, value, false);
    }

    public static String putParam(String url, String key, String value, boolean replace) {
        return addParam(url, key, value, replace);
    }

    /** The parameter's value replaced where it stands, or the parameter added when {@code addIfAbsent}. */
    public static String replaceParam(String url, String key, String value, boolean addIfAbsent) {
        if (!hasQueryParameter(url, key)) {
            return addIfAbsent ? addParam(url, key, value, false) : url;
        }
        return removeParamAndAdd(url, key, value);
    }

    public static String replaceParamValue(String url, String key, String value) {
        return replaceParam(url, key, value, false);
    }

    /** Every {@code key=...} of the query taken out; the rest keeps its order. */
    public static String removeParam(String url, String key) {
        if (url == null || key == null || url.indexOf('?') < 0) {
            return url;
        }
        int q = url.indexOf('?');
        int hash = url.indexOf('#', q);
        String query = url.substring(q + 1, hash < 0 ? url.length() : hash);
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            if (pair.isEmpty() || name.equals(key)) {
                continue;
            }
            kept.append(kept.length() == 0 ? "" : "&").append(pair);
        }
        return url.substring(0, q) + (kept.length() == 0 ? "" : "?" + kept) + (hash < 0 ? "" : url.substring(hash));
    }

    /** The same address, told apart neither by a trailing slash nor by the case of scheme and host. */
    public static boolean isSameUrl(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return comparable(a).equals(comparable(b));
    }

    /** The same address once fragments are dropped too. */
    public static boolean isEquivalentUrl(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return isSameUrl(a.replaceAll("#.*$", ""), b.replaceAll("#.*$", ""));
    }

    private static String comparable(String url) {
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String rest = url.trim().substring(url.trim().indexOf(uri.getHost() == null ? "" : uri.getHost()) + host.length());
        if (rest.endsWith("/")) {
            rest = rest.substring(0, rest.length() - 1);
        }
        return scheme + "://" + host + rest;
    }

    /** The browser's home page (ext:lp:home), which a search window shows before its results. */
    public static boolean isHomePageUrl(String url) {
        return url != null && url.startsWith("ext:lp:home");
    }

    /** The address without its query and fragment. */
    public static String stripQueryAndFragment(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) {
            end = q;
        }
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }
}
