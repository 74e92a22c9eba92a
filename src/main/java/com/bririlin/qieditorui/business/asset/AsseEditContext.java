/*
 * Extends the editor context with one extra piece of state, a stat object, which callers set after
 * construction and read back later; the constructor passes all its arguments to the parent
 * unchanged.
 */
package com.bririlin.qieditorui.business.asset;

import com.bririlin.qieditor.QIContext;
import com.bririlin.qieditor.source.IImageCodec;
import com.bririlin.qieditor.source.image.QISourceCache;
import com.bririlin.qieditorui.IQIStat;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ExecutorService;

public class AsseEditContext extends QIContext {

    static {
        ReportUtil.addClassCallTime(1127180599);
    }

    /**
     * Null until setStat is called; getStat returns whatever was last set, null included.
     */
    private IQIStat stat;

    public AsseEditContext(ExecutorService mainExecutor, ExecutorService backgroundExecutor, IImageCodec imageCodec, String rootIdentifier, QISourceCache resourceCache) {
        super(mainExecutor, backgroundExecutor, imageCodec, rootIdentifier, resourceCache);
    }

    public void setStat(IQIStat stat) {
        this.stat = stat;
    }

    public IQIStat getStat() {
        return stat;
    }
}
