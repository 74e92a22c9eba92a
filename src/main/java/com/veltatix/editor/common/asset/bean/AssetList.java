/*
 * Serializable page of asset results: paging values (type, total, pageNum, pageSize, hasNext) plus
 * three lists, two of NvAssetInfo and one of AssetInfo. NvAssetInfo carries one asset's metadata
 * and can point to a UserInfo and an InteractiveResultDto. Each method first lets InstrumentAPI
 * route the call to $surgeonFlag by a string id, and otherwise runs the code shown. All data
 * fields but licPath are public and set directly, so callers handle every null and default.
 */
package com.veltatix.editor.common.asset.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssetList implements Serializable {
    static {
        ReportUtil.addClassCallTime(969724299);
    }

    /**
     * Plain public fields with no logic; the two counts start at 0 and materialId at null until
     * set.
     */
    public static class InteractiveResultDto implements Serializable {
        static {
            ReportUtil.addClassCallTime(1964188153);
        }

        public String materialId;

        public int useNum;

        public int likeNum;

    }



    /**
     * Prints the paging fields and all three lists through each element's own toString; pageNum
     * and pageSize are left out.
     */
    @Override
    public String toString() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return "AssetList{" +
                "type=" + type +
                ", total=" + total +
                ", hasNext=" + hasNext +
                ", list=" + list +
                ", realAssetList=" + realAssetList +
                ", elements=" + elements +
                '}';
    }

    /**
     * As a non-static inner class, each instance holds a reference to an enclosing AssetList, so
     * it can only be created through one. Java serialization writes that AssetList along with it.
     */
    public class NvAssetInfo implements Serializable {
        static {
            ReportUtil.addClassCallTime(2041813761);
        }

        /**
         * These two start at 1 instead of Java's default 0 for any instance built through its
         * constructor.
         */
        public int isPostPackage = 1;

        public int defaultAspectRatio = 1;

        public String id;

        public int category;

        public int kind;

        public String name;

        public String desc;

        public String tags;

        public int version;

        public int type;

        public String minAppVersion; // minimum app version

        public String packageUrl;

        public int packageSize;

        public String coverUrl;

        public int supportedAspectRatio;

        public String previewVideoUrl;

        public String packageRelativePath;

        public String infoUrl;

        public long templateTotalDuration;

        public String description;
        public String descriptionZhCn;
        public String customDisplayName;

        public String displayName;
        public String displayNameZhCn;

        public boolean authed;
        public String uuid;
        public int ratioFlag;

        public int possessor;

        /**
         * licPath is the only private field here, so reads and writes go through these accessors,
         * which InstrumentAPI may route to $surgeonFlag under ids "1" and "2".
         */
        public String getLicPath() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return licPath;
        }

        public void setLicPath(String licPath) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, licPath});
            } else {
                this.licPath = licPath;
            }
        }

        private String licPath;
        public int downloadAmount;

        public long duration;

        public UserInfo userInfo;

        public InteractiveResultDto queryInteractiveResultDto;
        /**
         * This class has its own static $surgeonFlag, so its ids "1" to "3" are separate from the
         * outer class's ids.
         */
        private static transient ISurgeon $surgeonFlag;

        /**
         * Leaves out isPostPackage, defaultAspectRatio, licPath, downloadAmount, duration,
         * userInfo, queryInteractiveResultDto and uuid, so two assets that differ only there print
         * the same.
         */
        @Override
        public String toString() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return "NvAssetInfo{" +
                    "id='" + id + '\'' +
                    ", category=" + category +
                    ", kind=" + kind +
                    ", name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", tags='" + tags + '\'' +
                    ", version=" + version +
                    ", type=" + type +
                    ", minAppVersion='" + minAppVersion + '\'' +
                    ", packageUrl='" + packageUrl + '\'' +
                    ", packageSize=" + packageSize +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", supportedAspectRatio=" + supportedAspectRatio +
                    ", previewVideoUrl='" + previewVideoUrl + '\'' +
                    ", packageRelativePath='" + packageRelativePath + '\'' +
                    ", infoUrl='" + infoUrl + '\'' +
                    ", templateTotalDuration=" + templateTotalDuration +
                    ", description='" + description + '\'' +
                    ", descriptionZhCn='" + descriptionZhCn + '\'' +
                    ", customDisplayName='" + customDisplayName + '\'' +
                    ", displayName='" + displayName + '\'' +
                    ", displayNameZhCn='" + displayNameZhCn + '\'' +
                    ", authed=" + authed +
                    ", ratioFlag=" + ratioFlag +
                    ", possessor=" + possessor +
                    '}';
        }
    }
    public static class UserInfo implements Serializable {
        static {
            ReportUtil.addClassCallTime(2026840162);
        }

        public String nickname;

        public String iconUrl;

    }

    /**
     * Both fields hold the same element type in different collection types; nothing here fills
     * them or keeps them in step.
     */
    public List<NvAssetInfo> elements;
    public ArrayList<NvAssetInfo> list;

    public List<AssetInfo> realAssetList;

    public int type;

    public int total;

    public int pageNum;

    public int pageSize;

    public boolean hasNext;

    private static transient ISurgeon $surgeonFlag;
}
