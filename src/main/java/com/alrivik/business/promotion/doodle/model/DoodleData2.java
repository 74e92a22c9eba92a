/*
 * Bean for one doodle item from the CMS, extending the base CMS business data type. fastjson fills
 * the public fields by the names given in @JSONField, which reuse the string constants, while the
 * nested PrefetchInfo groups the prefetch settings under prefetch_info. The data id carries no
 * JSON name of its own and is reached through its getter and setter.
 */
package com.alrivik.business.promotion.doodle.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

public class DoodleData2 extends BaseCMSBizData {
    /**
     * Same hook as in the other models: when InstrumentAPI.support reports a method's id, that
     * method's body is replaced by surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * These constants are also the JSON keys in the annotations below, so changing one changes
     * which incoming key fills the field.
     */
    public static final String FILE_URL = "file_url";
    public static final String FILE_PATH = "file_path";
    public static final String INSET_BOTTOM = "inset_bottom";
    public static final String FILL_WIDTH = "fill_width";
    public static final String IMAGE_URL = "img_url";
    public static final String LINK_URL = "url";
    public static final String SIZE_WIDTH = "size_width";
    public static final String SIZE_HEIGHT = "size_height";
    public static final String IMAGE_PATH = "image_path";
    public static final String IMAGE_NIGHT_PATH = "image_night_path";

    public static final String PREFETCH_INFO = "prefetch_info";

    /**
     * data_id
     */
    public String mDataId;
    /**
     * 下载的 zip
     */
    @JSONField(name = FILE_URL)
    public String mFileUrl;
    /**
     * Mapped from file_path; nothing in this class sets it.
     */
    @JSONField(name = FILE_PATH)
    public String mFilePath;
    /**
     * doodle 图大小 = 屏幕宽度，则为 true
     */
    @JSONField(name = FILL_WIDTH)
    public boolean mFillWidth;
    /**
     * doodle 大图图片 URL
     */
    @JSONField(name = IMAGE_URL)
    public String mImageUrl;
    /**
     * doodle 点击 URL
     */
    @JSONField(name = LINK_URL)
    public String mLinkUrl;

    /**
     * doodle 图宽度
     */
    @JSONField(name = SIZE_WIDTH)
    public int mWidth;
    /**
     * doodle 图高度
     */
    @JSONField(name = SIZE_HEIGHT)
    public int mHeight;
    /**
     * doodle 图底部间距
     */
    @JSONField(name = INSET_BOTTOM)
    public int mInsetBottom;
    /**
     * doodle 大图图片的本地路径
     */
    @JSONField(name = IMAGE_PATH)
    public String mImagePath;
    /**
     * doodle 大图图片的本地路径，夜间模式下使用本字段
     */
    @JSONField(name = IMAGE_NIGHT_PATH)
    public String mImageNightPath;
    /**
     * 包络配置类型
     */
    @JSONField(name = PREFETCH_INFO)
    public PrefetchInfo mPrefetchInfo;

    static {
        ReportUtil.addClassCallTime(45179012);
    }

    /**
     * Returns mDataId unless the hook takes the call.
     */
    public String getDataId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1",new Object[]{this});
        }
        return mDataId;
    }

    /**
     * Stores dataId as given, null included.
     */
    public void setDataId(String dataId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2",new Object[]{this, dataId});
            return;
        }
        mDataId = dataId;
    }

    @Keep
    public static class PrefetchInfo {
        @JSONField(name = "bundle_name")
        public String mBundleName;
        // 是否启用包络
        @JSONField(name = "enable_prefetch")
        public boolean mEnablePrefetch;
        //是否启动深度预加载
        @JSONField(name = "enable_deep_prefetch")
        public boolean mEnableDeepPrefetch;

        static {
            ReportUtil.addClassCallTime(1223585263);
        }
    }
}
