/*
 * Builds content fingerprints for cloud-drive reporting. computeHash samples a few fixed-size byte
 * ranges from a file: the start, the end, and evenly spaced interior points chosen by
 * buildSampleRanges. It digests each range through hashRange, then digests the joined digests
 * together with the URL path and the file size into one value. For segmented playlists, parseM3u8
 * digests the list of segment URLs and counts them, and the two JSON builders hash segment files
 * named by their zero-based index beside the playlist. All members are static and share no mutable
 * state.
 */
package com.alrivik.feature.clouddrive.reporter.impl;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.bririlin.sdk.android.oss.common.utils.IOUtils;
import com.uc.util.base.endecode.Md5Utils;
import com.uc.util.base.io.IoUtils;
import com.uc.util.base.string.StringUtils;
import com.ucweb.common.util.codec.DigestUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudDriveServerHashUtil {

    /**
     * Number of ranges computeHash asks for; with 5 they are the start, the end and the 25, 50 and
     * 75 percent points.
     */
    private static final int SEGMENT_COUNT = 5;
    /**
     * Sample width; ranges built from it are inclusive at both ends, so each range computeHash
     * hashes covers 129 bytes.
     */
    private static final long BLOCK_SIZE = 128;

    /**
     * 将百分比转换为从0开始的索引，key 为百分比
     *
     * @param percent [0,100]
     * @param len     总数
     */
    public static HashMap<Integer, Integer> percentToIndexMap(int len, int... percent) {
        HashMap<Integer, Integer> index = new HashMap<>();

        for (int i : percent) {
            i = i > 100 ? 100 : i;
            i = i < 0 ? 0 : i;
            // Integer division rounds down, then the result is made zero-based unless it is
            // already 0; len 10 with 25, 50, 75 gives 2→1, 5→4, 7→6. Keys are the clamped
            // percents, so inputs that clamp to the same value keep only the last index.
            int ret = len * i / 100;
            index.put(i, ret > 0 ? ret - 1 : ret);
        }
        return index;
    }

    /**
     * 将百分比转换为从0开始的索引
     *
     * @param percent [0,100]
     * @param len     总数
     */
    public static ArrayList<Integer> percentToIndexList(int len, int... percent) {
        // Same mapping as percentToIndexMap, but every result is kept in input order, duplicates
        // included.
        ArrayList<Integer> index = new ArrayList<>();

        for (int i : percent) {
            i = i > 100 ? 100 : i;
            i = i < 0 ? 0 : i;
            int ret = len * i / 100;
            index.add(ret > 0 ? ret - 1 : ret);
        }
        return index;
    }

    public static String getUrlPath(String url) {
        if (url == null || url.length() == 0) return "";

        if (url.indexOf("://") < 0) {
            url = "http://" + url;
        }
        try {
            URL u = new URL(url);
            return u.getPath();
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * 计算文件中 [range[0], range[1]] 范围内数据的摘要，失败时返回空串
     */
    public static String hashRange(File file, Long[] range) {
        FileInputStream fin = null;
        try {
            long offset = range[0];
            // Both ends are inclusive, so the range {0, 128} gives a length of 129; the length is
            // narrowed to int.
            int len = (int) (range[1] - range[0] + 1);

            // The stream is opened per call and closed in finally; any exception while opening,
            // skipping, reading or digesting returns the empty string that callers treat as
            // failure.
            fin = new FileInputStream(file);
            fin.skip(offset);
            byte[] bytes = IOUtils.b(fin, len);
            String md5 = DigestUtil.digestBytes(bytes);
            return md5;
        } catch (Exception e) {
        } finally {
            IoUtils.safeClose(fin);
        }
        return "";
    }


    /**
     * 在文件中取 count 段采样范围，偏移从0到文件大小-1
     * <p>
     * count < 1，不计算
     * count = 1，只取开头一段
     * count >= 2，取开头、结尾以及中间均分点各一段
     * <p>
     * 注意：
     * BLOCK_SIZE x count >= filesize 时，范围会重复。
     */
    public static List<Long[]> buildSampleRanges(long filesize, int count, long BLOCK_SIZE) {
        List<Long[]> ret = new ArrayList<>();

        if (count < 1) return ret;
        // The head range starts at offset 0, and the tail range ends at the last byte, filesize -
        // 1.
        ret.add(new Long[]{0L, BLOCK_SIZE});
        if (count < 2) return ret;
        ret.add(new Long[]{filesize - BLOCK_SIZE - 1, filesize - 1});
        if (count < 3) return ret;

        int[] ps = new int[count - 2];
        // Interior points split the file into count - 1 parts by percent: count 5 gives step 25
        // and points 25, 50, 75. Integer division leaves the last gap wider when 100 is not
        // divisible, e.g. count 4 gives 33 and 66.
        int step = 100 / (count - 1);
        for (int i = 0; i < count - 2; i++) {
            ps[i] = step * i + step;
        }
        List<Long> offsets = percentToOffsets(filesize, ps);

        // Each interior range is centred on its offset; filesize 1000 with width 128 turns the 50
        // percent offset 499 into {435, 563}.
        long headOffset = BLOCK_SIZE / 2;
        for (Long o : offsets) {
            ret.add(new Long[]{o - headOffset, o + headOffset});
        }
        return ret;
    }

    /**
     * 按百分比计算偏移量
     * offset=len*p/100
     *
     * @param len     长度
     * @param percent [0,100]
     */
    public static List<Long> percentToOffsets(long len, int... percent) {
        List<Long> index = new ArrayList<>();

        for (int p : percent) {
            p = p > 100 ? 100 : p;
            p = p < 0 ? 0 : p;
            // Same rounding as percentToIndexMap but in long arithmetic, so large file sizes do
            // not overflow; 1000 at 50 percent gives 499.
            long ret = len * p / 100;
            index.add(ret > 0 ? ret - 1 : ret);
        }
        return index;
    }

    public static Pair<Boolean, String> computeHash(String codePathName, String path, long fileSize) {
        // A failed range adds an empty digest but keeps its comma, so the joined text has one slot
        // per range and a final digest is produced even when allSuccess is false.
        List<Long[]> ranges = buildSampleRanges(fileSize, SEGMENT_COUNT, BLOCK_SIZE);

        boolean allSuccess = true;
        String md5s = "";
        File file = new File(path);
        for (Long[] range : ranges) {
            String md5 = hashRange(file, range);
            if (TextUtils.isEmpty(md5)) {
                allSuccess = false;
            }
            md5s += "," + md5;
        }
        String content = "";
        // The digested text looks like "/a/b.mp4,1000,h1,h2,h3,h4,h5"; only the path of
        // codePathName takes part, so host or query changes do not alter the result.
        content += getUrlPath(codePathName) + "," + fileSize + md5s;
        return new Pair<>(allSuccess, DigestUtil.digestString(content));
    }

    public static Pair<Boolean, String> buildIndexedHashJson(String m3u8Path, ArrayList<Integer> list) {
        try {
            JSONObject json = new JSONObject();

            int pos = m3u8Path.lastIndexOf("/");
            // The prefix keeps the trailing slash, so "/dir/list.m3u8" with index 3 resolves to
            // "/dir/3"; a path without a slash gives an empty prefix.
            String prefix = m3u8Path.substring(0, pos + 1);

            boolean allSuccess = true;
            for (int i = 0; i < list.size(); i++) {
                int index = list.get(i);
                String checkHash = "";
                String checkPath = prefix + index;
                File file = new File(checkPath);
                checkHash = Md5Utils.getMD5(file);
                // An empty digest marks the pair incomplete but is still stored; a repeated index
                // overwrites the same JSON key.
                if (TextUtils.isEmpty(checkHash)) {
                    allSuccess = false;
                }
                json.put(String.valueOf(index), checkHash);
            }
            return new Pair<>(allSuccess, json.toString());
        } catch (JSONException e) {
            // A JSON failure returns null rather than a pair.
            return null;
        }
    }

    @Nullable
    public static Pair<Boolean, String> buildFragmentHashJson(String m3u8Path, int count) {
        try {
            JSONObject json = new JSONObject();

            int pos = m3u8Path.lastIndexOf("/");
            String prefix = m3u8Path.substring(0, pos + 1);
            // Picks segments at the quarter points of count: count 10 gives indices 1, 4 and 6
            // under frag_rank_25_hash, frag_rank_50_hash and frag_rank_75_hash. Small counts can
            // collapse ranks, e.g. count 2 hashes index 0 for all three keys.
            HashMap<Integer, Integer> check = percentToIndexMap(count, 25, 50, 75);

            boolean allSuccess = true;
            for (Map.Entry<Integer, Integer> entry : check.entrySet()) {
                int index = entry.getValue();
                int rank = entry.getKey();
                String checkHash = "";
                String checkPath = prefix + index;
                File file = new File(checkPath);
                checkHash = Md5Utils.getMD5(file);
                if (TextUtils.isEmpty(checkHash)) {
                    allSuccess = false;
                }
                json.put("frag_rank_" + rank + "_hash", checkHash);
            }
            return new Pair<>(allSuccess, json.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 解析 m3u8，返回分片列表内容的 md5 和分片数
     */
    @Nullable
    public static Pair<String, Integer> parseM3u8(String localPath) {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(localPath);
            br = new BufferedReader(fr);

            String line = "";
            StringBuilder sb = new StringBuilder();
            // lastExtinf is never cleared, so once any #EXTINF line has appeared, every later line
            // starting with http counts as a segment.
            boolean lastExtinf = false;
            int len = 0;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("#EXTINF")) {
                    lastExtinf = true;
                    continue;
                }
                if (lastExtinf && line.startsWith("http")) {
                    // Each segment adds its trimmed URL plus an output name numbered from 0;
                    // segments u0 and u1 build "u0\n\tout=0.ts\nu1\n\tout=1.ts\n" with a count of
                    // 2.
                    sb.append(StringUtils.trim(line)).append("\n")
                            .append("\tout=").append(len)
                            .append(".ts\n");
                    len++;
                }
            }
            String all = sb.toString();
            // A playlist with no matching segment, or an IOException while reading, returns null
            // instead of a pair.
            if (StringUtils.isNotEmpty(all)) {
                String md5 = Md5Utils.getMD5(all);
                return new Pair<>(md5, len);
            }
        } catch (IOException e) {

        } finally {
            IoUtils.safeClose(fr);
            IoUtils.safeClose(br);
        }
        return null;
    }
}
