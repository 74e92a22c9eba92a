/*
 * Mutable data holder for a hashing context, defaulting to type "sha1", with five long fields h0
 * to h4, text fields Nh and Nl, a data string and a count kept as text. Every field is public and
 * also has a plain getter and setter pair, so callers may use either; no method checks or changes
 * a value. Until set, Nh and Nl are null, the h fields are zero, data is empty and num is "0".
 */
package com.uc.framework.fileupdown.upload.sha1ctx;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ParallelShaInfo {
    /**
     * Stays "sha1" unless setHashType replaces it.
     */
    public String hashType = "sha1";
    public String Nh;
    public String Nl;
    public long h0;
    public long h1;
    public long h2;
    public long h3;
    public long h4;
    /**
     * data and num start non-null, so their getters return non-null until a setter stores null.
     */
    public String data = "";
    public String num = "0";

    static {
        // Reports the load of this class once, during static initialization, through ReportUtil.
        ReportUtil.addClassCallTime(994058497);
    }

    public String getData() {
        return this.data;
    }

    public long getH0() {
        return this.h0;
    }

    public long getH1() {
        return this.h1;
    }

    public long getH2() {
        return this.h2;
    }

    public long getH3() {
        return this.h3;
    }

    public long getH4() {
        return this.h4;
    }

    public String getHashType() {
        return this.hashType;
    }

    public String getNh() {
        return this.Nh;
    }

    public String getNl() {
        return this.Nl;
    }

    public String getNum() {
        return this.num;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setH0(long h0) {
        this.h0 = h0;
    }

    public void setH1(long h1) {
        this.h1 = h1;
    }

    public void setH2(long h2) {
        this.h2 = h2;
    }

    public void setH3(long h3) {
        this.h3 = h3;
    }

    public void setH4(long h4) {
        this.h4 = h4;
    }

    public void setHashType(String hashType) {
        this.hashType = hashType;
    }

    public void setNh(String nh) {
        this.Nh = nh;
    }

    public void setNl(String nl) {
        this.Nl = nl;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
