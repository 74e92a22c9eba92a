/*
 * Extracts one named parameter from a header value and returns its decoded text.
 * decodeHeaderParameter splits the header on semicolons outside double quotes, turns each
 * name=value piece whose name matches into a Parameter whose order comes from a segment number
 * such as title*2, sorts them by that order and appends the decoded text of every value. A value
 * is plain text, charset'language'text after a name ending in '*', or =?charset?X?text?= encoded
 * words with X being B or Q. The resulting bytes are read in the stated charset or a fallback.
 */
package com.alrivik.feature.webwindow.webview;

import android.text.TextUtils;

import com.ucweb.common.util.Should;
import com.ucweb.common.util.endecode.EndecodeUtil;
import com.ucweb.common.util.string.StringUtils;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 解析 MIME 头部中的参数值，支持分段参数与编码字形式。
 */
public class MIMEParameterParser {

    /**
     * For a charset'language'text value the language is the middle part; for an encoded word it
     * holds the B or Q letter, which decodeWithCharset later uses to pick the byte decoding.
     */
    public static class ParameterValue {

        private String encodedText;

        private String language;

        private String charset;

        public String getCharset() {
            return charset;
        }

        public String getLanguage() {
            return language;
        }

        public void setCharset(String charset) {
            this.charset = charset;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setEncodedText(String encodedText) {
            this.encodedText = encodedText;
        }

        public String getEncodedText() {
            return encodedText;
        }

        private ParameterValue() {
        }
    }

    /**
     * One matching entry; order is its segment number, or 1 for unnumbered names, and wildcard
     * marks a name ending in '*' or a value given as encoded words.
     */
    public static class Parameter implements Comparable<Parameter> {

        private List<ParameterValue> values;

        private int order;

        private boolean wildcard = false;

        private boolean multiValued = false;

        /**
         * The first value leaves multiValued false and any later one sets it; since each entry
         * gets a fresh Parameter, only a value split into several encoded words becomes
         * multi-valued.
         */
        public void addValue(ParameterValue value) {
            if (value == null) {
                return;
            }
            if (values == null) {
                values = new ArrayList<ParameterValue>();
                multiValued = false;
            } else {
                multiValued = true;
            }
            values.add(value);
        }

        /**
         * Ascending by order; every order set in this class is 1 or a non-negative parsed number,
         * so the subtraction cannot overflow.
         */
        public int compareTo(Parameter p) {
            if (p != null) {
                return order - p.order;
            }

            // 另一方为 null 时，返回大于 0
            return 1;

        }

        public List<ParameterValue> getValues() {
            return values;
        }

        public boolean isWildcard() {
            return wildcard;
        }

        public boolean isMultiValued() {
            return multiValued;
        }

        public int getOrder() {
            return order;
        }

        public void setWildcard(boolean wildcard) {
            this.wildcard = wildcard;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        private Parameter() {
        }
    }

    /**
     * Returns null for an empty name or header or when no piece matches, otherwise the decoded
     * values joined in segment order. Example with name title and header attachment;
     * title*0*=UTF-8''caf%C3%A9; title*1*=%20bar: attachment has no '=' and is dropped, segment 0
     * gives charset UTF-8 and text caf%C3%A9, segment 1 gives text %20bar, both are
     * percent-decoded and read as UTF-8, and the result is café bar.
     */
    public String decodeHeaderParameter(String name, String headerValue) {

        Should.assertTrue(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(headerValue));

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(headerValue)) {
            return null;
        }

        List<String> addedParams = splitTopLevel(headerValue, ';');
        if (addedParams == null || addedParams.size() == 0) {
            return null;
        }

        List<Parameter> params = new ArrayList<Parameter>();

        for (String addedParam : addedParams) {
            Parameter o = parseParameterEntry(name, addedParam);
            if (o != null) {
                params.add(o);
            }
        }

        if (params.size() == 0) {
            return null;
        }

        // The sort is stable, so segments come out in numeric order whatever their header order,
        // and equal orders keep header order.
        Collections.sort(params);

        StringBuilder sb = new StringBuilder();

        String lastLanguage = null;

        String lastCharset = null;

        boolean charsetChanged = false;

