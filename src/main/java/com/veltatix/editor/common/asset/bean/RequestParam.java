/*
 * Parameters for one asset request: type, package id and paging values, with equality and hashing
 * over all four fields.
 */
package com.veltatix.editor.common.asset.bean;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;

public class RequestParam {

    static {
        ReportUtil.addClassCallTime(1483690017);
    }

    /**
     * 资源类型
     */
    public int type;
    /**
     * 下载时候的包名id
     */
    public String packageId;
    /**
     * 分页加载的页面数
     */
    public int pageNum;

    /**
     * 分页加载的每页数量
     */
    public int pageSize;

    /**
     * Only type is set; packageId stays null and pageNum and pageSize stay 0 until assigned.
     */
    public RequestParam(int type) {
        this.type = type;
    }

    /**
     * TextUtils.equals lets two null packageIds match, so two params of type 1, page 2, size 20
     * and no id are equal. The getClass check keeps subclasses from ever equalling this class.
     */
    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, o});
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RequestParam that = (RequestParam) o;
        return this.type == that.type &&
                this.pageNum == that.pageNum &&
                this.pageSize == that.pageSize &&
                TextUtils.equals(packageId, that.packageId);
    }

    /**
     * Hashes exactly the fields that equals compares. Changing a public field after storing the
     * object in a hash collection makes it unfindable there.
     */
    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return Objects.hash(this.type, this.pageNum, this.pageSize, this.packageId);
    }

    private static transient ISurgeon $surgeonFlag;
}