        for (Parameter param : params) {
            if (param == null) {
                continue;
            }
            List<ParameterValue> parsedValues = param.getValues();
            if (parsedValues == null || parsedValues.size() == 0) {
                continue;
            }
            for (ParameterValue value : parsedValues) {
                if (value == null) {
                    continue;
                }
                // Only the first non-null value, from the lowest-ordered parameter, sets the
                // charset and language, even if its own text is empty; later single-valued
                // wildcard segments reuse that pair.
                if (!charsetChanged) {
                    charsetChanged = true;
                    lastCharset = value.getCharset();
                    lastLanguage = value.getLanguage();
                }

                if (TextUtils.isEmpty(value.getEncodedText())) {
                    continue;
                }

                // Several encoded words each use their own charset and letter; a single wildcard
                // value uses the captured pair; a plain name=value has neither and is
                // percent-decoded, then read as UTF-8 or GBK.
                if (param.isMultiValued()) {
                    sb.append(decodeWithCharset(value.getEncodedText(), value.getCharset(), value.getLanguage()));
                } else if (param.isWildcard()) {
                    sb.append(decodeWithCharset(value.getEncodedText(), lastCharset, lastLanguage));
                } else {
                    sb.append(decodeWithCharset(value.getEncodedText(), "", ""));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Splits on sep outside quoted spans, trims each piece and drops empty ones; returns null for
     * empty input. Only double quotes open and close a quoted span.
     */
    private List<String> splitTopLevel(String value, char sep) {
        value = trim(value);
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        List<String> slices = new ArrayList<String>();
        int lastPos = 0;
        char quoteChar = 0;
        for (int i = 0; i < value.length(); ++i) {
            char ch = value.charAt(i);
            if (ch == '"') {
                if (quoteChar != 0) {
                    quoteChar = 0;
                } else {
                    quoteChar = ch;
                }
                continue;
            }
            if (ch == sep && quoteChar == 0) {
                String substr = value.substring(lastPos, i);
                lastPos = i + 1;
                substr = trim(substr);
                if (StringUtils.isNotEmpty(substr)) {
                    slices.add(substr);
                }
            }
        }
        // Adds the text after the last separator; a trailing separator leaves lastPos at the end
        // and adds nothing.
        if (lastPos < value.length()) {
            String substr = value.substring(lastPos);
            substr = trim(substr);
            if (StringUtils.isNotEmpty(substr)) {
                slices.add(substr);
            }
        }
        return slices;
    }

    /**
     * Only the first '=' splits, so the value may contain '='. A matching entry whose value is
     * empty comes back with no values and is skipped during decoding.
     */
    private Parameter parseParameterEntry(String rawName, String value) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        int pos = value.indexOf('=');
        if (pos != -1) {
            String name = value.substring(0, pos);
            name = trim(name);
            if (StringUtils.isEmpty(name)) {
                return null;
            }
            Parameter param = matchParameter(rawName, name);
            if (param == null) {
                return null;
            }
            String strValue = null;
            if (pos + 1 < value.length()) {
                strValue = value.substring(pos + 1);
                strValue = trim(strValue);
            }
            if (StringUtils.isNotEmpty(strValue)
                    && strValue.charAt(0) == '\"'
                    && strValue.charAt(strValue.length() - 1) == '\"') {
                // A value of just two quotes, or a lone quote whose first and last character
                // coincide, drops the entry.
                if (strValue.length() <= 2) {
                    return null;
                } else {
                    strValue = strValue.substring(1, strValue.length() - 1);
                    strValue = trim(strValue);
                }
            }
            if (StringUtils.isEmpty(strValue)) {
                return param;
            }
            if (applyValue(param, strValue)) {
                return param;
            }
        }
        return null;
    }

    /**
     * Maps a name to order and wildcard: title gives 1 and false, title* gives 1 and true,
     * title*3* gives 3 and true, title*3 gives 3 and false; another base name, a missing number as
     * in title** or a negative parse result gives null.
     */
    private Parameter matchParameter(String rawName, String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        Parameter param = new Parameter();
        int pos = name.indexOf('*');
        if (pos == -1) {
            if (rawName.equalsIgnoreCase(name)) {
                param.setOrder(1);
                param.setWildcard(false);
                return param;
            }
            return null;
        }

        String prefix = name.substring(0, pos);
        prefix = trim(prefix);
        if (!rawName.equalsIgnoreCase(prefix)) {
            return null;
        }

        if (pos == name.length() - 1) {
            param.setOrder(1);
            param.setWildcard(true);
            return param;
        }

        String order = null;
        if (name.charAt(name.length() - 1) == '*') {
            order = name.substring(pos + 1, name.length() - 1);
            order = trim(order);
            param.setWildcard(true);
        } else {
            order = name.substring(pos + 1);
            order = trim(order);
            param.setWildcard(false);
        }
        if (StringUtils.isEmpty(order)) {
            return null;
        }
        param.setOrder(StringUtils.parseInt(order, -1));
        if (param.getOrder() < 0) {
            return null;
        }
        return param;
    }

    /**
     * Returning false drops the whole entry. Segments numbered above 1 are stored raw, so only
     * segments 0 and 1 and unnumbered names are checked for an encoded-word or charset'language'
     * prefix.
     */
    private boolean applyValue(Parameter param, String value) {
        if (param == null) {
            return false;
        }

        ParameterValue parsedValue = new ParameterValue();

        if (param.getOrder() > 1 || StringUtils.isEmpty(value)) {
            parsedValue.setEncodedText(value);
            param.addValue(parsedValue);
            return true;
        }

        if (value.startsWith("=?") && value.endsWith("?=")) {
            if (value.length() < 4) {
                return false;
            }
            param.setWildcard(true);
            return parseEncodedWords(param, value);
        }

        if (param.isWildcard()) {
            // Splits charset'language'text, so UTF-8''caf%C3%A9 gives charset UTF-8, empty
            // language and text caf%C3%A9. Without a quote the whole value is text; a quote as the
            // last character or no second quote drops the entry.
            int pos = value.indexOf('\'');
            if (pos == -1) {
                parsedValue.setEncodedText(value);
                param.addValue(parsedValue);
                return true;
            }
            if (pos == value.length() - 1) {
                return false;
            }
            String prefix = value.substring(0, pos);
            prefix = trim(prefix);
            parsedValue.setCharset(prefix);

            value = value.substring(pos + 1);
            value = trim(value);
            if (StringUtils.isEmpty(value)) {
                return false;
            }
            pos = value.indexOf('\'');
            if (pos == -1) {
                return false;
            }
            prefix = value.substring(0, pos);
            prefix = trim(prefix);
            parsedValue.setLanguage(prefix);

            // With nothing after the second quote the entry is kept but holds no value.
            if (pos < value.length() - 1) {
                value = value.substring(pos + 1);
                value = trim(value);
                parsedValue.setEncodedText(value);

                param.addValue(parsedValue);

            }
            return true;

        } else {
            parsedValue.setEncodedText(value);
            param.addValue(parsedValue);
            return true;
        }

    }

    /**
     * Splits words joined by exactly one whitespace character: =?UTF-8?B?QUI=?= =?UTF-8?Q?C?=
     * becomes UTF-8?B?QUI= and UTF-8?Q?C once the outer markers are cut, and each becomes its own
     * value.
     */
    private boolean parseEncodedWords(Parameter param, String value) {
        String[] encodedWords = value.split("\\?=\\s=\\?");
        if (encodedWords == null || encodedWords.length == 0) {
            return true;
        }
        encodedWords[0] = trim(encodedWords[0]);
        // applyValue already checked the "=?" prefix, the "?=" suffix and a length of at least 4;
        // a piece shorter than its cut means the markers overlap a separator.
        if (encodedWords[0].length() < 2) {
            return false;
        }
        encodedWords[0] = encodedWords[0].substring(2);
        int last = encodedWords.length - 1;
        encodedWords[last] = trim(encodedWords[last]);
        if (encodedWords[last].length() < 2) {
            return false;
        }
        encodedWords[last] = encodedWords[last].substring(0, encodedWords[last].length() - 2);

        for (int i = 0; i < encodedWords.length; ++i) {
            String sub = trim(encodedWords[i]);
            if (StringUtils.isEmpty(sub)) {
                continue;
            }
            ParameterValue parsedValue = parseValue(sub);
            if (parsedValue == null) {
                return false;
            }
            param.addValue(parsedValue);
        }
        return true;
    }

    /**
     * Reads charset?X?text at the first and last '?': UTF-8?B?QUI= gives charset UTF-8, language B
     * and text QUI=. A '*' before the last '?' ends the charset instead of the first '?'. With a
     * single '?' all before it is charset and no language is set. Returns null without any '?' or
     * when '*' comes after the last one.
     */
    private ParameterValue parseValue(String value) {

        value = trim(value);

        if (StringUtils.isEmpty(value)) {
            return null;
        }

        int lastPos = value.lastIndexOf('?');
        if (lastPos == -1) {
            return null;
        }
        int pos = value.indexOf('*');
        if (pos == -1) {
            pos = value.indexOf('?');
        } else {
            if (pos > lastPos) {
                return null;
            }
        }

        ParameterValue parsedValue = new ParameterValue();

        if (pos != -1 && pos != lastPos) {
            String prefix = value.substring(0, pos);
            parsedValue.setCharset(prefix);
            if (pos + 1 < lastPos) {
                prefix = value.substring(pos + 1, lastPos);
                parsedValue.setLanguage(prefix);
            }
        } else {
            String prefix = value.substring(0, lastPos);
            parsedValue.setCharset(prefix);
        }

        if (lastPos + 1 < value.length()) {
            value = value.substring(lastPos + 1);
            value = trim(value);
            parsedValue.setEncodedText(value);
        }

        return parsedValue;
    }

    /**
     * Returns "" rather than null on empty input or any failure. If charset is empty or cannot be
     * used, the bytes are decoded as UTF-8 when EndecodeUtil.isUTF8 accepts them, otherwise as GBK.
     */
    private String decodeWithCharset(String value, String charset, String encoding) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        String decodedResult = "";
        try {
            byte[] data;
            // encoding is the value's language field; B and Q pick those decodings, anything else
            // the percent-decoding path.
            if ("B".equalsIgnoreCase(encoding)) {
                data = EndecodeUtil.base64Decode(value);
            } else if ("Q".equalsIgnoreCase(encoding)) {
                data = decodeQ(value);
            } else {
                value = decodeUrlParam(value);
                // URLDecoder ran with ISO-8859-1, so each %XX became the char with code XX; this
                // turns the text back into those raw bytes for the charset step.
                data = value.getBytes("ISO_8859_1");
            }
            if (data == null) {
                return decodedResult;
            }
            String res = null;
            boolean success = false;
            if (StringUtils.isNotEmpty(charset)) {
                try {
                    res = new String(data, charset);
                    success = true;
                } catch (Exception e) {// 指定字符集不可用时，后面回退到 UTF-8 / GBK 检测
                    Should.fail("decode fail", e);
                }
            }
            if (!success) {
                if (EndecodeUtil.isUTF8(data)) {
                    res = new String(data, "UTF-8");
                } else {
                    res = new String(data, "GBK");
                }
            }
            if (StringUtils.isNotEmpty(res)) {
                decodedResult = res;
            }
        } catch (Exception e1) {
            Should.fail("decode fail", e1);
        }
        return decodedResult;

    }

    /**
     * Decodes only when encoding the result again reproduces the input; otherwise, or when
     * decoding throws as on 100%, the input comes back unchanged. The '+' is swapped for %2B so it
     * stays a plus instead of turning into a space.
     */
    private String decodeUrlParam(String param) {
        if (StringUtils.isEmpty(param)) {
            return param;
        }
        try {
            String res1 = URLDecoder.decode(param.replace("+", "%2B"), "ISO_8859_1");
            String res2 = URLEncoder.encode(res1, "ISO_8859_1");

            if (param.equalsIgnoreCase(res2)) {
                return res1;
            }
            // URLEncoder escapes !'()~ and writes a space as '+'; escaping those in the input and
            // turning '+' into %20 in the re-encoding lets a%20b decode to a b while a+b stays
            // a+b.
            String escapedParam = param.replace("!", "%21").replace("'", "%27").replace("(", "%28")
                    .replace(")", "%29").replace("~", "%7E").replace("+", "%2B");
            res2 = res2.replace("+", "%20");
            if (escapedParam.equalsIgnoreCase(res2)) {
                return res1;
            }
        } catch (Exception e) {
            Should.fail("decode fail", e);
        }
        return param;
    }

    /**
     * '_' becomes a space and =XY with two hex digits becomes that byte; an '=' without two hex
     * digits after it is copied unchanged. Example: a_b=41 gives the bytes a, space, b and 0x41.
     */
    private static byte[] decodeQ(String value) throws Exception {
        byte[] src = value.getBytes("ISO_8859_1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < src.length; ++i) {
            byte b = src[i];
            if (b == '_') {
                out.write(' ');
            } else if (b == '=' && i + 2 < src.length) {
                int hi = Character.digit((char) (src[i + 1] & 0xFF), 16);
                int lo = Character.digit((char) (src[i + 2] & 0xFF), 16);
                if (hi >= 0 && lo >= 0) {
                    out.write(hi * 16 + lo);
                    i += 2;
                } else {
                    out.write(b);
                }
            } else {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    private static String trim(String text) {
        return text == null ? null : text.trim();
    }
}
